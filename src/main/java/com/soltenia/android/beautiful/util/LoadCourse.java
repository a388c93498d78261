/*
 * Sends course requests as form POSTs to the app server and reports each outcome to an
 * OnLoadedListener. Each public method builds an ordered map of fields from its arguments and,
 * where needed, the current user's m_id, then passes URL, map and listener to the private load.
 * Signed calls join "name=value" pieces with "&&", add the user's token and the literal
 * TOKEN_SALT, and send the MD5 of that text as the token field. Calls that require a user fail at
 * once, with no request, when none is logged in. load judges the reply by its JSON "error" field
 * and queues every request on one lazily created static Volley queue.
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

public class LoadCourse {

	private static final String  TAG="LoadCourse";

	/**
	 * Created by the first load call and reused for every later request from this class; LoadFind
	 * keeps a queue of its own.
	 */
	private static RequestQueue myQueue;

	/**
	 * Queued replies arrive through Volley's delivery, which by default runs on the main thread,
	 * but the no-user failures below call onFail on the caller's own thread before the method
	 * returns.
	 */
	public interface OnLoadedListener{

		/**
		 * Receives the whole raw response text, and only when its "error" field is 200, so the
		 * caller must parse the JSON again.
		 */
		void onSuccess(String result);
		
		/**
		 * msg is always one of this class's fixed display texts, never the server's own "msg"
		 * field.
		 */
		void onFail(String msg);

	}
	
	/**
	 * Signed with m_id and pid only; for m_id "7" and user token "abc" the hashed text is
	 * "m_id=7&&pid=1&&abc&&TOKEN_SALT".
	 */
	public static void loadKeeperCourse(OnLoadedListener listener) {
		String url="Http://www.app-server.example/mobile.php/Course/vkeeper";
		Map<String,String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		// Without a current user the listener gets the re-login message immediately and nothing is
		// sent.
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		// The "pid=1" in the hashed text matches the pid field put below, so changing one means
		// changing the other.
		String token="m_id="+m_id+"&&pid=1&&"+user.getToken()+"&&TOKEN_SALT";
		token=MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("token", token);
		load(url, params, listener);
	}
	
	/**
	 * Builds the same fields and hash as loadKeeperCourse; only the endpoint differs.
	 */
	public static void loadLearningCourse(OnLoadedListener listener) {
		String url="Http://www.app-server.example/mobile.php/Course/learning";
		Map<String,String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String tokenold="m_id="+m_id+"&&pid=1&&"+user.getToken()+"&&TOKEN_SALT";
		String token=MD5.md5(tokenold);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("token", token);
		load(url, params, listener);
	}
	
	/**
	 * Unsigned and sent whether or not anyone is logged in; s_id is turned into text by
	 * concatenation.
	 */
	public static void loadModules(String t_id,int s_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course";
		Map<String, String> params=new LinkedHashMap<String, String>();
		params.put("t_id", t_id);
		params.put("s_id", s_id+"");
		load(url, params, listener);
	}
	
	/**
	 * s_id sits between pid and the user token in the hashed text, e.g. s_id 3 gives
	 * "m_id=7&&pid=1&&s_id=3&&abc&&TOKEN_SALT".
	 */
	public static void loadCustomcourse(int s_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/customize";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String token="m_id="+m_id+"&&pid=1&&s_id="+s_id+"&&"+user.getToken()+"&&TOKEN_SALT";
		token=MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("s_id", s_id+"");
		params.put("token", token);
		load(url, params, listener);
	}
	
	public static void loadCombos(int t_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/packs";
		Map<String, String> params=new LinkedHashMap<String, String>();
		params.put("t_id", t_id+"");
		load(url, params, listener);
	}
	
	/**
	 * m_id is optional here: with no user the request still goes out carrying only pa_id.
	 */
	public static void loadCombo(String pa_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/packone";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if(user!=null){
			String m_id=user.getM_id();
			params.put("m_id", m_id);
		}
		params.put("pa_id", pa_id);
		load(url, params, listener);
	}
	
	public static void loadComboCourses(String pa_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/pmenu";
		Map<String, String> params=new LinkedHashMap<String, String>();
		params.put("pa_id", pa_id);
		load(url, params, listener);
	}

	/**
	 * Same optional-m_id pattern as loadCombo, keyed by p_id.
	 */
	public static void loadModule(String p_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/module";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if(user!=null){
			String m_id=user.getM_id();
			params.put("m_id", m_id);
		}
		params.put("p_id", p_id);
		load(url, params, listener);
	}
	
	public static void loadModuleCourses(String p_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/mmenu";
		Map<String, String> params=new LinkedHashMap<String, String>();
		// As in loadModule: the answer's state (bought or not) is the user's, and it replaces the
		// module's state.
		User user = MyApplication.getApp().getCurrentUser();
		if(user!=null){
			params.put("m_id", user.getM_id());
		}
		params.put("p_id", p_id);
		load(url, params, listener);
	}
	
	/**
	 * The hash covers v_id after pid, in the same order as the fields.
	 */
	public static void loadLearningVideo(String v_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/vedio";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String token="m_id="+m_id+"&&pid=1&&v_id="+v_id+"&&"+user.getToken()+"&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("v_id", v_id);
		params.put("token", token);		
		load(url, params, listener);
	}
	
	/**
	 * The hash covers p_id after pid.
	 */
	public static void loadModuleQuestions(String p_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/exam";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String token="m_id="+m_id+"&&pid=1&&p_id="+p_id+"&&"+user.getToken()+"&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("p_id", p_id);
		params.put("token", token);		
		load(url, params, listener);
	}
	
	public static void loadModuleOperates(OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/trywork";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String token="m_id="+m_id+"&&pid=1&&"+user.getToken()+"&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("token", token);
		load(url, params, listener);
	}

	/**
	 * Every argument enters the hash in the order pa_id, p_id, tr_id, tr_school, tr_time; Java
	 * concatenation writes a null argument as the text "null" in the hashed string.
	 */
	public static void upLoadOperate(String pa_id,String p_id, String tr_id,
			String tr_school,String tr_time,OnLoadedListener listener) {
		String url="Http://www.app-server.example/mobile.php/Course/tryworkup";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String token="m_id="+m_id+"&&pid=1&&pa_id="+pa_id+"&&p_id="+p_id+"&&tr_id="+tr_id+"&&tr_school="+tr_school+"&&tr_time="+tr_time+"&&"+user.getToken()+"&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("pa_id", pa_id);
		params.put("p_id", p_id);
		params.put("tr_id", tr_id);
		params.put("tr_school", tr_school);
		params.put("tr_time", tr_time);
		params.put("token", token);	
		load(url, params, listener);	
	}

	/**
	 * The hash is taken over the raw values, while Volley URL-encodes the same values when it
	 * writes the form body.
	 */
	public static void upLoadTest(String p_id, String v_id, String t_id,
			String af_content, String af_pic,OnLoadedListener listener) {
		String url="Http://www.app-server.example/mobile.php/Course/examup";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String token="m_id="+m_id+"&&pid=1&&p_id="+p_id+"&&v_id="+v_id+"&&t_id="+t_id+"&&af_content="+af_content+"&&af_pic="+af_pic+"&&"+user.getToken()+"&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("p_id", p_id);
		params.put("v_id", v_id);
		params.put("t_id", t_id);
		params.put("af_content", af_content);
		params.put("af_pic", af_pic);
		params.put("token", token);	
		load(url, params, listener);
	}
	
	public static void loadHomework(String v_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/homework";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String token="m_id="+m_id+"&&pid=1&&v_id="+v_id+"&&"+user.getToken()+"&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("v_id", v_id);
		params.put("token", token);		
		load(url, params, listener);
	}
	
	/**
	 * t_id is an int, so it appears as its decimal digits both in the hash and in the field.
	 */
	public static void loadAnswerAsk(String v_id,int t_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/question";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String token="m_id="+m_id+"&&pid=1&&v_id="+v_id+"&&t_id="+t_id+"&&"+user.getToken()+"&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("v_id", v_id);
		params.put("t_id", t_id+"");
		params.put("token", token);		
		load(url, params, listener);
	}
	
	public static void upLoadAsk(String v_id,String content,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/quiz";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		// The split "&&"+"content=" gives the same text as "&&content=".
		String token="m_id="+m_id+"&&pid=1&&v_id="+v_id+"&&"+"content="+content+"&&"+user.getToken()+"&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("v_id", v_id);
		params.put("content", content);
		params.put("token", token);		
		load(url, params, listener);
	}
	
	/**
	 * Same signing as loadHomework, with v_id as the only extra field.
	 */
	public static void collectVideo(String v_id,OnLoadedListener listener){
		String url="Http://www.app-server.example/mobile.php/Course/collect";
		Map<String, String> params=new LinkedHashMap<String, String>();
		User user = MyApplication.getApp().getCurrentUser();
		if (user == null) {
			listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
			return;
		}
		String m_id=user.getM_id();
		String token="m_id="+m_id+"&&pid=1&&v_id="+v_id+"&&"+user.getToken()+"&&TOKEN_SALT";
		token = MD5.md5(token);
		params.put("m_id", m_id);
		params.put("pid", "1");
		params.put("v_id", v_id);
		params.put("token", token);		
		load(url, params, listener);
	}
	
	/**
	 * Shared POST path: wraps the map in a StringRequest whose getParams returns it, sorts the
	 * reply into onSuccess or onFail, and queues the request.
	 */
	private static void load(final String url, final Map<String, String> params,final OnLoadedListener listener) {
		
		StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				Log.i(TAG,url+"-->"+response);
				try {
					JSONObject obj=new JSONObject(response);
					Log.i(TAG, "error="+obj.getInt("error")+"&&msg="+obj.getString("msg"));
					// Code 404 clears the stored user through deleteCurrentUser before the
					// re-login message is reported.
					if(obj.getInt("error")==404){
						MyApplication.getApp().deleteCurrentUser();
						listener.onFail("该账号在其他设备登陆过，\n请重新登陆！");
					}else if(obj.getInt("error")==200){
						listener.onSuccess(response);
					}else{
						// Any other code, such as 500, is reported as the generic status-error
						// text and the server's msg is dropped.
						listener.onFail("状态错误！");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onFail("状态错误！");
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP failures are only logged in detail; the listener sees the
				// generic text.
				Log.i(TAG,url+"-->"+error.toString());
				listener.onFail("状态错误！");
			}
		}){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley form-encodes this map into the POST body.
				return params;
			}
			
		};
		
		// Built from the application object rather than an activity, so the queue is not tied to
		// any one screen.
		if(myQueue==null){
			myQueue=Volley.newRequestQueue(MyApplication.getApp());
		}
		myQueue.add(request);
	}

}
