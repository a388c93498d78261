/*
 * Loads images by URL into callers' listeners through three tiers: a soft-reference memory map, a
 * file in the app cache directory named after the URL's last path segment, and a Volley fetch that
 * refills both caches. A map from each ImageView to its pending ImageRequest lets a new call for
 * the same view cancel the older request.
 */
package com.soltenia.android.beautiful.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.soltenia.android.beautiful.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class LoadImageModel implements ILoadImageModel {

	private static final String TAG = "LoadImageModel";
	private static LoadImageModel model;
	private RequestQueue queue;
	private Map<ImageView, ImageRequest> requestMap;

	private Map<String, SoftReference<Bitmap>> imageMap;

	/**
	 * Lazily creates the single instance on the first call; the constructor is private, so this is
	 * the only way to obtain one.
	 */
	public static LoadImageModel getModel() {
		if (model == null) {
			model = new LoadImageModel();
		}
		return model;
	}

	private LoadImageModel() {
		queue = Volley.newRequestQueue(MyApplication.getApp());
		requestMap = new HashMap<ImageView, ImageRequest>();
		imageMap = new HashMap<String, SoftReference<Bitmap>>();
	}

	@Override
	public void loadImage(final ImageView imageView, final String url,
			final IModel.OnImageLoadedListener listener) {
		// Cancelling the view's previous request stops Volley from calling that request's
		// listener, so an older URL cannot overwrite the one asked for now.
		ImageRequest imageRequest = requestMap.remove(imageView);
		if (imageRequest != null) {
			imageRequest.cancel();
		}

		// The garbage collector may clear a SoftReference, and the lookup then falls through to
		// the disk file; cleared entries stay in the map until overwritten.
		SoftReference<Bitmap> ref = imageMap.get(url);
		if (ref != null) {
			Bitmap bm = ref.get();
			if (bm != null) {
				listener.onImageLoaded(bm);
				return;
			}
		}

		final String fileName = url.substring(url.lastIndexOf('/') + 1);
		final File file = new File(MyApplication.getApp().getCacheDir(), fileName);
		Bitmap bm = readFile(file);
		// A disk hit is delivered at once but does not return, so the network request below still
		// runs and calls the listener a second time with the fetched bitmap.
		if (bm != null) {
			listener.onImageLoaded(bm);
			imageMap.put(url, new SoftReference<Bitmap>(bm));
		}

		Response.Listener<Bitmap> bitmaplistener = new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap response) {
				Log.i(TAG, "response --> " + response.toString());
				requestMap.remove(imageView);
				listener.onImageLoaded(response);
				imageMap.put(url, new SoftReference<Bitmap>(response));
				try {
					writeFile(file, response);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "error --> " + error.toString());
				requestMap.remove(imageView);
				listener.onImageLoadFailed(error.toString());
			}
		};

		// Zero width and height make ImageRequest decode at full size; RGB_565 uses two bytes per
		// pixel and has no alpha.
		int maxWidth = 0;
		int maxHeight = 0;
		Bitmap.Config decodeConfig = Bitmap.Config.RGB_565;
		ImageRequest newRequest = new ImageRequest(url, bitmaplistener,
				maxWidth, maxHeight, decodeConfig, errorListener);
		queue.add(newRequest);
		requestMap.put(imageView, newRequest);

	}

	private void writeFile(File file, Bitmap bm) throws IOException {
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// Saves at JPEG quality 100; the stream is closed in finally even when compress throws.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = new FileOutputStream(file);
		try {
			bm.compress(format, quality, stream);
		} finally {
			stream.close();
		}
	}

	private Bitmap readFile(File file) {
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} else {
			return null;
		}
	}
}
