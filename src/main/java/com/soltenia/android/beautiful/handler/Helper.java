/*
 * Wraps xUtils so that callers send a POST and get the body string or the error message through
 * OnHandleCallback, and wraps Gson to turn such a body into a bean.
 */
package com.soltenia.android.beautiful.handler;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 网络请求与json解析
 */
public class Helper {

	/**
	 * POST 请求，回调在主线程：成功时 onSuccess 得到返回的json，失败时 onFailure 得到错误信息。
	 */
	public static void Post(String url, RequestParams params,
			final OnHandleCallback callback) {
		// A new HttpUtils is made for each request.
		new HttpUtils().send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						callback.onSuccess(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only the message is passed on; the HttpException itself is dropped.
						callback.onFailure(msg);
					}
				});
	}

	/**
	 * json 转为实体类，字段名即json的键
	 */
	public static <T> T jsonToBean(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
