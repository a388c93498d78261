/*
 * Holds one homework item as eight String fields and two ints, h_type and state, filled through
 * setters; nothing is parsed or checked.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 作业
 */
public class Homework {
	private String id;
	/**
	 * type is a String while h_type is an int; the two are separate fields and neither is derived
	 * from the other.
	 */
	private String type;
	private String tname;
	private String content;
	private String title;
	private String pic;
	private String addtime;
	private String time;
	private int h_type;
	/**
	 * state reads as 0 when never set, the same as h_type.
	 */
	private int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setH_type(int h_type) {
		this.h_type = h_type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
