/*
 * Holds one post as fifteen String fields with plain accessors: ids, a title, m_* fields, counts,
 * time, state and the three fields s_pic1 to s_pic3.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 帖子
 */
public class Post {
	private String s_id;
	private String s_pid;
	private String s_title;
	private String m_id;
	private String m_name;
	private String m_pic;
	private String v_sight;
	private String v_pic;
	/**
	 * pcount and zcount are text, not numbers, so a caller showing or changing them must parse
	 * them and handle null itself.
	 */
	private String pcount;
	private String zcount;
	private String time;
	/**
	 * state is a String here, unlike the int state of Homework or Guidance.
	 */
	private String state;
	/**
	 * s_pic1 to s_pic3 are three fixed fields rather than a list, unlike PostContent.s_pic, so a
	 * post holds at most three here and any not set stays null.
	 */
	private String s_pic1;
	private String s_pic2;
	private String s_pic3;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_pid() {
		return s_pid;
	}

	public void setS_pid(String s_pid) {
		this.s_pid = s_pid;
	}

	public String getS_title() {
		return s_title;
	}

	public void setS_title(String s_title) {
		this.s_title = s_title;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_name() {
		return m_name;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public String getM_pic() {
		return m_pic;
	}

	public void setM_pic(String m_pic) {
		this.m_pic = m_pic;
	}

	public void setV_sight(String v_sight) {
		this.v_sight = v_sight;
	}

	public String getV_pic() {
		return v_pic;
	}

	public void setV_pic(String v_pic) {
		this.v_pic = v_pic;
	}

	public String getPcount() {
		return pcount;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}

	public String getZcount() {
		return zcount;
	}

	public void setZcount(String zcount) {
		this.zcount = zcount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getS_pic1() {
		return s_pic1;
	}

	public void setS_pic1(String s_pic1) {
		this.s_pic1 = s_pic1;
	}

	public String getS_pic2() {
		return s_pic2;
	}

	public void setS_pic2(String s_pic2) {
		this.s_pic2 = s_pic2;
	}

	public String getS_pic3() {
		return s_pic3;
	}

	public void setS_pic3(String s_pic3) {
		this.s_pic3 = s_pic3;
	}
}
