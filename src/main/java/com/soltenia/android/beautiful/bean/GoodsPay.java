/*
 * Holds the four strings of one pending payment, out_trade_no, subject, body and price, each with
 * a getter and setter.
 */
package com.soltenia.android.beautiful.bean;

/**
 * 待支付的商品: what one payment is for, as the server answers it (ParseStart.parseGoods).
 */
public class GoodsPay {
	private String out_trade_no;
	private String subject;
	private String body;
	/**
	 * price is kept as text, so any arithmetic or formatting on it is left to the caller.
	 */
	private String price;

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
