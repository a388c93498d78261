/*
 * Builds the whole request body in memory when Volley asks for it, from the form fields and files
 * given at construction, and turns the answer's bytes into a string using the charset its headers
 * name. The single-file constructor wraps its file in a new list. The list constructor keeps the
 * caller's list itself, so that list is read only when getBody runs.
 */
package com.soltenia.android.beautiful.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Volley POST that uploads files as multipart/form-data: the form fields first, then every
 * file as a part named filePartName. The answer's body reaches the listener as it is.
 */
public class MultipartRequest extends Request<String> {

	/**
	 * Separates the parts; it must not occur inside any field value or file content, or the body
	 * is split there.
	 */
	private static final String BOUNDARY = "----MultipartRequestBoundary7MA4YWxkTrZu0gW";

	private final Response.Listener<String> mListener;
	private final String mFilePartName;
	private final List<File> mFiles;
	private final Map<String, String> mParams;

	public MultipartRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, String filePartName,
			List<File> files, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mFilePartName = filePartName;
		mFiles = files;
		mParams = params;
	}

	public MultipartRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, String filePartName,
			File file, Map<String, String> params) {
		this(url, errorListener, listener, filePartName, new ArrayList<File>(),
				params);
		mFiles.add(file);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// With fields {a=1} and one file x.jpg, the body is a boundary line, a's disposition, a
		// blank line and 1; then a boundary line, the file's disposition with filename x.jpg and
		// its content type, a blank line, the bytes and a CRLF; then the closing boundary ending
		// in "--".
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (mParams != null) {
				for (Map.Entry<String, String> entry : mParams.entrySet()) {
					write(out, "--" + BOUNDARY + "\r\n"
							+ "Content-Disposition: form-data; name=\""
							+ entry.getKey() + "\"\r\n\r\n" + entry.getValue()
							+ "\r\n");
				}
			}
			for (File file : mFiles) {
				write(out, "--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\""
						+ mFilePartName + "\"; filename=\"" + file.getName()
						+ "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				write(out, "\r\n");
			}
			write(out, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			// getBody may only throw AuthFailureError, so a file that cannot be read is reported
			// as one.
			throw new AuthFailureError("cannot read the files to upload", e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s)
			throws UnsupportedEncodingException {
		byte[] bytes = s.getBytes("UTF-8");
		out.write(bytes, 0, bytes.length);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decoded with the charset the headers name; an unsupported charset falls back to the
			// platform default.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
