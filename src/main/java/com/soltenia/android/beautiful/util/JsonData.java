/*
 * Sends two signed form POST requests through Volley and reports the outcome through
 * NetWorkListener. Both methods share one static RequestQueue, created on first use with the
 * application context. Each anonymous request builds its parameters in getParams from the current
 * user's m_id, a fixed pid of "1" and the values passed to the call, and adds an MD5 signature
 * over those values joined with "&&". A response counts as success only when its JSON has an
 * integer "error" equal to 200. In that case the raw text goes to onSuccess; other codes, JSON
 * parse failures and Volley errors all go to onFail.
 */
package com.soltenia.android.beautiful.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.bean.User;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonData {
	private static RequestQueue myQueue;
	public static void loadData(String p_id,String type,final NetWorkListener listener) {
		// Whichever method runs first creates the queue, and both methods then reuse it.
		if (myQueue == null) {
			myQueue = Volley.newRequestQueue(MyApplication.getApp());
		}
		String url="Http://test.beautyapp.example/mobile.php/Course/dobuy";
		StringRequest request=new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("tag", "response="+response);
				try {
					JSONObject object=new JSONObject(response);
					// getInt throws JSONException when "error" is missing or not numeric. The
					// catch below then reports the exception text through onFail.
					int error=object.getInt("error");
					if(error==200){
						listener.onSuccess(response);
					}else{
						listener.onFail("shi bai");
					}
				} catch (JSONException e) {
					listener.onFail(e.toString());
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onFail(error.toString());
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// LinkedHashMap keeps the order of the put calls, so the form fields are sent in
				// the same order they are added.
				Map<String, String> map=new LinkedHashMap<String, String>();
				// Volley calls getParams when it builds the request body, so the user is read at
				// send time. getParams uses that user without a null check.
				User user=MyApplication.getApp().getCurrentUser();
				String m_id=user.getM_id();
				String pid="1";
				String type1=type;
				// 签名：按顺序拼接参数和用户token后取MD5
				String token="m_id="+m_id+"&&pid="+pid+"&&p_id="+p_id+"&&type="+type1+"&&"+user.getToken()+"&&ppl";
				// For example, with m_id "7", p_id "3", type "a" and a user token "t", the text
				// hashed here is "m_id=7&&pid=1&&p_id=3&&type=a&&t&&ppl".
				token=MD5.md5(token);
				map.put("m_id", m_id);
				map.put("pid", pid);
				map.put("p_id", p_id);
				map.put("type", type1);
				map.put("token", token);
				return map;
			}
		};
		myQueue.add(request);
	}
	
	/**
	 * With a queue from Volley.newRequestQueue, both callbacks run on the main thread.
	 */
	public interface NetWorkListener{
		public void onSuccess(String string);
		public void onFail(String string);
	}
	
	/**
	 * 支付回调结果提交服务器的封装
	 */
	public static void loadReturnData(String out_trade_no,String orderInfo,final NetWorkListener listener) {
		if (myQueue == null) {
			myQueue = Volley.newRequestQueue(MyApplication.getApp());
		}
		String url="Http://test.beautyapp.example/mobile.php/Pay/returnurl";
		myQueue.add(
				new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
					@Override
						public void onResponse(String response) {
							Log.i("data", response);
							try {
								JSONObject object = new JSONObject(response);
								int error = object.getInt("error");
								if (error == 200) {
									listener.onSuccess(response);
								} else {
									listener.onFail("shi bai");
								}
							} catch (JSONException e) {
								listener.onFail(e.toString());
								e.printStackTrace();

							}

						}
					}, new Response.ErrorListener() {

						@Override
					public void onErrorResponse(VolleyError error) {
							listener.onFail(error.toString());

					}
					}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new LinkedHashMap<String, String>();
						User user = MyApplication.getApp().getCurrentUser();
						String m_id = user.getM_id();
						String pid = "1";
						// 签名：按顺序拼接参数和固定密钥后取MD5
						String token = "m_id=" + m_id + "&&pid=" + pid + "&&out_trade_no=" + out_trade_no + "&&data=" + orderInfo
								+ "&&YOUR_APP_SECRET&&ppl";
						// The hashed text has the same shape as in loadData, except that
						// out_trade_no and data replace p_id and type, and the fixed text from the
						// line above takes the place of the user's token.
						token = MD5.md5(token);
						map.put("m_id", m_id);
					map.put("pid", pid);
					map.put("out_trade_no", out_trade_no);
					map.put("data", orderInfo);
					map.put("token", token);
						return map;
					}
					});
	}
	
	}
