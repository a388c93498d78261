/*
 * stubs/server: a small stand-in for the app's server, which cannot be had. It answers version A's API
 * (/mobile.php/<Controller>/<action>, see ApiA) and version B's (/index.php/<controller>/<action> on
 * app.example, see ApiB), and serves the image, video and APK files that its answers point to, on every
 * host. The app reaches it with no constant changed: start() sets the JVM's http.proxyHost and
 * http.proxyPort, so HttpURLConnection sends it every request with an absolute URI, and the answer is
 * chosen by host and path. State lives in memory for the whole JVM; the catalogue and the seed accounts
 * come from stubs/server/seed.json, the files from stubs/server/files.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class AppServer {

	/** The hosts of version A's API (util/LoginAndRegist, LoadGoods, JsonData, Consts). */
	private static final Set<String> HOSTS_A = new HashSet<String>(Arrays.asList("www.app-server.example",
			"www.shop-api.example", "test.beautyapp.example", "www.beautyapp.example"));
	/** The host of version B's API (http/HttpUtil). */
	private static final String HOST_B = "app.example";

	/** The folder of seed.json and files/; the project root's stubs/server unless -Dserver.dir says. */
	static final File DIR = new File(System.getProperty("server.dir", "stubs/server"));

	/** Files uploaded while the server runs, by the path that answers give for them. */
	private static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private static int uploaded;

	private static HttpServer server;
	private static ApiA apiA;
	private static ApiB apiB;

	private AppServer() {
	}

	/**
	 * Starts the server once per JVM on -Dserver.port (default 18080) and points the JVM's HTTP at it.
	 * A second call does nothing; so does a port that our own server (of another JVM) holds already.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		int port = Integer.getInteger("server.port", 18080);
		try {
			String seed = new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()), StandardCharsets.UTF_8);
			// each API reads the seed into objects of its own, so that neither changes the other's state
			apiA = new ApiA(new JSONObject(seed));
			apiB = new ApiB(new JSONObject(seed));
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			s.createContext("/", AppServer::handle);
			s.start();
			server = s;
		} catch (BindException e) {
			if (!ours(port)) {
				throw new IllegalStateException("port " + port + " is taken by another program", e);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stubs/server did not start", e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public static void main(String[] args) {
		start();
		System.out.println("stubs/server on 127.0.0.1:" + Integer.getInteger("server.port", 18080));
	}

	/** Whether our server answers on the port: its version call gives A's envelope. */
	private static boolean ours(int port) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example/mobile.php/index/news")
					.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
			c.setConnectTimeout(2000);
			c.setReadTimeout(2000);
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).has("error");
			}
		} catch (Exception e) {
			return false;
		}
	}

	/** One request: its host, path, form fields (query and body, in the order sent) and uploaded files. */
	static final class Request {
		final String host;
		final String path;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final List<Part> files = new ArrayList<Part>();

		Request(String host, String path) {
			this.host = host;
			this.path = path;
		}

		String get(String name) {
			return params.get(name);
		}

		/** The field, or "" when it is absent. */
		String opt(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		int num(String name, int fallback) {
			return number(opt(name), fallback);
		}
	}

	/** An uploaded file of a multipart request. */
	static final class Part {
		final String name;
		final String filename;
		final byte[] data;

		Part(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
			}
			host = host.toLowerCase();
			Request request = new Request(host, uri.getPath());
			read(exchange, uri, request);
			String answer = null;
			if (request.path.startsWith("/mobile.php") && HOSTS_A.contains(host)) {
				synchronized (AppServer.class) {
					answer = apiA.answer(request);
				}
			} else if (request.path.startsWith("/index.php") && HOST_B.equals(host)) {
				synchronized (AppServer.class) {
					answer = apiB.answer(request);
				}
			}
			if (answer != null) {
				send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			} else {
				serveFile(exchange, request.path);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A file that an upload stored, or one under files/, for any host; 404 when there is none. */
	private static void serveFile(HttpExchange exchange, String path) throws IOException {
		byte[] data = uploads.get(path);
		if (data == null) {
			File file = new File(new File(DIR, "files"), path);
			if (path.contains("..") || !file.isFile()) {
				send(exchange, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			data = Files.readAllBytes(file.toPath());
		}
		String name = path.toLowerCase();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
				: name.endsWith(".mp4") ? "video/mp4"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
		send(exchange, 200, type, data);
	}

	/** Stores an uploaded file and gives the path (under /Uploads/<kind>/) that serves it back. */
	static synchronized String store(String kind, Part part) {
		String name = part.filename == null ? "" : part.filename;
		int dot = name.lastIndexOf('.');
		String path = "/Uploads/" + kind + "/" + day() + "/" + (++uploaded) + (dot < 0 ? ".jpg" : name.substring(dot));
		uploads.put(path, part.data);
		return path;
	}

	private static String day() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Fills the request's fields from the query and from a form or multipart body. */
	private static void read(HttpExchange exchange, URI uri, Request request) throws IOException {
		form(uri.getRawQuery(), request.params);
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase().startsWith("multipart/")) {
			multipart(body, type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), request);
		} else {
			form(new String(body, StandardCharsets.UTF_8), request.params);
		}
	}

	private static void form(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart/form-data body: text parts become fields, parts with a filename files. */
	private static void multipart(byte[] body, String boundary, Request request) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, mark, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2 >= headEnd + 4 ? next - 2 : next;
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
			String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
			String filename = head.matches("(?is).*\\bfilename=\".*")
					? head.replaceFirst("(?is).*\\bfilename=\"([^\"]*)\".*", "$1") : null;
			if (filename == null) {
				request.params.put(name, new String(data, StandardCharsets.UTF_8));
			} else {
				request.files.add(new Part(name, filename, data));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
