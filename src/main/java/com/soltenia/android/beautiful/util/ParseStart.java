/*
 * Turns a payment-start response into a GoodsPay by reading out_trade_no, subject, body and price
 * as strings from its "data" object. Bad JSON or any missing field returns null, never a partly
 * filled object.
 */
package com.soltenia.android.beautiful.util;

import com.soltenia.android.beautiful.bean.GoodsPay;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseStart {	
	//解析开始支付的数据
	public static GoodsPay parseGoods(String jsonData){
		GoodsPay goodspay = new GoodsPay();
		try {
			JSONObject obj = new JSONObject(jsonData);
			JSONObject obj1 = obj.getJSONObject("data");
			goodspay.setOut_trade_no(obj1.getString("out_trade_no"));
			goodspay.setSubject(obj1.getString("subject"));
			goodspay.setBody(obj1.getString("body"));
			goodspay.setPrice(obj1.getString("price"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		
		return goodspay;
	}
}
