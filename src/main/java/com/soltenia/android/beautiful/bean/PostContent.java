/*
 * Holds the detail of one post: eight String fields and a list s_pic, each with plain accessors
 * and no checks.
 */
package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * 帖子详情
 */
public class PostContent {
	private String m_id;
	private String m_name;
	private String m_pic;
	/**
	 * lcount and pcount are strings, so counting or incrementing them needs parsing outside this
	 * class.
	 */
	private String lcount;
	private String pcount;
	private String s_time;
	private String s_title;
	private String s_content;
	/**
	 * s_pic is a list of any length, unlike the three fixed fields of Post; setS_pic keeps the
	 * caller's list itself, so getS_pic returns that same list.
	 */
	private List<String> s_pic;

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

	public String getLcount() {
		return lcount;
	}

	public void setLcount(String lcount) {
		this.lcount = lcount;
	}

	public String getPcount() {
		return pcount;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public String getS_title() {
		return s_title;
	}

	public void setS_title(String s_title) {
		this.s_title = s_title;
	}

	public String getS_content() {
		return s_content;
	}

	public void setS_content(String s_content) {
		this.s_content = s_content;
	}

	public List<String> getS_pic() {
		return s_pic;
	}

	public void setS_pic(List<String> s_pic) {
		this.s_pic = s_pic;
	}
}
