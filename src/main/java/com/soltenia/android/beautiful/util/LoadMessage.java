/*
 * Requests the message-centre data, submits questions and fetches the message count, each as a
 * signed POST through load. Every public method reads the current user from MyApplication and acts
 * only when one exists. It then hashes its fields with the user's token and the "ppl" suffix
 * through MD5.md5, and sends the result as the token field. load handles replies the same way as
 * in LoadGoods, but it runs on its own static queue and reports to this class's own
 * OnLoadedListener.
 */
package com.soltenia.android.beautiful.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.bean.User;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明： 加载消息相关的数据
 */
public class LoadMessage {

	private static final String TAG = "LoadMessage";
	/**
	 * Built on the first call to load and reused by all later requests from this class.
	 */
	private static RequestQueue myQueue = null;

	/**
	 * 加载通知
	 */
	public static void loadNotify(int t_id, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/notice/not";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		// With no current user nothing is sent and the listener is never called, unlike LoadGoods,
		// which reports onFail; the same holds for every public method here.
		if (user != null) {
			String m_id = user.getM_id();

			// For example, m_id 7, t_id 2 and token abc hash "m_id=7&&pid=1&&t_id=2&&abc&&ppl".
			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "t_id=" + t_id
					+ "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("t_id", t_id + "");
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * 加载官方活动
	 */
	public static void loadEvent(int t_id, OnLoadedListener listener) {
		// Same signed t_id request as loadNotify with only the endpoint changed; loadComment,
		// loadGuidances and loadOrderAssistant follow the same pattern.
		String url = "Http://www.shop-api.example/mobile.php/notice/official";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();

			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "t_id=" + t_id
					+ "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("t_id", t_id + "");
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * 加载作业列表
	 */
	public static void loadHomeworks(int t_id, String p_id,
			OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/notice/afterwork";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();

			// p_id is a String here and is placed after t_id in both the hash and the params.
			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "t_id=" + t_id
					+ "&&p_id=" + p_id + "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("t_id", t_id + "");
			params.put("p_id", p_id);
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * 加载评论
	 */
	public static void loadComment(int t_id, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/notice/comment";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();

			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "t_id=" + t_id
					+ "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("t_id", t_id + "");
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * 加载指导列表
	 */
	public static void loadGuidances(int t_id, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/notice/inter";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();

			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "t_id=" + t_id
					+ "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("t_id", t_id + "");
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * 加载订单助手消息
	 */
	public static void loadOrderAssistant(int t_id, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/notice/course";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();

			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "t_id=" + t_id
					+ "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("t_id", t_id + "");
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * 加载作业详情
	 */
	public static void loadHomework(String id, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/notice/awdetail";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();

			// Detail requests sign id instead of t_id, e.g. "m_id=7&&pid=1&&id=15&&abc&&ppl";
			// loadGuidance does the same against its own endpoint.
			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "id=" + id
					+ "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("id", id);
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * 加载指导详情
	 */
	public static void loadGuidance(String id, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/notice/interon";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();

			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "id=" + id
					+ "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("id", id);
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * 提交问题，非空内容先做url编码
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public static void commitQuestion(String id, String type, String content,
			String pic, OnLoadedListener listener)
			throws UnsupportedEncodingException {
		String url = "Http://www.shop-api.example/mobile.php/notice/interup";

		// Only non-empty content is encoded; an empty string goes out as it is. Encoding happens
		// before tokenBase is built, so the hash covers the encoded text, which is also what the
		// content parameter carries.
		if (!"".equals(content)) {
			content = CommonUtils.urlencode(content);
		}

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();

			// type and pic are hashed and posted unchanged, in the same order as the params below.
			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "id=" + id
					+ "&&type=" + type + "&&content=" + content + "&&pic="
					+ pic + "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("id", id);
			params.put("type", type);
			params.put("content", content);
			params.put("pic", pic);
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * 加载消息条数
	 */
	public static void loadMessageNum(OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/notice";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {

			String m_id = user.getM_id();

			// The count request signs only m_id, pid and the user's token, e.g.
			// "m_id=7&&pid=1&&abc&&ppl".
			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + user.getToken()
					+ "&&ppl";
			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("token", token);

			load(url, params, listener);

		}

	}

	/**
	 * Posts params form-encoded on this class's queue. A 404 reply clears the current user and
	 * reports the re-login message. A 200 reply passes the raw text to onSuccess, and other codes
	 * report "状态错误！". Parse and network errors pass their text to onFail.
	 */
	private static void load(final String url,
			final Map<String, String> params, final OnLoadedListener listener) {

		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, url + "-->" + response);

						try {
							JSONObject obj = new JSONObject(response);
							// A reply without msg throws here, before the status is checked, and
							// ends in onFail even with error 200.
							Log.i(TAG, "error=" + obj.getInt("error") + " msg="
									+ obj.getString("msg"));
							if (obj.getInt("error") == 404) {
								MyApplication.getApp().deleteCurrentUser();
								listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
							} else if (obj.getInt("error") == 200) {
								listener.onSuccess(response);

							} else {
								listener.onFail("状态错误！");
							}
						} catch (JSONException e) {
							listener.onFail(e.toString());
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, url + "-->" + error.toString());
						listener.onFail(error.toString());

					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Returns the caller's map as built; it is never null here because each public
				// method creates one before calling load.
				return params;
			}

		};

		if (myQueue == null) {
			myQueue = Volley.newRequestQueue(MyApplication.getApp());
		}
		myQueue.add(request);
	}

	/**
	 * onSuccess gets the whole JSON text of a reply whose error is 200; onFail gets a readable
	 * message or exception text.
	 */
	public interface OnLoadedListener {
		void onSuccess(String result);

		void onFail(String error);
	}

}
