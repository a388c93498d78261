/*
 * Sends the app's account and profile calls to the server as form-encoded Volley POST requests and
 * reports each outcome to a NetWorkListener. Calls that act for the logged-in user take the
 * current User from MyApplication and build a signature: the sent fields joined with "&&", then
 * the user's stored token, then the literal "ppl", hashed with MD5.md5. The simpler calls pass
 * their parameter map to load, which reads the JSON "error" code. The login, registration and
 * code-sending calls build their own requests and save the user they get back. All requests share
 * one lazily created queue.
 */
package com.soltenia.android.beautiful.util;

import android.graphics.Bitmap;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndRegist {
	private static final String TAG = "LoginAndRegist";
	/**
	 * Shared by every request; each entry point creates it from the application context if it is
	 * still null, so callers need no setup step.
	 */
	private static RequestQueue myQueue;
	/**
	 * onSuccess gets either the raw response body or null, and onFail gets either a user-facing
	 * message or null, depending on which method made the call.
	 */
	public interface NetWorkListener{
		public void onSuccess(String response);
		public void onFail(String msg);
	}
	/**
	 * With no current user nothing is sent and the listener is never called. For m_id "7" the
	 * signed string is "m_id=7&&pid=1&&<user token>&&ppl".
	 */
	public static void loadLoginState(NetWorkListener listener){
		String url = "Http://www.app-server.example/mobile.php/index/now";
		User u = MyApplication.getApp().getCurrentUser();
		if(u!=null){
			String m_id = u.getM_id();
			String token = "m_id="+m_id+"&&"+
					"pid=1&&"+
					u.getToken()+"&&"+
					"ppl";
			// Only the hash is put in the parameters; the stored user token itself is not sent.
			token = MD5.md5(token);
			Map<String, String> params = new LinkedHashMap<>();
			params.put("m_id", m_id);
			params.put("pid", "1");
			params.put("token", token);
			load(url, params, listener);
		}
	}
	/**
	 * Unsigned and needs no current user, since only pid=1 is sent.
	 */
	public static void loadVersion(NetWorkListener listener){
		String url = "Http://www.app-server.example/mobile.php/index/news";
		Map<String, String> params = new LinkedHashMap<>();
		params.put("pid", "1");
		load(url, params, listener);
	}
	//开始登陆
		public static void startLogin(final String callL, final String passwordL, final NetWorkListener listener){
			// A 200 code makes JSONParser.parseUser read the whole body, and the result replaces
			// the stored current user. Both outcomes pass null to the listener, so callers cannot
			// tell a rejected login from a parse or network failure.
			if(myQueue==null) myQueue = Volley.newRequestQueue(MyApplication.getApp());
			String url="Http://www.app-server.example/mobile.php/login";
			StringRequest req = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					Log.i("info", arg0);
					try {
						JSONObject obj = new JSONObject(arg0);
						int error = obj.getInt("error");
						if(error==200){
							MyApplication app = MyApplication.getApp();
							// Saved before onSuccess so the listener can already read the new user
							// from MyApplication.
							app.saveCurrentUser(JSONParser.parseUser(arg0));
                            listener.onSuccess(null);
						}else{//登陆失败
							listener.onFail(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onFail(null);
					}
				}
			}, 
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					listener.onFail(null);
				}
			}
			)
			{
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new LinkedHashMap<>();
					map.put("tel", callL);
					map.put("pwd", passwordL);
					map.put("pid", "1");
					map.put("action", "login");
					return map;
				}
			};
			myQueue.add(req);
		};
		//开始注册
		public static void regist(final String call,final String password,final NetWorkListener listener){
			// Success saves the returned user as login does. Any other server code is reported as
			// the phone number already being registered, while parse errors and network errors get
			// their own messages.
			if(myQueue==null) myQueue = Volley.newRequestQueue(MyApplication.getApp());
			String url="Http://www.app-server.example/mobile.php/login/reg";
			StringRequest req_reg = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
			
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject obj = new JSONObject(arg0);
							int error = obj.getInt("error");
							if(error==200){
								MyApplication app = MyApplication.getApp();
								app.saveCurrentUser(JSONParser.parseUser(arg0));
			                    listener.onSuccess(null);
							}else{
								Log.i("tag", arg0);
								listener.onFail("该手机号已经注册过了！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFail("解析错误！");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						listener.onFail("网络错误！");
					}
				})
			{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new LinkedHashMap<>();
				map.put("pid", "1");
				map.put("action", "reg");
				map.put("tel", call);
				map.put("pwd", password);
				map.put("logip", "1");
				return map;
			}
			};
			myQueue.add(req_reg);
		};
		//发送验证码数据
		public static void sendData(final String call,final NetWorkListener listener){
			// On 200 only the first four characters of data.rand are kept, e.g. "123456" becomes
			// "1234". They go into a new User object holding only that value, which is passed to
			// saveCurrentUser. The code itself is not passed to the listener.
			if(myQueue==null) myQueue = Volley.newRequestQueue(MyApplication.getApp());
			String url="Http://www.app-server.example/mobile.php/login/bind";
			StringRequest req = new StringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("info", response);
							try {
								JSONObject obj = new JSONObject(response);
								int code = obj.getInt("error");
								if(code==200){
									JSONObject data = obj.getJSONObject("data");
									User user = new User();
									MyApplication app = MyApplication.getApp();
									String rand = data.getString("rand");
									String r = rand.substring(0, 4);
									user.setRand(r);
									app.saveCurrentUser(user);
									listener.onSuccess(null);
								}else{
									Log.i("tag", "解析失败");
									listener.onFail("该手机号已经注册过了！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onFail("解析错误！");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							listener.onFail("网络错误！");
						}
					})
			{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new LinkedHashMap<>();
				map.put("phone", call);
				map.put("action", "bind");
				return map;
			}
			};
			myQueue.add(req);
		};
		//获取个人中心信息
		public static void personalCenter(String token,String m_id,NetWorkListener listener){
			// The caller supplies a ready-made token, so this call neither signs anything nor
			// checks for a current user.
			String url="Http://www.app-server.example/mobile.php/user";
			Map<String, String> params = new LinkedHashMap<>();
			params.put("m_id", m_id);
			params.put("pid", "1");
			params.put("token", token);
			load(url, params, listener);
		};
		//获取关注或粉丝列表
		public static void getFans(String m_mid,final NetWorkListener listener){
			// A missing current user fails at once with the re-login message. With m_mid null it
			// is left out of both the parameters and the signature. Otherwise it goes after pid,
			// e.g. m_id 7 and m_mid 9 sign "m_id=7&&pid=1&&m_mid=9&&<user token>&&ppl".
			String url="Http://www.app-server.example/mobile.php/user/fans";
			Map<String, String> params = new LinkedHashMap<>();
			User user = MyApplication.getApp().getCurrentUser();
			if (user == null) {
				listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
				return;
			}
			String m_id = user.getM_id();
			params.put("m_id", m_id);
			params.put("pid", "1");
			String token="m_id="+m_id+"&&pid=1";
			if(m_mid==null){
				token +=  "&&"+user.getToken()+"&&ppl";
			}else{
				params.put("m_mid", m_mid);
				token +=  "&&m_mid="+m_mid+"&&"+user.getToken()+"&&ppl";
			}
			token=MD5.md5(token);
			params.put("token", token);
			load(url, params, listener);
		};
		//用户反馈
		public static void fedBack(String backtext,String qq,final NetWorkListener listener){
			// With no current user there is no request and no callback. backtext and qq enter the
			// signature exactly as passed, so the hashed text matches the values sent.
			String url="Http://www.app-server.example/mobile.php/user/fedback";
			Map<String, String> params = new LinkedHashMap<>();
			MyApplication app = MyApplication.getApp();
			User user = app.getCurrentUser();
			if(user!=null){
				String m_id = user.getM_id();
				params.put("m_id", m_id);
				params.put("pid", "1");
				params.put("backtext", backtext);
				params.put("qq", qq);
				String token="m_id="+m_id+"&&pid=1&&backtext="+backtext+"&&qq="+qq+"&&"+user.getToken()+"&&ppl";
				token=MD5.md5(token);
				params.put("token", token);
				load(url, params, listener);
			}
		};
		//上传图片
		public static void uploadPic(Bitmap bm, final NetWorkListener listener){
			// Writes the bitmap to img.jpg in the app cache directory, replacing any earlier copy,
			// then sends it as the multipart part "Filedata" with m_id and pid. With no current
			// user the parameter map goes out empty. An IOException while writing reports upload
			// failure.
			String url = "Http://www.app-server.example/mobile.php/rest/upimage";
			//1, 将Bitmap保存为文件
			try {
				final File file = new File(MyApplication.
						getApp().getCacheDir(), "img.jpg");
				Log.i("LoginAndRegist", "file.exists="+file.exists());
				OutputStream os = new FileOutputStream(file);
				// The stream is closed before the file is handed to the request, so all compressed
				// bytes are on disk first.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, os);//转换成jpg, 将数据写入os
				os.close();
				Log.i("LoginAndRegist", "file.exists="+file.exists());
				// If the file is missing, no request is made and the listener is not called.
				if(file.exists()){//2, 封装请求
					Map<String, String> params = new LinkedHashMap<>();
					MyApplication app = MyApplication.getApp();
					User user = app.getCurrentUser();
					if(user!=null){
						String m_id = user.getM_id();
						params.put("m_id", m_id);
						params.put("pid", "1");
					}
					MultipartRequest request = new MultipartRequest(url, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							listener.onFail("头像上传失败");
							
						}
					}, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// Deleted as soon as any response arrives, before the status is
							// checked. On a network error the file stays in the cache until the
							// next upload overwrites it.
							file.delete();
							try {
								if(new JSONObject(response).getInt("error")==200){
									listener.onSuccess(response);
								}else{
									listener.onFail("头像上传失败");
								}
							} catch (JSONException e) {
								listener.onFail("头像上传失败");
							}
						}
					}, "Filedata", file, params);
					if(myQueue==null) myQueue = Volley.newRequestQueue(MyApplication.getApp());
					myQueue.add(request);
				}
			} catch (IOException e) {
				e.printStackTrace();
				listener.onFail("头像上传失败");
			}
		};
		//添加个人信息
		public static void personalInfo(String m_name,String m_pic,int m_male,
				String m_address,int m_age,String m_content,final NetWorkListener listener){
			// The two int fields are sent as decimal strings, e.g. m_age 25 becomes "25" and
			// appears as "m_age=25" in the signature. All six fields are signed in the same order
			// they are added. With no current user nothing is sent.
			String url = "Http://www.app-server.example/mobile.php/user/set";
			Map<String, String> params = new LinkedHashMap<>();
			MyApplication app = MyApplication.getApp();
			User user = app.getCurrentUser();
			if(user!=null){
				String m_id = user.getM_id();
				params.put("m_id", m_id);
				params.put("pid", "1");
				params.put("m_name", m_name);
				params.put("m_pic", m_pic);
				params.put("m_male", m_male+"");
				params.put("m_address", m_address);
				params.put("m_age", m_age+"");
				params.put("m_content", m_content);
				String token="m_id="+m_id+"&&pid=1&&m_name="+m_name+"&&m_pic="+m_pic
						+"&&m_male="+m_male+"&&m_address="+m_address+"&&m_age="+m_age+
						"&&m_content="+m_content+"&&"+user.getToken()+"&&ppl";
				token=MD5.md5(token);
				params.put("token", token);
				load(url, params, listener);
			}
		};
		//关注或解除关注
		public static void startResolve(final String m_mid,final NetWorkListener listener){
			// Unlike the other signed calls, the parameters and signature are built inside
			// getParams. The current user is therefore read when Volley builds the body, not when
			// this method runs. With m_mid null it is left out of both parameters and signature.
			// Success passes the raw body.
			if(myQueue==null) myQueue = Volley.newRequestQueue(MyApplication.getApp());
			String url="Http://www.app-server.example/mobile.php/user/follow";
			StringRequest req = new StringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.i("info", response);
							try {
								JSONObject obj = new JSONObject(response);
								int code = obj.getInt("error");
								if(code==200){
									listener.onSuccess(response);
								}else{
									Log.i("tag", "解析失败");
									listener.onFail("数据未获得");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onFail("解析错误！");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							listener.onFail("网络错误！");
							Log.i("info", error.toString());
							
						}
					}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String,String> map=new LinkedHashMap<String, String>();
						User user = MyApplication.getApp().getCurrentUser();
						String m_id = user.getM_id();
						map.put("m_id", m_id);
						map.put("pid", "1");
						String token="";
						if(m_mid==null){
							token = "m_id="+m_id+"&&"+"pid=1"+
									"&&"+user.getToken()+"&&"+"ppl";
						}else{
							map.put("m_mid", m_mid);
							token = "m_id="+m_id+"&&"+"pid=1&&m_mid="+m_mid+
									"&&"+user.getToken()+"&&"+"ppl";
						}
						token=MD5.md5(token);
						map.put("token", token);
						return map;
					}
				};
				myQueue.add(req);
			};
			
			//忘记密码，发送验证码
			public static void sendResetData(final String call,final NetWorkListener listener){
				// Same endpoint as sendData but with action "respass". On 200 it stores the first
				// four characters of data.rand in a new User just as sendData does. Other server
				// codes give a generic send-failure message.
				if(myQueue==null) myQueue = Volley.newRequestQueue(MyApplication.getApp());
				String url="Http://www.app-server.example/mobile.php/login/bind";
				StringRequest req = new StringRequest(Request.Method.POST,
						url, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.i("info", response);
								try {
									JSONObject obj = new JSONObject(response);
									int code = obj.getInt("error");
									if(code==200){
										JSONObject  obj1 = obj.getJSONObject("data");
										User user = new User();
										MyApplication app = MyApplication.getApp();
										String rand = obj1.getString("rand");
										String r = rand.substring(0, 4);
										user.setRand(r);
										app.saveCurrentUser(user);
										listener.onSuccess(null);
									}else{
										Log.i("tag", "解析失败");
										listener.onFail("发送失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									listener.onFail("解析错误！");
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								listener.onFail("网络错误！");
								
							}
						}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<>();
						map.put("phone", call);
						map.put("action", "respass");
						return map;
					}
				};
				myQueue.add(req);
			};
			//重置密码提交数据
			public static void resetRegist(final String call,final String password,final NetWorkListener listener){
				// A 200 response is parsed and saved as the current user. Any other code is
				// reported with the same already-registered message that regist uses.
				if(myQueue==null) myQueue = Volley.newRequestQueue(MyApplication.getApp());
				String url="Http://www.app-server.example/mobile.php/login/npass";
				StringRequest req_reg = new StringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {
				
						@Override
						public void onResponse(String arg0) {
							Log.i("tag", arg0);
							try {
								JSONObject obj = new JSONObject(arg0);
								int error = obj.getInt("error");
								if(error==200){
									MyApplication app = MyApplication.getApp();
									app.saveCurrentUser(JSONParser.parseUser(arg0));
				                    listener.onSuccess(null);
								}else{
									Log.i("tag", arg0);
									listener.onFail("该手机号已经注册过了！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onFail("解析错误！");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							listener.onFail("网络错误！");
						}
					})
				{
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<>();
					map.put("pid", "1");
					map.put("action", "npass");
					map.put("account", call);
					map.put("n_pass", password);
					return map;
				}
				};
				myQueue.add(req_reg);
			};
	
			//获取他人信息
			public static void getOthersInfo(String m_mid,NetWorkListener listener){
				// m_mid is signed and sent on every call here. A missing current user fails at
				// once with the re-login message and sends no request.
				String url="Http://www.app-server.example/mobile.php/user/other";
				Map<String, String> params = new LinkedHashMap<>();
				User user = MyApplication.getApp().getCurrentUser();
				if (user == null) {
					listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
					return;
				}
				String m_id = user.getM_id();
				String token="m_id="+m_id+"&&pid=1&&m_mid="+m_mid+"&&"+user.getToken()+"&&ppl";
				token=MD5.md5(token);
				params.put("m_id", m_id);
				params.put("pid", "1");
				params.put("m_mid", m_mid);
				params.put("token", token);
				load(url, params, listener);
			};
			//用户是否关注此人
			public static void whetherAttention(String f_id,NetWorkListener listener){
				// Signed as "m_id=<id>&&pid=1&&f_id=<f_id>&&<user token>&&ppl". A missing current
				// user fails at once without a request.
				String url="Http://www.app-server.example/mobile.php/Rest/following";
				User user = MyApplication.getApp().getCurrentUser();
				if (user == null) {
					listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
					return;
				}
				String m_id = user.getM_id();
				String token="m_id="+m_id+"&&pid=1&&f_id="+f_id+"&&"+user.getToken()+"&&ppl";
				token=MD5.md5(token);
				Map<String, String> params = new LinkedHashMap<>();
				params.put("m_id", m_id);
				params.put("pid", "1");
				params.put("f_id", f_id);
				params.put("token", token);
				load(url, params, listener);
			};
			/**
			 * The params map is captured and returned unchanged by getParams, so callers must not
			 * change it after the call. Code 404 clears the stored user and fails with the message
			 * that the account was logged in on another device. Code 200 passes the raw body to
			 * onSuccess. Any other code fails with a status error.
			 */
			private static void load(final String url,final Map<String, String> params,final NetWorkListener listener){
				if(myQueue==null) myQueue = Volley.newRequestQueue(MyApplication.getApp());
				StringRequest sq = new StringRequest(Request.Method.POST, 
						url, new Response.Listener<String>() {
							@Override
							public void onResponse(String s) {
								Log.i(TAG, url+"-->"+s);
								try {
									JSONObject obj = new JSONObject(s);
									// A body without both "error" and "msg" throws here, before
									// any code is checked, and fails as a parse error.
									Log.i(TAG, "error="+obj.getInt("error")+"&&msg="+obj.getString("msg"));
									if(obj.getInt("error")==404){//在其他设备登陆过
										MyApplication.getApp().deleteCurrentUser();
										listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
									}else if(obj.getInt("error")==200){//成功
										listener.onSuccess(s);
									}else{
										listener.onFail("状态错误！");
									}
								} catch (JSONException e) {
									listener.onFail("解析错误！");
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.i(TAG, url+"-->"+error.toString());
								listener.onFail("网络错误！");
							}
						}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						return params;
					}
				};
				myQueue.add(sq);
			}
	
			}
