/*
 * A data holder for one goods review: string fields, an int star and a list pics, each set and
 * read through plain accessors with no checks or conversion.
 */
package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * 商品评价
 */
public class GoodsComment {
	private String id;
	private String m_id;
	private String m_name;
	private String m_pic;
	private String time;
	private String content;
	private String data;
	/**
	 * An int, so a review whose star was never set reads as 0, whereas every String field here
	 * reads as null until set.
	 */
	private int star;
	private List<String> pics;

	public void setId(String id) {
		this.id = id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public List<String> getPics() {
		return pics;
	}

	/**
	 * setPics keeps the caller's list itself, not a copy, so getPics returns that same list and
	 * later changes to it show through.
	 */
	public void setPics(List<String> pics) {
		this.pics = pics;
	}
}
