/*
 * Mutable record for one cart or order line. Every value, including price, old price and count, is
 * kept as a string. checked is the only field that is not a string, and it starts false. Nothing
 * here does arithmetic.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 购物车中的商品: one line of the cart, or of an order.
 */
public class CartGood {
	private String id;
	private String name;
	/**
	 * Prices are strings, so "12.50" and "12.5" differ as stored; parse before comparing or
	 * summing.
	 */
	private String price;
	private String oldprice;
	private String state;
	private String color;
	private String size;
	/**
	 * A string as well, so quantities must be parsed before they are added.
	 */
	private String count;
	private String pic;
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
