/*
 * Sends discussion-post, home-page and goods requests to the app server, and uploads post pictures
 * and videos, reporting each result to an OnLoadedListener. Text requests build an ordered field
 * map, some signed with an MD5 token over "name=value" pieces, the user's token and the literal
 * TOKEN_SALT, and go through the private load, which reads the reply's JSON "error" field. Uploads
 * build a MultipartRequest with the files under the part name "Filedata" and pass the raw response
 * straight to the listener. Uploads and text requests share one lazily created static Volley
 * queue.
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

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadFind {

	private static final String TAG = "LoadFind";

	/**
	 * Created by whichever upload or load call runs first, then shared by all of them.
	 */
	private static RequestQueue myQueue = null;

	public interface OnLoadedListener {

		void onSuccess(String result);

		void onFail(String msg);

	}

	/**
	 * Adds m_id and pid only for a logged-in user and sends no token; files are filtered before
	 * the request is built.
	 */
	public static void upLoadPostsPictures(List<String> pics,
			final OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/rest/upload";
		Map<String, String> params = new LinkedHashMap<String, String>();

		MyApplication app = MyApplication.getApp();
		User user = app.getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();
			params.put("m_id", m_id);
			params.put("pid", "1");
		}
		final List<File> files = new ArrayList<File>();
		// Paths that do not exist are dropped without notice, e.g. ["a.jpg","gone.jpg"] with only
		// a.jpg present uploads one file; if none exist the request still goes out with no files.
		for (String path : pics) {
			File file = new File(path);
			if (file.exists()) {
				files.add(file);
			}
		}
		Log.i(TAG, "files=" + files);
		// This constructor takes the error listener before the success listener, the reverse of
		// StringRequest. The response is not checked for an "error" code, so a 404 here does not
		// clear the user.
		MultipartRequest request = new MultipartRequest(url,new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onFail(error.toString());
			}
		}, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				listener.onSuccess(response);
			}
		}, "Filedata", files, params);
		if (myQueue == null) {
			myQueue = Volley.newRequestQueue(app);
		}
		myQueue.add(request);
	}

	/**
	 * Uploads one video; if the file is missing the listener is told at once and no request is
	 * made.
	 */
	public static void upLoadPostsVideo(String video,
			final OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/rest/upvideo";
		Map<String, String> params = new LinkedHashMap<String, String>();

		MyApplication app = MyApplication.getApp();
		User user = app.getCurrentUser();
		if (user != null) {
			String m_id = user.getM_id();
			params.put("m_id", m_id);
			params.put("pid", "1");
		}
		File file = new File(video);
		Log.i(TAG, "file.exists=" + file.exists());
		if (file.exists()) {
			MultipartRequest request = new MultipartRequest(url,
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							listener.onFail(error.toString());
						}
					}, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							listener.onSuccess(response);
						}
					}, "Filedata", file, params);
			if (myQueue == null) {
				myQueue = Volley.newRequestQueue(app);
			}
			myQueue.add(request);
		} else {
			listener.onFail("视频文件不存在");
		}

	}

	/**
	 * Unsigned; m_id is added only when a user is logged in.
	 */
	public static void loadDonut(int t_id, String type,
			final OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/forum";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("t_id", t_id + "");
		params.put("type", type);
		User user = MyApplication.getApp().getCurrentUser();
		if (user != null) {
			params.put("m_id", user.getM_id());
		}
		load(url, params, listener);
	}

	/**
	 * Signed with s_id after pid, e.g. "m_id=7&&pid=1&&s_id=S&&abc&&TOKEN_SALT" before hashing.
	 */
	public static void postContent(String s_id, final OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/forum/card";
		Map<String, String> params = new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id = user.getM_id();
		String token = "m_id=" + m_id + "&&pid=1&&s_id=" + s_id + "&&"
				+ user.getToken() + "&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("s_id", s_id);
		params.put("token", token);
		load(url, params, listener);
	}

	/**
	 * A non-null k_id selects the k_id request, with m_id added if a user is logged in; otherwise
	 * it sends m_id and s_id. No token in either case.
	 */
	public static void postReply(String k_id, String s_id,
			OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/forum/recard";
		Map<String, String> params = new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (k_id != null) {
			if (user != null) {
				String m_id = user.getM_id();
				params.put("m_id", m_id);
			}
			params.put("k_id", k_id);
		} else {
			String m_id = user.getM_id();
			params.put("m_id", m_id);
			params.put("s_id", s_id);
		}
		load(url, params, listener);
	}

	/**
	 * k_id decides which id enters both the hash and the fields: with k_id null the hashed text is
	 * "m_id=7&&pid=1&&s_id=S&&mid=M&&sc_id=C&&content=T&&abc&&TOKEN_SALT", otherwise k_id=K
	 * replaces s_id=S.
	 */
	public static void comment(String k_id, String s_id, String mid,
			String sc_id, String content, final OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/forum/discuss";
		Map<String, String> params = new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id = user.getM_id();
		params.put("m_id", m_id);
		params.put("pid", "1");
		String token;
		if (k_id == null) {
			token = "m_id=" + m_id + "&&pid=1&&s_id=" + s_id + "&&mid=" + mid
					+ "&&sc_id=" + sc_id + "&&" + "content=" + content + "&&"
					+ user.getToken() + "&&TOKEN_SALT";
			params.put("s_id", s_id);
		} else {
			token = "m_id=" + m_id + "&&pid=1&&k_id=" + k_id + "&&mid=" + mid
					+ "&&sc_id=" + sc_id + "&&" + "content=" + content + "&&"
					+ user.getToken() + "&&TOKEN_SALT";
			params.put("k_id", k_id);
		}
		// Hashing after the branch covers whichever string was chosen; mid, sc_id and content
		// follow in the same order in both cases.
		token = MD5.md5(token);

		params.put("mid", mid);
		params.put("sc_id", sc_id);
		params.put("content", content);
		params.put("token", token);
		load(url, params, listener);
	}

	/**
	 * The hash covers s_id and then sc_id after pid.
	 */
	public static void loadReply(String s_id, String sc_id,
			OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/forum/reply";
		Map<String, String> params = new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id = user.getM_id();
		String token = "m_id=" + m_id + "&&pid=1&&s_id=" + s_id + "&&sc_id="
				+ sc_id + "&&" + user.getToken() + "&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("s_id", s_id);
		params.put("sc_id", sc_id);
		params.put("token", token);
		load(url, params, listener);
	}

	/**
	 * The hash covers title, content, pic, vedio and v_time in that order, with v_time written as
	 * its decimal digits.
	 */
	public static void upLoadPostsContent(String title, String content,
			String pic, String vedio, int v_time, final OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/forum/newcard";
		Map<String, String> params = new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id = user.getM_id();
		String token = "m_id=" + m_id + "&&pid=1&&title=" + title
				+ "&&content=" + content + "&&pic=" + pic + "&&vedio=" + vedio
				+ "&&v_time=" + v_time + "&&" + user.getToken() + "&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("title", title);
		params.put("content", content);
		params.put("pic", pic);
		params.put("vedio", vedio);
		params.put("v_time", v_time + "");
		params.put("token", token);
		load(url, params, listener);
	}

	/**
	 * As in postReply, k_id selects an unsigned request; without it the s_id request is signed
	 * like postContent.
	 */
	public static void postView(String k_id, String s_id,
			final OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/forum/vedio";
		Map<String, String> params = new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();

		if (k_id != null) {
			if (user != null) {
				String m_id = user.getM_id();
				params.put("m_id", m_id);
			}
			params.put("k_id", k_id);
		} else {
			String m_id = user.getM_id();
			String token = "m_id=" + m_id + "&&pid=1&&s_id=" + s_id + "&&"
					+ user.getToken() + "&&TOKEN_SALT";
			token = MD5.md5(token);
			params.put("m_id", m_id);
			params.put("pid", "1");
			params.put("s_id", s_id);
			params.put("token", token);
		}
		load(url, params, listener);
	}

	/**
	 * Passes a null map, so getParams returns null and Volley sends the POST with an empty body.
	 */
	public static void loadInterest(final OnLoadedListener listener) {

		String url = "Http://www.app-server.example/mobile.php/index";
		load(url, null, listener);
	}

	/**
	 * Same endpoint with t_id and a fixed action of "index".
	 */
	public static void loadInterest(int t_id, final OnLoadedListener listener) {

		String url = "Http://www.app-server.example/mobile.php/index";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("t_id", t_id + "");
		params.put("action", "index");
		load(url, params, listener);
	}

	/**
	 * Unsigned and independent of any logged-in user.
	 */
	public static void loadGoodses(int t_id, final OnLoadedListener listener) {

		String url = "Http://www.app-server.example/mobile.php/shop/recommend";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("t_id", t_id + "");
		load(url, params, listener);
	}

	public static void loadGoodsDetail(String s_id,
			final OnLoadedListener listener) {
		String url = "Http://www.app-server.example/mobile.php/shop/detail";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("s_id", s_id);
		load(url, params, listener);
	}

	/**
	 * Same reply handling as LoadCourse's load, except that parse and network failures pass the
	 * exception's text to onFail instead of a fixed message.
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
							Log.i(TAG,
									"error=" + obj.getInt("error") + " msg="
											+ obj.getString("msg"));
							// A 404 clears the stored user before the re-login message, as in the
							// course requests.
							if (obj.getInt("error") == 404) {
								MyApplication.getApp().deleteCurrentUser();
								listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
							} else if (obj.getInt("error") == 200) {
								listener.onSuccess(response);
							} else {
								listener.onFail("状态错误！");
							}
						} catch (JSONException e) {
							// The listener is told before the trace is printed.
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
				return params;
			}

		};

		// Checked in each upload as well, so whichever call runs first creates the queue.
		if (myQueue == null) {
			myQueue = Volley.newRequestQueue(MyApplication.getApp());
		}
		myQueue.add(request);
	}

}
