// Stand-in for the app's backend API (/index.php/unionPortNew) on 127.0.0.1, for runs and tests.
package com.brisabex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Requests are POSTs of {"type", "token", "params"}, as a JSON body or as URL-encoded JSON text;
 * replies are {"token", "retCode", "message", "result"}, "000000" meaning success. Users, unions,
 * categories, media types and the newest version come from backend-data.json; what users send
 * (goods, shops, articles, push settings) is kept per user in memory.
 */
public class BackendServer {
	public static final String OK = "000000";
	public static final String INVALID_USER = "100097";
	private static final List<String> OPEN_TYPES = Arrays.asList("login", "wxLogin", "unionList", "channelCount", "update");

	private final JSONObject data;
	private final String imageHost;
	private final HttpServer server;
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final Map<String, Map<String, Object>> stores = new HashMap<String, Map<String, Object>>();
	private final Map<String, Integer> channelCounts = new HashMap<String, Integer>();
	private int nextId = 1;

	public BackendServer(File dataFile, String imageHost) throws Exception {
		this.data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		this.imageHost = imageHost;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/index.php/unionPortNew", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** What a user has sent so far: "goods" (gid to goods), "shop", "articles", "push". */
	public synchronized Map<String, Object> store(String phone) {
		Map<String, Object> store = stores.get(phone);
		if (store == null) {
			store = new HashMap<String, Object>();
			store.put("goods", new HashMap<String, JSONObject>());
			store.put("articles", new ArrayList<JSONObject>());
			stores.put(phone, store);
		}
		return store;
	}

	public synchronized int channelCount(String channelId) {
		Integer count = channelCounts.get(channelId);
		return count == null ? 0 : count;
	}

	public String newestApkPath() throws Exception {
		return data.getJSONObject("version").getString("path");
	}

	private void handle(HttpExchange exchange) {
		JSONObject reply;
		try {
			String body = read(exchange.getRequestBody()).trim();
			if (!body.startsWith("{")) {
				body = URLDecoder.decode(body, "UTF-8");
			}
			JSONObject request = new JSONObject(body);
			JSONObject params = request.optJSONObject("params");
			reply = answer(request.optString("type"), request.optString("token", ""), params == null ? new JSONObject() : params);
		} catch (Exception e) {
			reply = reply("", "100001", "请求格式错误", JSONObject.NULL);
		}
		try {
			byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception ignored) {
			exchange.close();
		}
	}

	synchronized JSONObject answer(String type, String token, JSONObject params) throws Exception {
		JSONObject user = sessions.get(token);
		if (user == null && !OPEN_TYPES.contains(type)) {
			return reply("", INVALID_USER, "用户身份失效", JSONObject.NULL);
		}
		switch (type) {
		case "login":
			for (JSONObject candidate : list("users")) {
				if (candidate.getString("phone").equals(params.optString("phone"))
						&& candidate.getString("password").equals(params.optString("password"))) {
					return session(candidate);
				}
			}
			return reply("", "100002", "手机号或密码错误", JSONObject.NULL);
		case "wxLogin":
			for (JSONObject candidate : list("users")) {
				if (candidate.getString("wxCode").equals(params.optString("code"))) {
					return session(candidate);
				}
			}
			return reply("", "100003", "验证码错误", JSONObject.NULL);
		case "unionList": {
			JSONArray unions = new JSONArray();
			for (JSONObject union : list("unions")) {
				JSONObject copy = new JSONObject(union.toString());
				copy.put("icon", imageHost + union.getString("icon"));
				unions.put(copy);
			}
			return ok(token, new JSONObject().put("unionList", unions));
		}
		case "channelCount": {
			String channel = params.optString("channel_id");
			channelCounts.put(channel, channelCount(channel) + 1);
			return ok(token, new JSONObject().put("count", channelCount(channel)));
		}
		case "update": {
			JSONObject version = data.getJSONObject("version");
			if (version.getInt("versionCode") <= Integer.parseInt(params.optString("versionCode", "0"))) {
				return reply(token, "100004", "当前已是最新版本", JSONObject.NULL);
			}
			return ok(token, new JSONObject().put("uri", imageHost + version.getString("path"))
					.put("versionInfo", version.getString("versionInfo")));
		}
		case "getShopClass":
			return ok(token, data.getJSONArray("shopClasses"));
		case "getMediaType":
			return ok(token, data.getJSONArray("mediaTypes"));
		case "setShop": {
			Map<String, Object> store = store(user.getString("phone"));
			boolean edit = "2".equals(params.optString("type"));
			if (edit != store.containsKey("shop")) {
				return reply(token, "100005", edit ? "店铺不存在" : "店铺已存在", JSONObject.NULL);
			}
			store.put("shop", params);
			return ok(token, params);
		}
		case "setPush":
			store(user.getString("phone")).put("push", params);
			return ok(token, params);
		case "setMedia": {
			JSONObject article = new JSONObject(params.toString()).put("id", String.valueOf(nextId++));
			articles(user).add(article);
			return ok(token, new JSONObject().put("id", article.getString("id")));
		}
		case "addGoods": {
			JSONObject goods = new JSONObject(params.toString()).put("gid", String.valueOf(nextId++));
			goods(user).put(goods.getString("gid"), goods);
			return ok(token, new JSONObject().put("gid", goods.getString("gid")));
		}
		case "editGoods":
		case "delGoods": {
			String gid = params.optString("gid");
			if (!goods(user).containsKey(gid)) {
				return reply(token, "100006", "商品不存在", JSONObject.NULL);
			}
			if ("delGoods".equals(type)) {
				goods(user).remove(gid);
			} else {
				goods(user).put(gid, params);
			}
			return ok(token, new JSONObject().put("gid", gid));
		}
		default:
			return reply(token, "100001", "未知接口：" + type, JSONObject.NULL);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, JSONObject> goods(JSONObject user) throws Exception {
		return (Map<String, JSONObject>) store(user.getString("phone")).get("goods");
	}

	@SuppressWarnings("unchecked")
	private List<JSONObject> articles(JSONObject user) throws Exception {
		return (List<JSONObject>) store(user.getString("phone")).get("articles");
	}

	private JSONObject session(JSONObject user) throws Exception {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, user);
		return ok(token, new JSONObject().put("phone", user.getString("phone")).put("name", user.getString("name")));
	}

	private List<JSONObject> list(String key) throws Exception {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray array = data.getJSONArray(key);
		for (int i = 0; i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	private static JSONObject ok(String token, Object result) throws Exception {
		return reply(token, OK, "成功", result);
	}

	private static JSONObject reply(String token, String code, String message, Object result) {
		try {
			return new JSONObject().put("token", token).put("retCode", code).put("message", message).put("result", result);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
