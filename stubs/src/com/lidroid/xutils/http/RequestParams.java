// xUtils 2 replacement (stubs/): the body parameters of an HttpUtils request, and how they go on the
// wire: a form body, or multipart/form-data once a file is among them.
package com.lidroid.xutils.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<Object[]> bodyParams = new ArrayList<Object[]>();
	private boolean multipart;

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	/** The file goes as a part of a multipart/form-data body, under its own name. */
	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
		multipart = true;
	}

	/** Whether there are body parameters to send. */
	public boolean hasBody() {
		return !bodyParams.isEmpty();
	}

	/** Sets the body's content type on the connection and writes the body parameters. */
	public void writeBody(HttpURLConnection connection) throws IOException {
		if (!multipart) {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = encode(bodyParams).getBytes("UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			return;
		}
		String boundary = "----xutils" + System.nanoTime();
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		for (Object[] param : bodyParams) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"")
					.getBytes("UTF-8"));
			if (param[1] instanceof File) {
				File file = (File) param[1];
				out.write(("; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				out.write(Files.readAllBytes(file.toPath()));
			} else {
				out.write(("\r\n\r\n" + text(param[1])).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static String encode(List<Object[]> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Object[] param : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(text(param[1]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** A value left null goes as an empty one. */
	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

}
