/*
 * Stand-in for the meal booking service's backend, which can't be had here. It answers the app's endpoints over HTTP
 * on a loopback port (the JDK's com.sun.net.httpserver), keeps its state in memory, and seeds its catalogue from
 * seed.json beside it. Tests start it in-process; main() runs it alone.
 */
package com.telvanor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {

	/** One endpoint: gets the call, returns the envelope's data (a JSONObject, or null), a web page (a String), or throws Fail. */
	public interface Api {
		Object call(Call c) throws Exception;
	}

	/** An answer with a result code other than "0". */
	public static class Fail extends RuntimeException {
		final String result;

		public Fail(String result, String message) {
			super(message);
			this.result = result;
		}
	}

	public static final String NOT_LOGGED_IN = "10000";

	private final HttpServer http;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	public final JSONObject seed;
	/** sid -> the user's phone number. */
	public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** Every call the server took, path and parameters, oldest first. */
	public final List<Call> calls = new java.util.concurrent.CopyOnWriteArrayList<Call>();
	/** How many of those calls have been answered. */
	public final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();

	public final Home home;
	public final Catalog catalog;
	public final Accounts accounts;
	public final Addresses addresses;
	public final Orders orders;
	public final Coupons coupons;
	public final Misc misc;
	public final OrderBook orderBook;

	public Backend(int port) throws Exception {
		seed = new JSONObject(read(Backend.class.getResourceAsStream("seed.json")));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::handle);
		home = new Home(this);
		catalog = new Catalog(this);
		accounts = new Accounts(this);
		addresses = new Addresses(this);
		orders = new Orders(this);
		coupons = new Coupons(this);
		misc = new Misc(this);
		orderBook = new OrderBook(this);
	}

	public static Backend start(int port) throws Exception {
		Backend b = new Backend(port);
		b.http.start();
		return b;
	}

	public void stop() {
		http.stop(0);
	}

	/** The base URL the app's Constant.API_URL is set to. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void on(String path, Api api) {
		apis.put(path, api);
	}

	/** The endpoint at the path, for a test that changes one of its answers. */
	public Api api(String path) {
		return apis.get(path);
	}

	public static void main(String[] args) throws Exception {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in at " + b.url());
	}

	/** One request: its parameters (query and form alike), uploaded files, headers, and the session it names. */
	public class Call {
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		/** Fields of the envelope beside result, message and data (the version check answers outside data). */
		public final JSONObject top = new JSONObject();
		final HttpExchange ex;

		Call(HttpExchange ex) throws IOException {
			this.ex = ex;
			path = ex.getRequestURI().getPath().substring(1);
			form(ex.getRequestURI().getRawQuery());
			byte[] body = readBytes(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		/** The parameter, or "" when it was not sent. */
		public String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public String header(String name) {
			String v = ex.getRequestHeaders().getFirst(name);
			return v == null ? "" : v;
		}

		/** The phone number of the user the sid header names, or null. */
		public String user() {
			return sessions.get(header("sid"));
		}

		public String needUser() {
			String tel = user();
			if (tel == null) {
				throw new Fail(NOT_LOGGED_IN, "请先登录");
			}
			return tel;
		}

		/** Opens a session for the user and hands its id back in the sid response header. */
		public void login(String tel) {
			ex.getResponseHeaders().set("sid", accounts.session(tel));
		}

		private void form(String text) throws IOException {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		private void multipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + boundary.replace("\"", ""))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				String name = attribute(head, "name");
				if (name == null) {
					continue;
				}
				if (attribute(head, "filename") != null) {
					files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
				} else {
					params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}

		private String attribute(String head, String key) {
			int i = head.indexOf(" " + key + "=\"");
			if (i < 0) {
				i = head.indexOf(";" + key + "=\"");
			}
			return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		JSONObject out = new JSONObject();
		int status = 200;
		try {
			Call c = new Call(ex);
			Api api = apis.get(c.path);
			if (c.path.startsWith("img/")) {
				reply(ex, 200, png(c.path.hashCode()), "image/png");
				return;
			} else if (c.path.startsWith("download/")) {
				reply(ex, 200, ("update package " + c.path).getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
				return;
			}
			calls.add(c);
			if (api == null) {
				status = 404;
				out.put("result", "404").put("message", "no such endpoint: " + c.path);
			} else {
				Object data;
				synchronized (this) {
					data = api.call(c);
				}
				if (data instanceof byte[] || data instanceof String) {
					boolean page = data instanceof String;
					reply(ex, 200, page ? ((String) data).getBytes(StandardCharsets.UTF_8) : (byte[]) data, page ? "text/html; charset=utf-8" : "application/octet-stream");
					answered.incrementAndGet();
					return;
				}
				out = new JSONObject(c.top.toString());
				out.put("result", "0").put("message", c.top.optString("message")).put("data", data == null ? new JSONObject() : data);
			}
		} catch (Fail f) {
			try {
				out.put("result", f.result).put("message", f.getMessage());
			} catch (Exception e) {
				throw new IOException(e);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		reply(ex, status, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		answered.incrementAndGet();
	}

	private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	static String read(InputStream in) throws IOException {
		return new String(readBytes(in), StandardCharsets.UTF_8);
	}

	/** A JSON object from key, value pairs. */
	public static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1]);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	/** The seed's array under that key, as a list of its objects. */
	public List<JSONObject> list(String key) {
		JSONArray a = seed.optJSONArray(key);
		List<JSONObject> l = new java.util.ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	private static byte[] png(int seed) throws IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new java.awt.Color(0x808080 | (seed & 0x7f7f7f)));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	/** An image the catalogue names: a small PNG of one colour, so that the app's image loading has a real picture. */
	public String img(String name) {
		return url() + "img/" + name + ".png";
	}
}
