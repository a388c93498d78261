/*
 * Holds one nested reply as four strings, m_id, m_name, c_content and c_tiem, with getters and
 * setters that do nothing else; all stay null until set.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 回复的回复. The time is kept under c_tiem, the name its callers use.
 */
public class Rereply {
	private String m_id;
	private String m_name;
	private String c_content;
	private String c_tiem;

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

	public String getC_content() {
		return c_content;
	}

	public void setC_content(String c_content) {
		this.c_content = c_content;
	}

	public String getC_tiem() {
		return c_tiem;
	}

	public void setC_tiem(String c_tiem) {
		this.c_tiem = c_tiem;
	}
}
