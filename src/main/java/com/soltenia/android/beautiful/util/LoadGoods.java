/*
 * Builds POST requests for products, the cart, delivery addresses and orders, and hands each one
 * to a single Volley queue through load. The three catalogue loaders send only their plain fields.
 * Every other method first reads the current user from MyApplication and calls onFail with the
 * re-login message when there is none. Otherwise it joins its fields, the user's token and a fixed
 * "ppl" suffix into one "&&"-separated string, and sends the MD5.md5 result of that string as the
 * token field. load parses the JSON reply and reports it through OnLoadedListener.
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

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明： 加载商品、购物车和订单相关的数据
 */
public class LoadGoods {

	private static final String TAG = "LoadGoods";
	/**
	 * Created on the first call to load and then reused by every later request from this class;
	 * LoadMessage keeps its own separate queue.
	 */
	private static RequestQueue myQueue = null;

	/**
	 * 加载推荐的商品
	 * 
	 * @param t_id
	 *            为0时不传该参数
	 * @param listener
	 *            监听器
	 */
	public static void loadCommendGoods(int t_id, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/index";

		// With t_id 0 the params map is null, and Volley sends the POST with no body; any other
		// value, e.g. 5, sends t_id=5.
		if (t_id == 0) {
			load(url, null, listener);
		} else {
			final Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("t_id", t_id + "");

			load(url, params, listener);
		}
	}

	/**
	 * 加载商品数据
	 * 
	 * @param type
	 *            要加载的商品类型
	 * @param listener
	 *            监听器
	 */
	public static void loadGoodsClassify(String type, int t_id,
			OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/sorts";

		// type is always sent, t_id only when it is non-zero, so a type of "new" with t_id 0 posts
		// just type=new.
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("type", type);
		if (t_id != 0) {
			params.put("t_id", t_id + "");
		}

		load(url, params, listener);
	}

	/**
	 * 加载商品定义和评价的数据
	 * 
	 * @param s_id
	 *            商品id
	 * @param listener
	 *            监听器
	 */
	public static void loadGoodsComment(String s_id, int t_id,
			OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/comment";

		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("s_id", s_id);
		// Unlike the other two catalogue loaders, this one sends t_id even when it is 0.
		params.put("t_id", t_id + "");

		load(url, params, listener);
	}

