/*
 * Data object for one event notice: title, content, URL and add-time strings, each null until set,
 * with nothing parsed or checked.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 活动消息: an official event notice.
 */
public class Event {
	private String n_title;
	private String n_content;
	private String n_url;
	private String n_addtime;

	public String getN_title() {
		return n_title;
	}

	public void setN_title(String n_title) {
		this.n_title = n_title;
	}

	public String getN_content() {
		return n_content;
	}

	public void setN_content(String n_content) {
		this.n_content = n_content;
	}

	public String getN_url() {
		return n_url;
	}

	public void setN_url(String n_url) {
		this.n_url = n_url;
	}

	public String getN_addtime() {
		return n_addtime;
	}

	public void setN_addtime(String n_addtime) {
		this.n_addtime = n_addtime;
	}
}
