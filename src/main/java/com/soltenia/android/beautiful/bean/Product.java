/*
 * Holds three strings for one product, s_id, s_name and s_keyword, set and read with no checks.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 视频相关商品
 */
public class Product {
	private String s_id;
	private String s_name;
	private String s_keyword;

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getS_keyword() {
		return s_keyword;
	}

	public void setS_keyword(String s_keyword) {
		this.s_keyword = s_keyword;
	}
}
