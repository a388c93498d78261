package com.soltenia.android.beautiful.bean;

/**
 * 答疑: a question asked under a video and its answer.
 */
public class Answerask {
	private String content;
	private String answer;
	private String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
