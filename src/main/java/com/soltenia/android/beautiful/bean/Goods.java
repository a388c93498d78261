/*
 * Data object for a shop product: name, hits, rate, the two prices and content as strings, three
 * string lists, and an int state. The lists are stored and returned by reference, so what getS_pic
 * or getColors returns is the very object that was set.
 */
package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * 商品
 */
public class Goods {
	private String s_id;
	private String s_name;
	private String s_hits;
	private String s_rate;
	private String s_newprice;
	private String s_oldprice;
	private String s_content;
	/**
	 * Several picture strings per product, one entry each, unlike the single picture field in
	 * CartGood.
	 */
	private List<String> s_pic;
	private List<String> colors;
	private List<String> stocks;
	/**
	 * An int, unlike the string states of CartGood and Course; it reads 0 until set.
	 */
	private int s_state;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getS_hits() {
		return s_hits;
	}

	public void setS_hits(String s_hits) {
		this.s_hits = s_hits;
	}

	public String getS_rate() {
		return s_rate;
	}

	public void setS_rate(String s_rate) {
		this.s_rate = s_rate;
	}

	public String getS_newprice() {
		return s_newprice;
	}

	public void setS_newprice(String s_newprice) {
		this.s_newprice = s_newprice;
	}

	public String getS_oldprice() {
		return s_oldprice;
	}

	public void setS_oldprice(String s_oldprice) {
		this.s_oldprice = s_oldprice;
	}

	public String getS_content() {
		return s_content;
	}

	public void setS_content(String s_content) {
		this.s_content = s_content;
	}

	public List<String> getS_pic() {
		return s_pic;
	}

	public void setS_pic(List<String> s_pic) {
		this.s_pic = s_pic;
	}

	public List<String> getColors() {
		return colors;
	}

	public void setColors(List<String> colors) {
		this.colors = colors;
	}

	public void setStocks(List<String> stocks) {
		this.stocks = stocks;
	}

	public int getS_state() {
		return s_state;
	}

	public void setS_state(int s_state) {
		this.s_state = s_state;
	}
}
