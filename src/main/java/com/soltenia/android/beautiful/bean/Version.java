/*
 * Holds the update details as six strings; v_num and v_url can be read back, and toString joins
 * title, number, size, time and content into display text.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 版本信息
 */
public class Version {
	private String v_num;
	private String v_url;
	private String v_title;
	private String v_content;
	private String v_volume;
	private String v_time;

	public String getV_num() {
		return v_num;
	}

	public void setV_num(String v_num) {
		this.v_num = v_num;
	}

	public String getV_url() {
		return v_url;
	}

	public void setV_url(String v_url) {
		this.v_url = v_url;
	}

	public void setV_title(String v_title) {
		this.v_title = v_title;
	}

	public void setV_content(String v_content) {
		this.v_content = v_content;
	}

	public void setV_volume(String v_volume) {
		this.v_volume = v_volume;
	}

	public void setV_time(String v_time) {
		this.v_time = v_time;
	}

	/**
	 * The text the update dialog shows: title, version, size, date and content, one a line.
	 */
	@Override
	public String toString() {
		// Fields are joined as is, so any unset one appears as the text "null"; e.g. title "T",
		// number "2", size "5M", time "t" and content "c" give "T\n2  5M  t\nc".
		return v_title + "\n" + v_num + "  " + v_volume + "  " + v_time + "\n"
				+ v_content;
	}
}
