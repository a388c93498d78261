// xUtils 2 replacement (stubs/): sends a request over HttpURLConnection (so the JVM's http.proxyHost and
// http.proxyPort reach it) on a thread of its own, and hands the answer to the callback on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each send runs on a new daemon thread over HttpURLConnection and posts the body to the callback
 * on the main looper, or an HttpException for an I/O error or any status outside 200–299. Unlike
 * xUtils 2, send returns no handler to cancel with.
 */
public class HttpUtils {

	/** Connect and read timeout, in milliseconds. */
	private final int timeout;

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	/** Sends the request; params may be null. */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(method, url, params);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils " + url);
		thread.setDaemon(true);
		thread.start();
	}

	private String request(HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod(method.name());
			if (method == HttpMethod.POST && params != null && params.hasBody()) {
				connection.setDoOutput(true);
				params.writeBody(connection);
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				String message = status + " " + connection.getResponseMessage();
				connection.disconnect();
				throw new HttpException(message);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

}
