package com.soltenia.android.beautiful.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.bean.CartGood;
import com.soltenia.android.beautiful.bean.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens and the parsers.
 */
public class CommonUtils {

	public interface OnBitmapLoadedListener {
		void onBitmapLoaded(Bitmap bitmap);
	}

	/**
	 * Makes a path from the server usable after a host: backslashes become slashes and the path
	 * starts with "/", e.g. "Uploads\a.jpg" and "./Uploads/a.jpg" give "/Uploads/a.jpg". Absolute
	 * URLs, null and "" are returned as they are.
	 */
	public static String correctUrl(String url) {
		if (url == null || "".equals(url) || url.contains("://")) {
			return url;
		}
		url = url.replace('\\', '/');
		if (url.startsWith(".")) {
			url = url.substring(1);
		}
		if (!url.startsWith("/")) {
			url = "/" + url;
		}
		return url;
	}

	public static String urldecode(String s) throws UnsupportedEncodingException {
		return URLDecoder.decode(s, "UTF-8");
	}

	public static String urlencode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Blurs a copy of the bitmap on a worker thread, each pixel becoming the mean of the square of
	 * the given radius around it, and hands the copy to the listener on the main thread.
	 */
	public static void getBluredBitmap(final Bitmap bitmap, final int radius,
			final OnBitmapLoadedListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {

			public void run() {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				int[] pixels = new int[w * h];
				int[] line = new int[w * h];
				bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
				blur(pixels, line, w, h, radius, true);
				blur(line, pixels, w, h, radius, false);
				final Bitmap blured = Bitmap.createBitmap(pixels, w, h,
						Bitmap.Config.ARGB_8888);
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onBitmapLoaded(blured);
					}
				});
			};
		}.start();
	}

	private static void blur(int[] in, int[] out, int w, int h, int r,
			boolean horizontal) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, red = 0, green = 0, blue = 0, n = 0;
				for (int k = -r; k <= r; k++) {
					int xx = horizontal ? x + k : x;
					int yy = horizontal ? y : y + k;
					if (xx < 0 || xx >= w || yy < 0 || yy >= h) {
						continue;
					}
					int p = in[yy * w + xx];
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					green += (p >> 8) & 0xff;
					blue += p & 0xff;
					n++;
				}
				out[y * w + x] = (a / n) << 24 | (red / n) << 16
						| (green / n) << 8 | blue / n;
			}
		}
	}

	/**
	 * The answers to upload: a JSON array with each question's checked options (Question.getChecked),
	 * in the order of the list, e.g. ["1","2,4",""].
	 */
	public static String getAnswerOf(List<Question> questions) {
		JSONArray answers = new JSONArray();
		for (Question question : questions) {
			answers.put(question.getChecked());
		}
		return answers.toString();
	}

	/**
	 * 0: no network, 1: mobile data, 2: any other connection (wifi).
	 */
	public static int getConnectionState() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getApp()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
	}

	/**
	 * Downloads the file at url into the app's external cache directory (the cache directory when
	 * there is none) and returns its path, or null when the download fails. Blocks: call it from a
	 * worker thread.
	 */
	public static String loadAPK(String url) {
		MyApplication app = MyApplication.getApp();
		File dir = app.getExternalCacheDir();
		if (dir == null) {
			dir = app.getCacheDir();
		}
		File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			InputStream in = null;
			OutputStream out = null;
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				}
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
	}

	/**
	 * The cart as a JSON array of {"id", "count"} objects, in the order of the list; null gives
	 * "[]".
	 */
	public static String cartToJsonArray(List<CartGood> cartgoods) {
		JSONArray ary = new JSONArray();
		if (cartgoods != null) {
			try {
				for (CartGood good : cartgoods) {
					JSONObject obj = new JSONObject();
					obj.put("id", good.getId());
					obj.put("count", good.getCount());
					ary.put(obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ary.toString();
	}
}
