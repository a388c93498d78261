/*
 * Holds one order: string ids, names and prices, a String state and an int status, a list of
 * CartGood items and an Address. getCount sums the items' counts, so goods must be set before it
 * is called, or the loop throws NullPointerException; every other method is a plain accessor.
 */
package com.soltenia.android.beautiful.bean;

import java.util.List;

/**
 * 订单
 */
public class Order {
	private String id;
	private String onum;
	private String s_onum;
	private String name;
	/**
	 * price and allprice are kept as separate strings; neither is computed from the goods list
	 * here.
	 */
	private String price;
	private String allprice;
	/**
	 * "0" paid, "1" unpaid (order assistant).
	 */
	private String state;
	private String time;
	private String fname;
	private String fordernum;
	private String pic;
	/**
	 * 1 unpaid, 2 to receive, 3 to comment, 4 done (my orders).
	 */
	private int status;
	/**
	 * setGoods keeps the given list itself, so getCount reflects later changes made to that list.
	 */
	private List<CartGood> goods;
	private Address address;

	public void setId(String id) {
		this.id = id;
	}

	public String getOnum() {
		return onum;
	}

	public void setOnum(String onum) {
		this.onum = onum;
	}

	public String getS_onum() {
		return s_onum;
	}

	public void setS_onum(String s_onum) {
		this.s_onum = s_onum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public void setFordernum(String fordernum) {
		this.fordernum = fordernum;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * The number of pieces in the order: the sum of its goods' counts, e.g. goods of counts "2"
	 * and "1" give "3".
	 */
	public String getCount() {
		// Each CartGood count is text and goes through Integer.parseInt, so an empty goods list
		// gives "0" and a count that is not a decimal integer throws NumberFormatException.
		int count = 0;
		for (CartGood good : goods) {
			count += Integer.parseInt(good.getCount());
		}
		return count + "";
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<CartGood> getGoods() {
		return goods;
	}

	public void setGoods(List<CartGood> goods) {
		this.goods = goods;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}
}
