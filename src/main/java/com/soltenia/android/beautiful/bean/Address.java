/*
 * Plain holder for one shipping address; each field starts null and holds whatever its setter last
 * received, with no checks or derived values.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 收货地址: the shipping address of an order.
 */
public class Address {
	private String d_name;
	private String d_phone;
	private String d_address;
	/**
	 * Province, city and town are kept apart from d_address, and nothing here joins them.
	 */
	private String d_province;
	private String d_city;
	private String d_town;
	/**
	 * Status is stored as a string, not a number or flag.
	 */
	private String d_status;

	public void setD_name(String d_name) {
		this.d_name = d_name;
	}

	public void setD_phone(String d_phone) {
		this.d_phone = d_phone;
	}

	public void setD_address(String d_address) {
		this.d_address = d_address;
	}

	public void setD_province(String d_province) {
		this.d_province = d_province;
	}

	public void setD_city(String d_city) {
		this.d_city = d_city;
	}

	public void setD_town(String d_town) {
		this.d_town = d_town;
	}

	public void setD_status(String d_status) {
		this.d_status = d_status;
	}

	public String getD_name() {
		return d_name;
	}

	public String getD_phone() {
		return d_phone;
	}

	public String getD_address() {
		return d_address;
	}

	public String getD_province() {
		return d_province;
	}

	public String getD_city() {
		return d_city;
	}

	public String getD_town() {
		return d_town;
	}
}
