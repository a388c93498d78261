/*
 * Holds one comment with its author fields, a time string, content, a c_state string and a list of
 * Rereply entries, filled by the eight-argument constructor or by the setters.
 */
package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * 实体类:评论回复;
 * <p>
 */
public class PostReply {
	//评论id
	private String sc_id;
	//评论人id
	private String m_id;
	//评论人name
	private String m_name;
	//评论人pic
	private String m_pic;
	private String time;
	//评论内容
	private String sc_content;
	//赞
	private String c_state;
	//回复
	List<Rereply> rereply;

	/**
	 * The list is stored as given, so later changes the caller makes to it appear through
	 * getRereply.
	 */
	public PostReply(String sc_id, String m_id, String m_name, String m_pic, String time, String sc_content, String c_state, List<Rereply> rereply) {
		this.sc_id = sc_id;
		this.m_id = m_id;
		this.m_name = m_name;
		this.m_pic = m_pic;
		this.time = time;
		this.sc_content = sc_content;
		this.c_state = c_state;
		this.rereply = rereply;
	}

	/**
	 * Leaves every field null, the reply list included.
	 */
	public PostReply() {
	}

	public String getSc_id() {
		return sc_id;
	}

	public void setSc_id(String sc_id) {
		this.sc_id = sc_id;
	}

	public String getM_id() {
		return m_id;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSc_content() {
		return sc_content;
	}

	public void setSc_content(String sc_content) {
		this.sc_content = sc_content;
	}

	public String getC_state() {
		return c_state;
	}

	public void setC_state(String c_state) {
		this.c_state = c_state;
	}

	public List<Rereply> getRereply() {
		return rereply;
	}

	public void setRereply(List<Rereply> rereply) {
		this.rereply = rereply;
	}
}
