/*
 * Plain data holder for one video record: seven string fields, each with a getter and setter. It
 * is filled either field by field after the no-argument constructor or all at once through the
 * seven-argument one. No field is checked or defaulted, so each stays null until set.
 */
package com.soltenia.android.beautiful.bean;

public class Video {
	private String v_id;
	private String v_name;
	private String v_pic;
	private String v_sid;
	private String v_url;
	private String c_state;
	private String l_pid;

	public Video() {
		super();
	}

	/**
	 * Arguments are taken in field order; the fourth, v_si, is stored as v_sid.
	 */
	public Video(String v_id, String v_name, String v_pic, String v_si,
			String v_url, String c_state, String l_pid) {
		super();
		this.v_id = v_id;
		this.v_name = v_name;
		this.v_pic = v_pic;
		this.v_sid = v_si;
		this.v_url = v_url;
		this.c_state = c_state;
		this.l_pid = l_pid;
	}

	public String getV_id() {
		return v_id;
	}

	public void setV_id(String v_id) {
		this.v_id = v_id;
	}

	public String getV_name() {
		return v_name;
	}

	public void setV_name(String v_name) {
		this.v_name = v_name;
	}

	public String getV_pic() {
		return v_pic;
	}

	public void setV_pic(String v_pic) {
		this.v_pic = v_pic;
	}

	public String getV_sid() {
		return v_sid;
	}

	public void setV_sid(String v_sid) {
		this.v_sid = v_sid;
	}

	public String getV_url() {
		return v_url;
	}

	public void setV_url(String v_url) {
		this.v_url = v_url;
	}

	public String getC_state() {
		return c_state;
	}

	public void setC_state(String c_state) {
		this.c_state = c_state;
	}

	public String getL_pid() {
		return l_pid;
	}

	public void setL_pid(String l_pid) {
		this.l_pid = l_pid;
	}

}
