/*
 * Holds one interest course as eight String fields with plain accessors; even kcount and pcount
 * are strings.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 兴趣课程
 */
public class InterestCourse {
	private String s_id;
	private String m_id;
	private String m_name;
	private String m_pic;
	private String content;
	private String pic;
	/**
	 * kcount and pcount stay text, so a caller that needs numbers must parse them and deal with a
	 * null or non-numeric value itself.
	 */
	private String kcount;
	private String pcount;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public void setM_pic(String m_pic) {
		this.m_pic = m_pic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getKcount() {
		return kcount;
	}

	public void setKcount(String kcount) {
		this.kcount = kcount;
	}

	public String getPcount() {
		return pcount;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}
}
