package com.soltenia.android.beautiful.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.soltenia.android.beautiful.Tests;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * B's Helper.Post over the xUtils replacement: the RequestParams body reaches the server as a form, and
 * the answer, or the failure, comes back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	private HttpServer server;
	private String received;
	private String contentType;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/index.php/string/login", exchange -> {
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(body);
			}
			received = exchange.getRequestMethod() + " " + body.toString("UTF-8");
			byte[] answer = "{\"status\":1}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	@Test
	public void postSendsTheFieldsAndAnswersOnTheMainLooper() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", "13800000000");
		params.addBodyParameter("pass", "密码 &=");
		final String[] answer = new String[1];
		Helper.Post(url("/index.php/string/login"), params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				assertEquals(Looper.getMainLooper(), Looper.myLooper());
				answer[0] = json;
			}

			@Override
			public void onFailure(String json) {
				answer[0] = "failure " + json;
			}
		});
		assertTrue(Tests.idle(() -> answer[0] != null));
		assertEquals("{\"status\":1}", answer[0]);
		assertEquals("POST phone=13800000000&pass=%E5%AF%86%E7%A0%81+%26%3D", received);
		assertTrue(contentType, contentType.startsWith("application/x-www-form-urlencoded"));
	}

	@Test
	public void anAnswerOtherThan2xxIsAFailure() {
		final String[] failure = new String[1];
		Helper.Post(url("/index.php/string/none"), new RequestParams(), new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				failure[0] = "success";
			}

			@Override
			public void onFailure(String json) {
				assertEquals(Looper.getMainLooper(), Looper.myLooper());
				failure[0] = json;
			}
		});
		assertTrue(Tests.idle(() -> failure[0] != null));
		assertTrue(failure[0], failure[0].startsWith("404"));
	}
}
