/*
 * Data object for one course section: id, title, state and picture strings, a Module reference, a
 * list of Video items, and a detail flag that starts false. The setters store references as given,
 * so the videos list is the caller's own object.
 */
package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * 课程: one section of a module or combo, with its videos.
 */
public class Course {
	private String s_id;
	private String s_title;
	private String s_state;
	private String s_pic;
	private Module module;
	private List<Video> videos;
	private boolean detail;

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_title() {
		return s_title;
	}

	public void setS_title(String s_title) {
		this.s_title = s_title;
	}

	public void setS_state(String s_state) {
		this.s_state = s_state;
	}

	public String getS_pic() {
		return s_pic;
	}

	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public boolean isDetail() {
		return detail;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}
}
