/*
 * Carries six message counts and a state, all as strings, built either empty or in one go by the
 * seven-argument constructor; nothing here parses or totals the counts.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 实体类名：<h1>消息的数量</h1><br>
 */
public class MessageNumber {
	/**
	 * 关注
	 */
	private String zdcount;
	/**
	 * 赞
	 */
	private String zycount;
	/***
	 * 评论
	 */
	private String plcount;
	/**
	 * 订单
	 */
	private String ddcount;
	/**
	 * 活动
	 */
	private String hdcount;
	/***
	 * 通知
	 */
	private String tzcount;
	/**
	 * Kept as a string, whereas Combo and Module use an int state.
	 */
	private String state;
	
	/**
	 * Leaves all fields null until the setters run.
	 */
	public MessageNumber(){
	}
	/**
	 * Arguments are taken in field order, zdcount through tzcount, with state last; the call to
	 * super() only runs Object's constructor.
	 */
	public MessageNumber(String zdcount, String zycount, String plcount,
			String ddcount, String hdcount, String tzcount,String state) {
		super();
		this.zdcount = zdcount;
		this.zycount = zycount;
		this.plcount = plcount;
		this.ddcount = ddcount;
		this.hdcount = hdcount;
		this.tzcount = tzcount;
		this.state = state;
	}
	public String getZdcount() {
		return zdcount;
	}
	public void setZdcount(String zdcount) {
		this.zdcount = zdcount;
	}
	public String getZycount() {
		return zycount;
	}
	public void setZycount(String zycount) {
		this.zycount = zycount;
	}
	public String getPlcount() {
		return plcount;
	}
	public void setPlcount(String plcount) {
		this.plcount = plcount;
	}
	public String getDdcount() {
		return ddcount;
	}
	public void setDdcount(String ddcount) {
		this.ddcount = ddcount;
	}
	public String getHdcount() {
		return hdcount;
	}
	public void setHdcount(String hdcount) {
		this.hdcount = hdcount;
	}
	public String getTzcount() {
		return tzcount;
	}
	public void setTzcount(String tzcount) {
		this.tzcount = tzcount;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	
}
