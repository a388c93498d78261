/*
 * A plain holder for one teacher-guidance entry: six String fields and an int state, each with a
 * getter and setter and no checks.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 老师指导: a question to a teacher and the answer.
 */
public class Guidance {
	private String id;
	private String content;
	private String t_content;
	private String pic;
	/**
	 * time and addtime are two distinct strings; nothing here relates or parses either one.
	 */
	private String time;
	private String addtime;
	/**
	 * state is an int that reads as 0 until set; this class gives no meaning to its values.
	 */
	private int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getT_content() {
		return t_content;
	}

	public void setT_content(String t_content) {
		this.t_content = t_content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
