/*
 * Holds one study entry with two parallel sets of four String fields, pa_* and p_*, plus an int
 * type; the class itself does not tie type to either set.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 我的学习: a combo (type 1, pa_* fields) or a module (type 2, p_* fields) the user studies.
 */
public class PersonalStudy {
	/**
	 * All eight strings stay null until set, so an entry filled for one type leaves the other set
	 * null.
	 */
	private String pa_id;
	private String pa_name;
	private String pa_pic;
	private String pa_per;
	private String p_id;
	private String p_name;
	private String p_pic;
	private String p_per;
	/**
	 * type reads as 0 when never set, a value that matches neither 1 nor 2 from the class comment.
	 */
	private int type;

	public String getPa_id() {
		return pa_id;
	}

	public void setPa_id(String pa_id) {
		this.pa_id = pa_id;
	}

	public String getPa_name() {
		return pa_name;
	}

	public void setPa_name(String pa_name) {
		this.pa_name = pa_name;
	}

	public String getPa_pic() {
		return pa_pic;
	}

	public void setPa_pic(String pa_pic) {
		this.pa_pic = pa_pic;
	}

	public void setPa_per(String pa_per) {
		this.pa_per = pa_per;
	}

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getP_pic() {
		return p_pic;
	}

	public void setP_pic(String p_pic) {
		this.p_pic = p_pic;
	}

	public void setP_per(String p_per) {
		this.p_per = p_per;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
