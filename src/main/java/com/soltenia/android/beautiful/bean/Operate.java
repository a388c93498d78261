/*
 * Holds a tr_school string and a list of Time entries; getTr_times flattens that list into its
 * tr_time strings alone.
 */
package com.soltenia.android.beautiful.bean;

import java.util.ArrayList;
import java.util.List;

public class Operate {
	 private List<Time> times;
	private String tr_school;
	public String getTr_school() {
		return tr_school;
	}
	public void setTr_school(String tr_school) {
		this.tr_school = tr_school;
	}
	public List<Time> getTimes() {
		return times;
	}
	public void setTimes(List<Time> times) {
		this.times = times;
	}
	/**
	 * Returns null, not an empty list, when times is null or empty; otherwise a new list with one
	 * tr_time per Time in the same order, nulls included.
	 */
	public List<String> getTr_times(){
		if (null == times||times.size()==0) {
			return null;
		}else {
			List<String> tr_times=new ArrayList<String>();
			for (Time time : times) {
				tr_times.add(time.getTr_time());
			}
			return tr_times;
		}
	}
	/**
	 * As a non-static inner class, each Time needs an enclosing Operate instance to be created.
	 */
	public class  Time{
		private String tr_id;
		private String tr_num;
		private String tr_time;
		public String getTr_time() {
			return tr_time;
		}
		public void setTr_time(String tr_time) {
			this.tr_time = tr_time;
		}
		public String getTr_id() {
			return tr_id;
		}
		public void setTr_id(String tr_id) {
			this.tr_id = tr_id;
		}
		public String getTr_num() {
			return tr_num;
		}
		public void setTr_num(String tr_num) {
			this.tr_num = tr_num;
		}
		
	}
	
}