	/**
	 * 购物车添加
	 * 
	 * @param s_id
	 *            商品id
	 * @param color
	 *            商品颜色
	 * @param size
	 *            商品型号
	 * @param count
	 *            购买商品个数
	 * @param listener
	 *            监听器
	 */
	public static void addGoodsCart(String s_id, String color, String size,
			int count, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/tobuycar";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		// A missing user ends the call here with the re-login message, and no request is queued.
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
		} else {
			String m_id = user.getM_id();

			// The hashed string lists the same fields in the same order as the params below, then
			// the user's token and "ppl". For example, m_id 7, s_id 12, color red, size M, count 2
			// and token abc give "m_id=7&&pid=1&&s_id=12&&color=red&&size=M&&count=2&&abc&&ppl". A
			// field added only to params would not be covered by the token.
			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "s_id=" + s_id
					+ "&&color=" + color + "&&size=" + size + "&&count="
					+ count + "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段

			String token = MD5.md5(tokenBase);
			// LinkedHashMap keeps insertion order, so the body fields go out in the same order as
			// in tokenBase; pid is always 1.
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("s_id", s_id);
			params.put("color", color);
			params.put("size", size);
			params.put("count", count + "");
			params.put("token", token);

			load(url, params, listener);
		}

	}

	/**
	 * 加载购物车数据
	 * 
	 * @param listener
	 *            监听器
	 */
	public static void buyCart(OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/buycar";
		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();

			// Only m_id, pid and the user's token are hashed here, e.g. "m_id=7&&pid=1&&abc&&ppl".
			String tokenBase = "m_id=" + m_id + "&&pid=1&&" + user.getToken()
					+ "&&ppl"; // 要 MD5处理的字段

			String token = MD5.md5(tokenBase);
			params.put("m_id", m_id);
			params.put("pid", 1 + "");
			params.put("token", token);

			load(url, params, listener);
		} else {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
		}
	}

	/**
	 * 购物车操作 删除
	 * 
	 * @param d_id
	 *            购物车表里的商品id
	 * @param listener
	 *            监听器
	 */
	public static void cartChangeDelete(String d_id, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/buycarin";
		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id = user.getM_id();

		// Shares the buycarin endpoint and type=1 with cartGoodsChange; this call differs by
		// sending d_id and no count.
		String tokenBase = "m_id=" + m_id + "&&pid=1&&type=1&&d_id=" + d_id
				+ "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段

		String token = MD5.md5(tokenBase);
		params.put("m_id", m_id);
		params.put("pid", 1 + "");
		params.put("type", 1 + "");
		params.put("d_id", d_id);
		params.put("token", token);

		load(url, params, listener);
	}

	/**
	 * 购物车操作 修改
	 * 
	 * @param count
	 *            商品个数
	 * @param listener
	 *            监听器
	 */
	public static void cartGoodsChange(String id, String count,
			OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/buycarin";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id = user.getM_id();

		// Same endpoint and type as cartChangeDelete, but this call sends id and count instead of
		// d_id; count arrives as a String and is used unchanged.
		String tokenBase = "m_id=" + m_id + "&&pid=1&&type=1&&" + "id=" + id
				+ "&&count=" + count + "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段

		String token = MD5.md5(tokenBase);
		params.put("m_id", m_id);
		params.put("pid", 1 + "");
		params.put("type", 1 + "");
		params.put("id", id);
		params.put("count", count);
		params.put("token", token);

		load(url, params, listener);
	}

	/**
	 * 提交收货人信息
	 * 
	 * @param listener
	 *            监听器
	 */
	public static void submitPersonMsg(String personName, String personCall,
			String pro, String city, String area, String minuteAdress,
			String code, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/adress";

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id = user.getM_id();

		// The parameter names sent differ from the Java names: personCall goes out as phone, pro
		// as province, area as town and minuteAdress as adress.
		String tokenBase = "m_id=" + m_id + "&&" + "pid=1" + "&&name="
				+ personName + "&&phone=" + personCall + "&&province=" + pro
				+ "&&city=" + city + "&&town=" + area + "&&adress="
				+ minuteAdress + "&&code=" + code + "&&" + user.getToken()
				+ "&&ppl"; // 要 MD5处理的字段

		String token = MD5.md5(tokenBase);
		params.put("m_id", m_id);
		params.put("pid", 1 + "");
		params.put("name", personName);
		params.put("phone", personCall);
		params.put("province", pro);
		params.put("city", city);
		params.put("town", area);
		params.put("adress", minuteAdress);
		params.put("code", code);
		params.put("token", token);

		load(url, params, listener);
	}

	/**
	 * 创建订单
	 * 
	 * @param state
	 *            为"0"时id作为s_id并带颜色，否则作为c_id
	 * @param listener
	 *            监听器
	 */
	public static void loadCreateOrder(String state, String id, String color,
			String count, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/tobuy";

		String colorStr = "";
		String idStr = "c_id";
		// With state "0", id 12, color red and count 2, the hashed string carries
		// "state=0&&s_id=12&&color=red&&count=2". Any other state, e.g. "1", gives
		// "state=1&&c_id=12&&count=2", and color is neither hashed nor sent.
		if ("0".equals(state)) {
			colorStr = "&&color=" + color;
			idStr = "s_id";
		}

		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id = user.getM_id();

		String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "state=" + state
				+ "&&" + idStr + "=" + id + colorStr + "&&count=" + count + "&&"
				+ user.getToken() + "&&ppl"; // 要 MD5处理的字段

		String token = MD5.md5(tokenBase);
		params.put("m_id", m_id);
		params.put("pid", 1 + "");
		params.put("state", state);
		params.put(idStr, id);
		// The same state test as above decides whether color is posted, which keeps the params in
		// step with colorStr in the token.
		if ("0".equals(state)) {
			params.put("color", color);
		}
		params.put("count", count);
		params.put("token", token);

		load(url, params, listener);
	}

	/**
	 * 加载订单数据
	 * 
	 * @param listener
	 *            监听器
	 */
	public static void loadOrders(int p_id, int t_id, OnLoadedListener listener) {
		String url = "Http://www.shop-api.example/mobile.php/shop/order";
		final Map<String, String> params = new LinkedHashMap<String, String>();

		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id = user.getM_id();

		// p_id and t_id are ints written in decimal into both the hash and the params, e.g. p_id 0
		// and t_id 3 give "p_id=0&&t_id=3".
		String tokenBase = "m_id=" + m_id + "&&pid=1&&" + "p_id=" + p_id
				+ "&&t_id=" + t_id + "&&" + user.getToken() + "&&ppl"; // 要 MD5处理的字段

		String token = MD5.md5(tokenBase);
		params.put("m_id", m_id);
		params.put("pid", 1 + "");
		params.put("p_id", p_id + "");
		params.put("t_id", t_id + "");
		params.put("token", token);

		load(url, params, listener);
	}

	/**
	 * Sends params as a form-encoded POST to url on the shared queue, and Volley delivers the
	 * reply on the main thread. The reply must be a JSON object with an int "error" and a "msg".
	 * Error 404 clears the user through deleteCurrentUser and then reports the re-login message.
	 * Error 200 passes the raw response text to onSuccess, and any other code reports "状态错误！".
	 * Network failures and unparsable replies both end in onFail with the exception text.
	 */
	private static void load(final String url, final Map<String, String> params,
			final OnLoadedListener listener) {

		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, url + "-->" + response);

						try {
							JSONObject obj = new JSONObject(response);
							// getString("msg") runs before the status checks, so a reply that
							// lacks msg throws JSONException and goes to onFail even when error is
							// 200.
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
				// Returns the caller's map itself; a null map leaves the request without a body.
				return params;
			}

		};

		// The queue is built from the application context, so it is not tied to any activity.
		if (myQueue == null) {
			myQueue = Volley.newRequestQueue(MyApplication.getApp());
		}
		myQueue.add(request);
	}

	/**
	 * Callback pair for every request of this class: onSuccess receives the full JSON text of a
	 * reply whose error is 200, and onFail receives a readable message or exception text.
	 */
	public interface OnLoadedListener {
		void onSuccess(String result);

		void onFail(String error);
	}

}
