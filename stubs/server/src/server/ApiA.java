/*
 * stubs/server: version A's API, POST /mobile.php/<Controller>/<action> (the app's util/LoginAndRegist,
 * LoadCourse, LoadFind, LoadGoods, LoadMessage and JsonData), with the envelope that they read:
 * {"error": 200, "msg": "...", "data": ...}. A signed call (m_id, pid, token) whose token is not made with
 * the user's current login token answers error 404, "logged in elsewhere". Text fields that the app
 * URL-decodes are sent URL-encoded; pictures are paths that the app puts behind its image hosts.
 */
package server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiA {

	/** Where the answers' video and page addresses point (the server answers on every host). */
	private static final String MEDIA = "http://www.media-server.example";

	/**
	 * Purchases, as "m_id:p_id" or "m_id:pa_id". No call of the API adds one: payment always stays
	 * unpaid, so only a test sets a purchase, by code of its own.
	 */
	static final Set<String> bought = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * The number of a newer release that index/news offers in place of the seed's version, or null.
	 * No call of the API sets one: only a test publishes a release, by code of its own.
	 */
	static volatile String release;

	private final JSONObject seed;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** "a>b": user a follows user b. */
	private final Set<String> follows;
	private final Map<String, JSONObject> modules = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> packs = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> videos = new LinkedHashMap<String, JSONObject>();
	/** The section and the module of each video, by v_id. */
	private final Map<String, JSONObject> sectionOf = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> moduleOf = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> slots = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> goods = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> schools;
	private final List<JSONObject> interests;
	private final List<JSONObject> posts;
	/** Comment floors of posts ("s" + s_id) and of interest courses ("k" + k_id), with their replies. */
	private final List<JSONObject> floors = new ArrayList<JSONObject>();
	/** Questions under videos; the asker's are also his guidance threads. */
	private final List<JSONObject> questions;
	private final List<JSONObject> answers = new ArrayList<JSONObject>();
	private final List<JSONObject> bookings = new ArrayList<JSONObject>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final List<JSONObject> cart = new ArrayList<JSONObject>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final List<JSONObject> addresses = new ArrayList<JSONObject>();
	/** "m_id:v_id" of the videos each user has opened, and of those he collected. */
	private final Set<String> watched = new LinkedHashSet<String>();
	private final Set<String> collected = new LinkedHashSet<String>();
	/** "m_id:kind": how many messages of each kind (as in messages) the user had when he last listed them. */
	private final Map<String, Integer> seen = new LinkedHashMap<String, Integer>();
	private final Random random = new Random();
	private int next = 1000;

	ApiA(JSONObject seed) throws JSONException {
		this.seed = seed;
		for (JSONObject u : list(seed.getJSONArray("users"))) {
			JSONObject user = obj("m_id", u.getString("m_id"), "m_account", u.getString("phone"), "m_name",
					u.getString("m_name"), "m_pic", u.getString("m_pic"), "m_price", "0", "m_phone", u.getString("phone"),
					"m_male", u.getString("m_male"), "m_content", u.getString("m_content"), "m_age", u.getString("m_age"),
					"m_address", u.getString("m_address"), "m_status", "1", "m_state", "0", "token", "",
					"pwd", u.getString("pwd"));
			users.put(user.getString("m_id"), user);
		}
		follows = follows(seed.getJSONArray("follows"));
		for (JSONObject m : list(seed.getJSONArray("modules"))) {
			modules.put(m.getString("p_id"), m);
			for (JSONObject s : list(m.getJSONArray("sections"))) {
				for (JSONObject v : list(s.getJSONArray("videos"))) {
					videos.put(v.getString("v_id"), v);
					sectionOf.put(v.getString("v_id"), s);
					moduleOf.put(v.getString("v_id"), m);
				}
			}
		}
		for (JSONObject p : list(seed.getJSONArray("packs"))) {
			packs.put(p.getString("pa_id"), p);
		}
		schools = list(seed.getJSONArray("schools"));
		for (JSONObject school : schools) {
			for (JSONObject slot : list(school.getJSONArray("tr_times"))) {
				slot.put("tr_school", school.getString("tr_school"));
				slots.put(slot.getString("tr_id"), slot);
			}
		}
		for (JSONObject g : list(seed.getJSONArray("goods"))) {
			goods.put(g.getString("s_id"), g);
		}
		interests = list(seed.getJSONArray("interests"));
		for (JSONObject k : interests) {
			k.put("kcount", 0);
		}
		posts = list(seed.getJSONArray("posts"));
		for (JSONObject p : posts) {
			p.put("lcount", 0).put("zcount", 0);
		}
		for (JSONObject c : list(seed.getJSONArray("comments"))) {
			c.put("target", "s" + c.getString("s_id")).put("sc_id", id());
			floors.add(c);
		}
		questions = list(seed.getJSONArray("questions"));
		for (JSONObject q : questions) {
			q.put("id", id()).put("state", q.optString("answer").isEmpty() ? 1 : 2).put("t_time", q.getString("time"))
					.put("pic", "").put("more", new JSONArray());
		}
	}

	/** Thrown where a signed call's token is not made with the user's current login token. */
	private static final class Gone extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	String answer(AppServer.Request r) {
		String call = r.path.substring("/mobile.php".length()).replaceAll("^/+|/+$", "").toLowerCase();
		try {
			try {
				return call(call, r);
			} catch (Gone e) {
				return reply(404, "该账号在其他设备登陆过，请重新登陆");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private String call(String call, AppServer.Request r) throws JSONException {
		switch (call) {
		// login, register, SMS code, password, session, version
		case "login":
			return login(r);
		case "login/reg":
			return register(r);
		case "login/bind":
			return code(r);
		case "login/npass":
			return newPassword(r);
		case "index/now":
			signed(r);
			return ok(null);
		case "index/news":
			return ok(version());
		// user, fans, follows, feedback, profile
		case "user":
			return ok(counts(signed(r)));
		case "user/fans":
			return fans(r);
		case "user/follow":
			return following(r);
		case "user/other":
			return other(r);
		case "user/fedback":
			return fedback(r);
		case "rest/following":
			return follow(r);
		case "user/set":
			return profile(r);
		case "rest/upimage":
			return upload(r, "head");
		case "rest/upload":
			return upload(r, "forum");
		case "rest/upvideo":
			return upload(r, "video");
		// courses
		case "course":
			return moduleList(r.opt("t_id"), r.num("s_id", 1));
		case "course/customize":
			signed(r);
			return moduleList("0", r.num("s_id", 1));
		case "course/packs":
			return packList(r);
		case "course/packone":
			return pack(r);
		case "course/pmenu":
			return packMenu(r);
		case "course/module":
			return module(r);
		case "course/mmenu":
			return moduleMenu(r);
		case "course/vedio":
			return video(r);
		case "course/exam":
			return exam(r);
		case "course/homework":
			return homework(r);
		case "course/examup":
			return examUp(r);
		case "course/trywork":
			signed(r);
			return ok(schools());
		case "course/tryworkup":
			return book(r);
		case "course/question":
			return videoQuestions(r);
		case "course/quiz":
			return quiz(r);
		case "course/collect":
			return collect(r);
		case "course/vkeeper":
			return keeper(r);
		case "course/learning":
			return learning(r);
		case "course/dobuy":
			return buy(r);
		case "pay/returnurl":
			signed(r);
			return reply(402, "未支付");
		// interest courses and the shop
		case "index":
			return interestList(r);
		case "shop/recommend":
			return recommend(r);
		case "shop/detail":
			return goodsDetail(r);
		case "shop/comment":
			return goodsComments(r);
		case "shop/index":
			return shopIndex(r);
		case "shop/sorts":
			return shopSort(r);
		case "shop/tobuycar":
			return addToCart(r);
		case "shop/buycar":
			return cart(r);
		case "shop/buycarin":
			return changeCart(r);
		case "shop/tobuy":
			return createOrder(r);
		case "shop/adress":
			return address(r);
		case "shop/order":
			return orderList(r);
		// the forum
		case "forum":
			return forum(r);
		case "forum/card":
			return card(r);
		case "forum/recard":
			return floorList(r);
		case "forum/reply":
			return floor(r);
		case "forum/discuss":
			return discuss(r);
		case "forum/newcard":
			return newPost(r);
		case "forum/vedio":
			return videoPost(r);
		// notices and messages
		case "notice":
			return messageCounts(r);
		case "notice/not":
			return notices(r);
		case "notice/official":
			return events(r);
		case "notice/comment":
			return commentMessages(r);
		case "notice/inter":
			return guidances(r);
		case "notice/interon":
			return guidance(r);
		case "notice/interup":
			return guidanceUp(r);
		case "notice/afterwork":
			return homeworks(r);
		case "notice/awdetail":
			return homeworkDetail(r);
		case "notice/course":
			return orderNotices(r);
		default:
			return reply(400, "没有这个接口：" + call);
		}
	}

	// ---------------------------------------------------------------- login, register, session

	private String login(AppServer.Request r) throws JSONException {
		JSONObject u = byPhone(users, r.opt("tel"));
		if (u == null || !u.getString("pwd").equals(r.opt("pwd"))) {
			return reply(401, "账号或密码错误");
		}
		u.put("token", token());
		return ok(user(u));
	}

	private String register(AppServer.Request r) throws JSONException {
		String phone = r.opt("tel").trim();
		if (phone.isEmpty() || r.opt("pwd").isEmpty()) {
			return reply(400, "请填写手机号和密码");
		}
		if (byPhone(users, phone) != null) {
			return reply(409, "该手机号已经注册过了");
		}
		JSONObject u = obj("m_id", id(), "m_account", phone, "m_name", phone, "m_pic", "", "m_price", "0",
				"m_phone", phone, "m_male", "0", "m_content", "", "m_age", "0", "m_address", "", "m_status", "1",
				"m_state", "0", "token", token(), "pwd", r.opt("pwd"));
		users.put(u.getString("m_id"), u);
		return ok(user(u));
	}

	/** The SMS code: "bind" is for a phone not yet registered, "respass" for a registered one. */
	private String code(AppServer.Request r) throws JSONException {
		String phone = r.opt("phone").trim();
		boolean known = byPhone(users, phone) != null;
		if (phone.isEmpty() || ("respass".equals(r.opt("action")) ? !known : known)) {
			return reply(409, known ? "该手机号已经注册过了" : "该手机号还没有注册");
		}
		return ok(obj("rand", String.format("%06d", random.nextInt(1000000))));
	}

	private String newPassword(AppServer.Request r) throws JSONException {
		JSONObject u = byPhone(users, r.opt("account"));
		if (u == null || r.opt("n_pass").isEmpty()) {
			return reply(400, "该手机号还没有注册");
		}
		u.put("pwd", r.opt("n_pass")).put("token", token());
		return ok(user(u));
	}

	private JSONObject version() throws JSONException {
		JSONObject v = new JSONObject(seed.getJSONObject("version").toString());
		if (release != null) {
			v.put("v_num", release).put("v_title", release);
		}
		return v.put("v_url", MEDIA + v.getString("v_url"));
	}

	/**
	 * The user of a signed call. The token is MD5 over the fields in the order sent, joined as
	 * "name=value" with "&&", then the user's login token and the salt ("ppl", or "TOKEN_SALT" in
	 * LoadCourse and LoadFind); Pay/returnurl signs with the app secret in place of both.
	 */
	private JSONObject signed(AppServer.Request r) throws JSONException {
		JSONObject u = users.get(r.opt("m_id"));
		if (u == null || u.getString("token").isEmpty()) {
			throw new Gone();
		}
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> field : r.params.entrySet()) {
			if (!"token".equals(field.getKey())) {
				plain.append(field.getKey()).append('=').append(field.getValue()).append("&&");
			}
		}
		String token = r.opt("token");
		for (String tail : new String[] { u.getString("token") + "&&ppl", u.getString("token") + "&&TOKEN_SALT",
				"YOUR_APP_SECRET&&ppl" }) {
			if (md5(plain + tail).equals(token)) {
				return u;
			}
		}
		throw new Gone();
	}

	/** The user of m_id when one is sent (calls that send it without a token), else null. */
	private JSONObject maybe(AppServer.Request r) {
		return users.get(r.opt("m_id"));
	}

	/** The login answer's user: every key that JSONParser.parseUser reads. */
	private static JSONObject user(JSONObject u) throws JSONException {
		JSONObject copy = new JSONObject(u.toString());
		copy.remove("pwd");
		return copy;
	}

	// ---------------------------------------------------------------- user, fans, follows

	private JSONObject counts(JSONObject u) throws JSONException {
		String id = u.getString("m_id");
		return obj("gcount", String.valueOf(followsOf(follows, id).size()), "mcount",
				String.valueOf(postsOf(posts, id).size()), "fcount", String.valueOf(fansOf(follows, id).size()));
	}

	/** A user as the fans and follow lists show him, with his own counts. */
	private JSONObject person(String id) throws JSONException {
		JSONObject u = users.get(id);
		return obj("f_id", id, "f_name", u.getString("m_name"), "f_pic", u.getString("m_pic"),
				"nfcount", String.valueOf(fansOf(follows, id).size()), "ngcount",
				String.valueOf(followsOf(follows, id).size()));
	}

	private String fans(AppServer.Request r) throws JSONException {
		JSONObject u = signed(r);
		String of = r.get("m_mid") == null ? u.getString("m_id") : r.get("m_mid");
		JSONArray data = new JSONArray();
		for (String id : fansOf(follows, of)) {
			data.put(person(id).put("gz_state", follows.contains(u.getString("m_id") + ">" + id) ? 0 : 1));
		}
		return ok(data);
	}

	private String following(AppServer.Request r) throws JSONException {
		JSONObject u = signed(r);
		String of = r.get("m_mid") == null ? u.getString("m_id") : r.get("m_mid");
		JSONArray data = new JSONArray();
		for (String id : followsOf(follows, of)) {
			data.put(person(id));
		}
		return ok(data);
	}

	private String other(AppServer.Request r) throws JSONException {
		signed(r);
		JSONObject o = users.get(r.opt("m_mid"));
		if (o == null) {
			return reply(400, "没有这个用户");
		}
		return ok(counts(o).put("m_id", o.getString("m_id")).put("m_name", o.getString("m_name"))
				.put("m_pic", o.getString("m_pic")).put("m_content", o.getString("m_content")));
	}

	/** Follows f_id, or stops following him; gz_state 0 means following now. */
	private String follow(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		String f = r.opt("f_id");
		if (!users.containsKey(f) || f.equals(me)) {
			return reply(400, "不能关注这个用户");
		}
		String pair = me + ">" + f;
		if (!follows.remove(pair)) {
			follows.add(pair);
		}
		return ok(obj("gz_state", follows.contains(pair) ? 0 : 1));
	}

	private String fedback(AppServer.Request r) throws JSONException {
		JSONObject u = signed(r);
		if (r.opt("backtext").trim().isEmpty()) {
			return reply(400, "请填写反馈内容");
		}
		feedback.add(obj("m_id", u.getString("m_id"), "backtext", r.opt("backtext"), "qq", r.opt("qq"), "time", now()));
		return ok(null);
	}

	private String profile(AppServer.Request r) throws JSONException {
		JSONObject u = signed(r);
		for (String key : new String[] { "m_name", "m_pic", "m_male", "m_address", "m_age", "m_content" }) {
			if (r.get(key) != null) {
				u.put(key, r.get(key));
			}
		}
		return ok(user(u));
	}

	/** Stores the uploaded files (part Filedata); data.imgurl lists their paths, comma-separated. */
	private String upload(AppServer.Request r, String kind) throws JSONException {
		StringBuilder paths = new StringBuilder();
		for (AppServer.Part part : r.files) {
			paths.append(paths.length() == 0 ? "" : ",").append(AppServer.store(kind, part));
		}
		if (paths.length() == 0) {
			return new JSONObject().put("error", 400).put("msg", "没有文件").put("data", obj("info", "没有上传文件"))
					.toString();
		}
		return ok(obj("imgurl", paths.toString()));
	}

	// ---------------------------------------------------------------- courses

	private String moduleList(String type, int page) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject m : modules.values()) {
			if ("0".equals(type) || type.isEmpty() || m.getString("t_id").equals(type)) {
				all.add(m);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject m : page(all, page - 1, 12)) {
			data.put(obj("p_id", m.getString("p_id"), "p_name", m.getString("p_name"), "p_apic", m.getString("p_pic")));
		}
		return ok(data);
	}

	private String packList(AppServer.Request r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject p : page(new ArrayList<JSONObject>(packs.values()), r.num("t_id", 1) - 1, 12)) {
			data.put(obj("pa_id", p.getString("pa_id"), "pa_name", p.getString("pa_name"), "pa_apic", p.getString("pa_pic")));
		}
		return ok(data);
	}

	private List<JSONObject> modulesOf(JSONObject pack) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray ids = pack.getJSONArray("modules");
		for (int i = 0; i < ids.length(); i++) {
			list.add(modules.get(ids.getString(i)));
		}
		return list;
	}

	private List<String> videoIds(Collection<JSONObject> ofModules) throws JSONException {
		List<String> ids = new ArrayList<String>();
		for (JSONObject m : ofModules) {
			for (JSONObject s : list(m.getJSONArray("sections"))) {
				for (JSONObject v : list(s.getJSONArray("videos"))) {
					ids.add(v.getString("v_id"));
				}
			}
		}
		return ids;
	}

	/** 1 when the user of m_id (if any) has bought the module or pack, else 0. */
	private static int state(JSONObject u, String id) throws JSONException {
		return u != null && bought.contains(u.getString("m_id") + ":" + id) ? 1 : 0;
	}

	private String pack(AppServer.Request r) throws JSONException {
		JSONObject p = packs.get(r.opt("pa_id"));
		if (p == null) {
			return reply(400, "没有这个课程包");
		}
		return ok(obj("pa_id", p.getString("pa_id"), "pa_name", p.getString("pa_name"), "pa_pic", p.getString("pa_pic"),
				"pa_znum", p.getString("pa_znum"), "pa_price", p.getString("pa_price"),
				"panum", String.valueOf(buyers(bought, p.getString("pa_id"))), "pacount", videoIds(modulesOf(p)).size(),
				"state", state(maybe(r), p.getString("pa_id"))));
	}

	/** A module's sections with their videos, as both catalogs show them. */
	private JSONArray sections(JSONObject m, JSONObject u) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject s : list(m.getJSONArray("sections"))) {
			JSONArray vs = new JSONArray();
			boolean seen = u != null;
			for (JSONObject v : list(s.getJSONArray("videos"))) {
				vs.put(obj("v_id", v.getString("v_id"), "v_name", v.getString("v_name"), "v_pic", v.getString("v_pic")));
				seen &= u != null && watched.contains(u.getString("m_id") + ":" + v.getString("v_id"));
			}
			data.put(obj("s_id", s.getString("s_id"), "s_title", s.getString("s_title"), "l_state", seen ? "1" : "0",
					"s_data", vs));
		}
		return data;
	}

	private String packMenu(AppServer.Request r) throws JSONException {
		JSONObject p = packs.get(r.opt("pa_id"));
		if (p == null) {
			return reply(400, "没有这个课程包");
		}
		JSONArray data = new JSONArray();
		for (JSONObject m : modulesOf(p)) {
			data.put(obj("b_pid", m.getString("p_id"), "p_name", m.getString("p_name"), "p_data", sections(m, maybe(r))));
		}
		return ok(obj("pa_data", data));
	}

	private String module(AppServer.Request r) throws JSONException {
		JSONObject m = modules.get(r.opt("p_id"));
		if (m == null) {
			return reply(400, "没有这个课程");
		}
		return ok(obj("p_id", m.getString("p_id"), "p_name", m.getString("p_name"), "p_pic", m.getString("p_pic"),
				"p_znum", m.getString("p_znum"), "p_price", m.getString("p_price"),
				"type", typeName(seed, m.getString("t_id")),
				"pcount", String.valueOf(videoIds(Collections.singletonList(m)).size()),
				"pnum", String.valueOf(buyers(bought, m.getString("p_id"))), "state", state(maybe(r), m.getString("p_id"))));
	}

	private String moduleMenu(AppServer.Request r) throws JSONException {
		JSONObject m = modules.get(r.opt("p_id"));
		if (m == null) {
			return reply(400, "没有这个课程");
		}
		return ok(obj("state", state(maybe(r), m.getString("p_id")), "p_data", sections(m, maybe(r))));
	}

	/** A video's address; opening it counts as studying it. */
	private String video(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		JSONObject v = videos.get(r.opt("v_id"));
		if (v == null) {
			return reply(400, "没有这个视频");
		}
		watched.add(me + ":" + v.getString("v_id"));
		return ok(obj("v_id", v.getString("v_id"), "v_name", v.getString("v_name"), "v_url", MEDIA + v.getString("v_url"),
				"v_sid", sectionOf.get(v.getString("v_id")).getString("s_id"),
				"l_pid", moduleOf.get(v.getString("v_id")).getString("p_id"),
				"c_state", collected.contains(me + ":" + v.getString("v_id")) ? "1" : "0"));
	}

	/** The questions as the app gets them: without their answers (h_answer). */
	private static JSONObject questionsOf(JSONArray h) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject q : list(h)) {
			JSONObject shown = new JSONObject(q.toString());
			shown.remove("h_answer");
			data.put(shown);
		}
		return obj("type", h.length() > 0 ? 1 : 0, "h_data", data);
	}

	/** "答对 n 题，共 m 题": the app's answers (a JSON array, one "1,3"-like entry a question) against h_answer. */
	private static String result(JSONArray h, String af_content) throws JSONException {
		JSONArray given;
		try {
			given = new JSONArray(af_content);
		} catch (JSONException e) {
			given = new JSONArray();
		}
		int right = 0;
		for (int i = 0; i < h.length(); i++) {
			right += h.getJSONObject(i).getString("h_answer").equals(given.optString(i)) ? 1 : 0;
		}
		return "答对 " + right + " 题，共 " + h.length() + " 题";
	}

	/** A module's exam, or a pack's (the combo screen sends its pa_id as p_id). */
	private String exam(AppServer.Request r) throws JSONException {
		signed(r);
		JSONObject m = modules.containsKey(r.opt("p_id")) ? modules.get(r.opt("p_id")) : packs.get(r.opt("p_id"));
		if (m == null) {
			return reply(400, "没有这个课程");
		}
		return ok(questionsOf(m.getJSONArray("exam")));
	}

	private String homework(AppServer.Request r) throws JSONException {
		signed(r);
		JSONObject v = videos.get(r.opt("v_id"));
		if (v == null) {
			return reply(400, "没有这个视频");
		}
		return ok(questionsOf(v.getJSONArray("homework")));
	}

	/**
	 * Answers of an exam (t_id 1) or of a video's homework (t_id 0), marked against the questions' answers;
	 * the result is the answer's message, and handed-in homework is complete with it.
	 */
	private String examUp(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		boolean work = "0".equals(r.opt("t_id"));
		JSONObject of = work ? videos.get(r.opt("v_id"))
				: modules.containsKey(r.opt("p_id")) ? modules.get(r.opt("p_id")) : packs.get(r.opt("p_id"));
		if (of == null) {
			return reply(400, "没有这份作业");
		}
		String result = result(of.getJSONArray(work ? "homework" : "exam"), r.opt("af_content"));
		answers.add(obj("id", id(), "m_id", me, "p_id", r.opt("p_id"), "v_id", r.opt("v_id"), "t_id", r.opt("t_id"),
				"af_content", r.opt("af_content"), "af_pic", r.opt("af_pic"), "result", result, "time", now()));
		return reply(200, result);
	}

	private JSONArray schools() throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject school : schools) {
			JSONArray times = new JSONArray();
			for (JSONObject slot : list(school.getJSONArray("tr_times"))) {
				times.put(obj("tr_id", slot.getString("tr_id"), "tr_time", slot.getString("tr_time"), "tr_num",
						slot.getString("tr_num")));
			}
			data.put(obj("tr_school", school.getString("tr_school"), "tr_times", times));
		}
		return data;
	}

	/** Books a practice slot: one booking per user and slot, while places are left. */
	private String book(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		JSONObject slot = slots.get(r.opt("tr_id"));
		if (slot == null) {
			return reply(400, "没有这个时间");
		}
		for (JSONObject b : bookings) {
			if (b.getString("m_id").equals(me) && b.getString("tr_id").equals(slot.getString("tr_id"))) {
				return reply(409, "已经预约过了");
			}
		}
		int left = Integer.parseInt(slot.getString("tr_num"));
		if (left <= 0) {
			return reply(409, "名额已满");
		}
		slot.put("tr_num", String.valueOf(left - 1));
		bookings.add(obj("m_id", me, "tr_id", slot.getString("tr_id"), "pa_id", r.opt("pa_id"), "p_id", r.opt("p_id"),
				"time", now()));
		return ok(null);
	}

	private String videoQuestions(AppServer.Request r) throws JSONException {
		signed(r);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject q : questions) {
			if (q.getString("v_id").equals(r.opt("v_id"))) {
				all.add(0, q);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject q : page(all, r.num("t_id", 1) - 1, 12)) {
			data.put(obj("content", enc(q.getString("content")), "answer", enc(q.getString("answer")), "time",
					q.getString("time")));
		}
		return ok(data);
	}

	/** A question under a video; it opens the asker's guidance thread, awaiting the teacher. */
	private String quiz(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		String content = dec(r.opt("content")).trim();
		if (!videos.containsKey(r.opt("v_id")) || content.isEmpty()) {
			return reply(400, "请填写问题");
		}
		questions.add(obj("id", id(), "v_id", r.opt("v_id"), "m_id", me, "content", content, "answer", "", "time", now(),
				"t_time", "", "state", 1, "pic", "", "more", new JSONArray()));
		return ok(null);
	}

	private String collect(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		if (!videos.containsKey(r.opt("v_id"))) {
			return reply(400, "没有这个视频");
		}
		// Collecting a collected video again takes it out of the collection.
		if (collected.remove(me + ":" + r.opt("v_id"))) {
			return reply(200, "已取消收藏");
		}
		collected.add(me + ":" + r.opt("v_id"));
		return reply(200, "收藏成功");
	}

	private String keeper(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		JSONArray data = new JSONArray();
		for (String key : collected) {
			if (key.startsWith(me + ":")) {
				JSONObject v = videos.get(key.substring(me.length() + 1));
				data.put(obj("v_id", v.getString("v_id"), "v_name", v.getString("v_name"), "v_pic", v.getString("v_pic"),
						"v_sid", sectionOf.get(v.getString("v_id")).getString("s_id"),
						"pid", moduleOf.get(v.getString("v_id")).getString("p_id")));
			}
		}
		return ok(data);
	}

	/** Percent of the videos that the user has opened. */
	private String percent(String me, List<String> ids) {
		int seen = 0;
		for (String id : ids) {
			seen += watched.contains(me + ":" + id) ? 1 : 0;
		}
		return String.valueOf(ids.isEmpty() ? 0 : seen * 100 / ids.size());
	}

	/** The modules, and the packs holding them, that the user has begun to study. */
	private String learning(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		JSONArray pData = new JSONArray();
		Set<String> begun = new LinkedHashSet<String>();
		for (JSONObject m : modules.values()) {
			List<String> ids = videoIds(Collections.singletonList(m));
			if (!"0".equals(percent(me, ids))) {
				begun.add(m.getString("p_id"));
				pData.put(obj("p_id", m.getString("p_id"), "p_name", m.getString("p_name"), "p_pic", m.getString("p_pic"),
						"p_per", percent(me, ids)));
			}
		}
		JSONArray paData = new JSONArray();
		for (JSONObject p : packs.values()) {
			List<JSONObject> ms = modulesOf(p);
			boolean holds = false;
			for (JSONObject m : ms) {
				holds |= begun.contains(m.getString("p_id"));
			}
			if (holds) {
				paData.put(obj("pa_id", p.getString("pa_id"), "pa_name", p.getString("pa_name"), "pa_pic",
						p.getString("pa_pic"), "pa_per", percent(me, videoIds(ms))));
			}
		}
		return ok(obj("pa_data", paData, "p_data", pData));
	}

	/** A payment order for a module or pack (type 1); it is never paid here. */
	private String buy(AppServer.Request r) throws JSONException {
		signed(r);
		JSONObject item = "1".equals(r.opt("type")) ? packs.get(r.opt("p_id")) : modules.get(r.opt("p_id"));
		if (item == null) {
			return reply(400, "没有这个课程");
		}
		String name = item.optString("pa_name", item.optString("p_name"));
		JSONObject pay = obj("out_trade_no", tradeNo(), "subject", name, "body", name, "price",
				item.optString("pa_price", item.optString("p_price")));
		return ok(pay);
	}

	// ---------------------------------------------------------------- interest courses, goods, cart, orders

	private String interestList(AppServer.Request r) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>(interests);
		Collections.reverse(all);
		JSONArray data = new JSONArray();
		for (JSONObject k : page(all, r.num("t_id", 1) - 1, 5)) {
			JSONObject u = users.get(k.getString("m_id"));
			data.put(obj("s_id", k.getString("s_id"), "m_id", u.getString("m_id"), "m_name", u.getString("m_name"),
					"m_pic", u.getString("m_pic"), "content", enc(k.getString("content")), "pic", k.getString("pic"),
					"kcount", String.valueOf(k.getInt("kcount")), "pcount", String.valueOf(floorsOf("k" + k.getString("s_id")).size())));
		}
		return ok(data);
	}

	private String recommend(AppServer.Request r) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>(goods.values());
		all.sort((a, b) -> b.optInt("s_hits") - a.optInt("s_hits"));
		JSONArray data = new JSONArray();
		for (JSONObject g : page(all, r.num("t_id", 1) - 1, 15)) {
			data.put(obj("s_id", g.getString("s_id"), "s_name", g.getString("s_name"), "s_pic",
					g.getJSONArray("pics").getString(0), "s_hits", String.valueOf(g.getInt("s_hits"))));
		}
		return ok(data);
	}

	/** Goods detail; each view counts as a hit. */
	private String goodsDetail(AppServer.Request r) throws JSONException {
		JSONObject g = goods.get(r.opt("s_id"));
		if (g == null) {
			return reply(400, "没有这个商品");
		}
		g.put("s_hits", g.getInt("s_hits") + 1);
		return ok(obj("s_id", g.getString("s_id"), "s_name", g.getString("s_name"), "s_pic", g.getJSONArray("pics"),
				"color", g.getJSONArray("colors"), "stock", g.getJSONArray("stock"), "s_hits", g.getInt("s_hits"),
				"s_rate", g.getString("s_rate"), "s_newprice", g.getString("s_newprice"),
				"s_oldprice", g.getString("s_oldprice"), "s_state", g.getInt("s_state"),
				"s_content", enc(g.getString("s_content"))));
	}

	private String goodsComments(AppServer.Request r) throws JSONException {
		JSONObject g = goods.get(r.opt("s_id"));
		if (g == null) {
			return reply(400, "没有这个商品");
		}
		List<JSONObject> all = list(g.getJSONArray("comments"));
		JSONArray data = new JSONArray();
		int n = 0;
		for (JSONObject c : page(all, r.num("t_id", 1) - 1, 15)) {
			JSONObject u = users.get(c.getString("m_id"));
			data.put(obj("m_id", u.getString("m_id"), "m_name", u.getString("m_name"), "m_pic", u.getString("m_pic"),
					"id", g.getString("s_id") + "-" + (++n), "content", enc(c.getString("content")), "star", c.getInt("star"),
					"time", c.getString("time"), "data", enc(c.getString("data")), "pic", c.getJSONArray("pics")));
		}
		return ok(data);
	}

	private static JSONObject grid(JSONObject g) throws JSONException {
		return obj("id", g.getString("s_id"), "name", g.getString("s_name"), "pic", g.getJSONArray("pics").getString(0));
	}

	/** Page 0: the featured blocks and the first recommended goods; later pages: more recommended. */
	private String shopIndex(AppServer.Request r) throws JSONException {
		int page = r.num("t_id", 0);
		JSONArray tj = new JSONArray();
		for (JSONObject g : page(new ArrayList<JSONObject>(goods.values()), page, 15)) {
			tj.put(grid(g));
		}
		if (page > 0) {
			return ok(tj);
		}
		JSONObject data = obj("tjdata", tj);
		for (String block : new String[] { "sxdata", "zxdata", "xjbdata" }) {
			JSONArray items = new JSONArray();
			for (JSONObject g : goods.values()) {
				if (block.equals(g.optString("block"))) {
					items.put(grid(g));
				}
			}
			data.put(block, items);
		}
		return ok(data);
	}

	private String shopSort(AppServer.Request r) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject g : goods.values()) {
			if (g.getString("type").equals(r.opt("type"))) {
				all.add(g);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject g : page(all, r.num("t_id", 0), 15)) {
			data.put(grid(g));
		}
		return ok(data);
	}

	private String addToCart(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		JSONObject g = goods.get(r.opt("s_id"));
		int count = r.num("count", 0);
		if (g == null || count <= 0) {
			return reply(400, "没有这个商品");
		}
		for (JSONObject c : cart) {
			if (c.getString("m_id").equals(me) && c.getString("s_id").equals(g.getString("s_id"))
					&& c.getString("color").equals(r.opt("color")) && c.getString("size").equals(r.opt("size"))) {
				c.put("count", c.getInt("count") + count);
				return ok(null);
			}
		}
		cart.add(obj("id", id(), "m_id", me, "s_id", g.getString("s_id"), "color", r.opt("color"), "size", r.opt("size"),
				"count", count));
		return ok(null);
	}

	/** A goods line of the cart or of an order. */
	private JSONObject line(JSONObject c) throws JSONException {
		JSONObject g = goods.get(c.getString("s_id"));
		return obj("id", c.getString("id"), "color", c.getString("color"), "count", String.valueOf(c.getInt("count")),
				"name", g.getString("s_name"), "oldprice", g.getString("s_oldprice"), "price", g.getString("s_newprice"),
				"size", c.getString("size"), "state", String.valueOf(g.getInt("s_state")),
				"pic", g.getJSONArray("pics").getString(0));
	}

	private String cart(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		JSONArray data = new JSONArray();
		for (JSONObject c : cart) {
			if (c.getString("m_id").equals(me)) {
				data.put(line(c));
			}
		}
		return ok(data);
	}

	private JSONObject cartLine(String me, String id) throws JSONException {
		for (JSONObject c : cart) {
			if (c.getString("m_id").equals(me) && c.getString("id").equals(id.trim())) {
				return c;
			}
		}
		return null;
	}

	/** Deletes the lines of d_id, or sets the counts of the lines of id (both comma lists). */
	private String changeCart(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		if (r.get("d_id") != null) {
			for (String id : r.opt("d_id").split(",")) {
				cart.remove(cartLine(me, id));
			}
			return ok(null);
		}
		String[] ids = r.opt("id").split(",");
		String[] counts = r.opt("count").split(",");
		for (int i = 0; i < ids.length && i < counts.length; i++) {
			JSONObject c = cartLine(me, ids[i]);
			int count = AppServer.number(counts[i], 0);
			if (c != null && count > 0) {
				c.put("count", count);
			}
		}
		return ok(null);
	}

	/** An order, unpaid: bought now (state 0: s_id, color, count) or from the cart (state 1: c_id, count lists). */
	private String createOrder(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		List<JSONObject> lines = new ArrayList<JSONObject>();
		if ("0".equals(r.opt("state"))) {
			if (!goods.containsKey(r.opt("s_id")) || r.num("count", 0) <= 0) {
				return reply(400, "没有这个商品");
			}
			lines.add(obj("id", id(), "m_id", me, "s_id", r.opt("s_id"), "color", r.opt("color"), "size", "",
					"count", r.num("count", 1)));
		} else {
			String[] counts = r.opt("count").split(",");
			String[] ids = r.opt("c_id").split(",");
			for (int i = 0; i < ids.length; i++) {
				JSONObject c = cartLine(me, ids[i]);
				if (c != null) {
					if (i < counts.length && AppServer.number(counts[i], 0) > 0) {
						c.put("count", AppServer.number(counts[i], 0));
					}
					lines.add(c);
				}
			}
			if (lines.isEmpty()) {
				return reply(400, "购物车里没有这些商品");
			}
			cart.removeAll(lines);
		}
		long cents = 0;
		JSONArray items = new JSONArray();
		for (JSONObject c : lines) {
			cents += Math.round(Double.parseDouble(goods.get(c.getString("s_id")).getString("s_newprice")) * 100) * c.getInt("count");
			items.put(line(c));
		}
		String onum = tradeNo();
		JSONObject order = obj("so_id", id(), "m_id", me, "onum", onum, "s_onum", onum,
				"allprice", String.format("%d.%02d", cents / 100, cents % 100), "status", 1, "fname", "", "fordernum", "",
				"time", now(), "data", items);
		orders.add(order);
		// no address: an empty object
		JSONObject ad = new JSONObject();
		for (JSONObject a : addresses) {
			if (a.getString("m_id").equals(me) && "1".equals(a.getString("d_status"))) {
				ad = obj("d_name", a.getString("d_name"), "d_phone", a.getString("d_phone"), "d_address",
						a.getString("d_address"), "d_province", a.getString("d_province"), "d_city", a.getString("d_city"),
						"d_town", a.getString("d_town"), "d_status", "1");
			}
		}
		return ok(obj("onum", order.getString("onum"), "s_onum", order.getString("s_onum"), "allprice",
				order.getString("allprice"), "ad_data", ad));
	}

	/** A shipping address; the newest is the default. */
	private String address(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		for (String key : new String[] { "name", "phone", "province", "city", "town", "adress" }) {
			if (r.opt(key).trim().isEmpty()) {
				return reply(400, "请填写完整的地址");
			}
		}
		for (JSONObject a : addresses) {
			if (a.getString("m_id").equals(me)) {
				a.put("d_status", "0");
			}
		}
		addresses.add(obj("d_id", id(), "m_id", me, "d_name", r.opt("name"), "d_phone", r.opt("phone"), "d_province",
				r.opt("province"), "d_city", r.opt("city"), "d_town", r.opt("town"), "d_address", r.opt("adress"),
				"d_code", r.opt("code"), "d_status", "1"));
		return ok(null);
	}

	private List<JSONObject> ordersOf(String me) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject o : orders) {
			if (o.getString("m_id").equals(me)) {
				mine.add(0, o);
			}
		}
		return mine;
	}

	/** The user's orders, newest first; p_id 0 all, else the status (1 unpaid … 4 done). */
	private String orderList(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		int status = r.num("p_id", 0);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject o : ordersOf(me)) {
			if (status == 0 || o.getInt("status") == status) {
				all.add(o);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject o : page(all, r.num("t_id", 1) - 1, 12)) {
			data.put(obj("p_id", o.getInt("status"), "so_id", o.getString("so_id"), "s_onum", o.getString("s_onum"),
					"allprice", o.getString("allprice"), "fname", o.getString("fname"), "fordernum", o.getString("fordernum"),
					"data", o.getJSONArray("data")));
		}
		return ok(data);
	}

	// ---------------------------------------------------------------- forum

	private JSONObject author(String id) throws JSONException {
		JSONObject u = users.get(id);
		return obj("m_id", id, "m_name", u.getString("m_name"), "m_pic", u.getString("m_pic"));
	}

	private List<JSONObject> floorsOf(String target) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : floors) {
			if (f.getString("target").equals(target)) {
				list.add(f);
			}
		}
		return list;
	}

	private JSONObject post(String s_id) throws JSONException {
		for (JSONObject p : posts) {
			if (p.getString("s_id").equals(s_id)) {
				return p;
			}
		}
		return null;
	}

	/** Type 0 newest first, 1 most liked and commented first, 2 the posts of m_id (when sent). */
	private String forum(AppServer.Request r) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		String type = r.opt("type");
		for (JSONObject p : posts) {
			if (!"2".equals(type) || p.getString("m_id").equals(r.opt("m_id"))) {
				all.add(0, p);
			}
		}
		if ("1".equals(type)) {
			final Map<JSONObject, Integer> heat = new LinkedHashMap<JSONObject, Integer>();
			for (JSONObject p : all) {
				heat.put(p, p.getInt("zcount") + p.getInt("lcount") + floorsOf("s" + p.getString("s_id")).size());
			}
			all.sort((a, b) -> heat.get(b) - heat.get(a));
		}
		JSONArray data = new JSONArray();
		for (JSONObject p : page(all, r.num("t_id", 1) - 1, 12)) {
			JSONObject item = obj("s_id", p.getString("s_id"), "s_title", p.getString("s_title"), "s_pid",
					p.getString("s_pid"), "m_data", author(p.getString("m_id")),
					"pcount", String.valueOf(floorsOf("s" + p.getString("s_id")).size()),
					"zcount", String.valueOf(p.getInt("zcount")), "time", p.getString("time"), "state", "0");
			if ("1".equals(p.getString("s_pid"))) {
				item.put("v_data", obj("v_pic", p.getString("v_pic"), "v_sight", String.valueOf(p.getInt("lcount"))));
			} else {
				JSONObject pics = new JSONObject();
				JSONArray list = p.getJSONArray("pics");
				for (int i = 0; i < list.length() && i < 3; i++) {
					pics.put("pic" + (i + 1), list.getString(i));
				}
				item.put("s_pic", pics);
			}
			data.put(item);
		}
		return ok(data);
	}

	/** A post; each reading counts. */
	private String card(AppServer.Request r) throws JSONException {
		signed(r);
		JSONObject p = post(r.opt("s_id"));
		if (p == null) {
			return reply(400, "没有这个帖子");
		}
		p.put("lcount", p.getInt("lcount") + 1);
		JSONObject u = users.get(p.getString("m_id"));
		return ok(obj("s_data", obj("m_id", u.getString("m_id"), "m_name", u.getString("m_name"), "m_pic",
				u.getString("m_pic"), "lcount", String.valueOf(p.getInt("lcount")),
				"pcount", String.valueOf(floorsOf("s" + p.getString("s_id")).size()),
				"s_content", enc(p.getString("s_content")), "s_time", p.getString("time"),
				"s_title", enc(p.getString("s_title")), "s_pic", p.optJSONArray("pics") == null ? new JSONArray() : p.getJSONArray("pics"))));
	}

	private JSONObject floorJson(JSONObject f) throws JSONException {
		JSONObject u = users.get(f.getString("m_id"));
		JSONArray replies = new JSONArray();
		for (JSONObject c : list(f.getJSONArray("replies"))) {
			replies.put(obj("m_id", c.getString("m_id"), "c_time", c.getString("time"), "m_name",
					users.get(c.getString("m_id")).getString("m_name"), "c_content", enc(c.getString("content"))));
		}
		return obj("sc_id", f.getString("sc_id"), "m_id", u.getString("m_id"), "m_name", u.getString("m_name"),
				"m_pic", u.getString("m_pic"), "time", f.getString("time"), "sc_content", enc(f.getString("content")),
				"c_state", replies.length() > 0 ? "1" : "0", "c_data", replies);
	}

	private String floorList(AppServer.Request r) throws JSONException {
		String target = r.get("k_id") != null ? "k" + r.opt("k_id") : "s" + r.opt("s_id");
		JSONArray data = new JSONArray();
		for (JSONObject f : floorsOf(target)) {
			data.put(floorJson(f));
		}
		return ok(data);
	}

	private JSONObject floorById(String sc_id) throws JSONException {
		for (JSONObject f : floors) {
			if (f.getString("sc_id").equals(sc_id)) {
				return f;
			}
		}
		return null;
	}

	private String floor(AppServer.Request r) throws JSONException {
		signed(r);
		JSONObject f = floorById(r.opt("sc_id"));
		return f == null ? reply(400, "没有这条评论") : ok(floorJson(f));
	}

	/** A new floor (sc_id 0) under a post (s_id) or an interest course (k_id), or a reply in floor sc_id. */
	private String discuss(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		String content = r.opt("content").trim();
		boolean course = r.get("k_id") != null;
		String id = course ? r.opt("k_id") : r.opt("s_id");
		boolean known = course ? interest(id) != null : post(id) != null;
		if (content.isEmpty() || !known) {
			return reply(400, "请填写评论");
		}
		if ("0".equals(r.opt("sc_id")) || r.opt("sc_id").isEmpty()) {
			floors.add(obj("sc_id", id(), "target", (course ? "k" : "s") + id, "m_id", me, "content", content, "time", now(),
					"replies", new JSONArray()));
			return ok(null);
		}
		JSONObject f = floorById(r.opt("sc_id"));
		if (f == null) {
			return reply(400, "没有这条评论");
		}
		f.getJSONArray("replies").put(obj("m_id", me, "to", r.opt("mid"), "content", content, "time", now()));
		return ok(null);
	}

	private String newPost(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		if (r.opt("title").trim().isEmpty() && r.opt("content").trim().isEmpty()) {
			return reply(400, "请填写内容");
		}
		JSONArray pics = new JSONArray();
		for (String pic : r.opt("pic").split(",")) {
			if (!pic.trim().isEmpty()) {
				pics.put(pic.trim());
			}
		}
		boolean video = !r.opt("vedio").trim().isEmpty();
		posts.add(obj("s_id", id(), "m_id", me, "s_title", r.opt("title"), "s_content", r.opt("content"), "s_pid",
				video ? "1" : "0", "pics", pics, "v_url", r.opt("vedio").trim(), "v_pic", pics.length() > 0 ? pics.getString(0) : "",
				"time", now(), "lcount", 0, "zcount", 0));
		return ok(null);
	}

	private JSONObject interest(String id) throws JSONException {
		for (JSONObject k : interests) {
			if (k.getString("s_id").equals(id)) {
				return k;
			}
		}
		return null;
	}

	/** An interest course (k_id) or a video post (s_id, signed), with related items; each view counts. */
	private String videoPost(AppServer.Request r) throws JSONException {
		boolean course = r.get("k_id") != null;
		if (!course) {
			signed(r);
		}
		JSONObject item = course ? interest(r.opt("k_id")) : post(r.opt("s_id"));
		if (item == null) {
			return reply(400, "没有这个视频");
		}
		String key = course ? "kcount" : "lcount";
		item.put(key, item.getInt(key) + 1);
		JSONObject author = users.get(item.getString("m_id"));
		String id = item.getString("s_id");
		JSONArray products = new JSONArray();
		JSONArray related = new JSONArray();
		if (course) {
			JSONArray ids = item.getJSONArray("goods");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject g = goods.get(ids.getString(i));
				products.put(obj("s_id", g.getString("s_id"), "s_name", g.getString("s_name"), "s_keyword", g.getString("s_name")));
			}
		}
		for (JSONObject o : course ? interests : posts) {
			if (!o.getString("s_id").equals(id) && (course || "1".equals(o.getString("s_pid"))) && related.length() < 4) {
				related.put(obj("s_id", o.getString("s_id"), "s_title", enc(course ? o.getString("content") : o.getString("s_title")),
						"s_pic", course ? o.getString("pic") : o.getString("v_pic")));
			}
		}
		String url = item.getString("v_url");
		return ok(obj("v_id", id, "v_url", url.startsWith("/") ? MEDIA + url : url,
				"c_state", "0",
				"s_data", obj("m_id", author.getString("m_id"), "s_title", enc(course ? item.getString("content") : item.getString("s_title")),
						"m_name", author.getString("m_name"), "m_pic", author.getString("m_pic"),
						"pcount", String.valueOf(floorsOf((course ? "k" : "s") + id).size()), "s_time", item.getString("time"),
						"lcount", String.valueOf(item.getInt(key)), "zcount", String.valueOf(item.optInt("zcount"))),
				"product", products, "a_data", related));
	}

	// ---------------------------------------------------------------- notices and messages

	/** Comments by others on the user's posts and floors, newest first. */
	private List<JSONObject> commentsTo(String me) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : floors) {
			JSONObject p = f.getString("target").startsWith("s") ? post(f.getString("target").substring(1)) : null;
			if (p != null && p.getString("m_id").equals(me) && !f.getString("m_id").equals(me)) {
				list.add(0, obj("post", p, "floor", f, "m_id", f.getString("m_id"), "content", f.getString("content"),
						"time", f.getString("time")));
			}
			for (JSONObject c : list(f.getJSONArray("replies"))) {
				boolean toMe = me.equals(c.optString("to")) || c.optString("to").isEmpty() && f.getString("m_id").equals(me);
				if (p != null && toMe && !c.getString("m_id").equals(me)) {
					list.add(0, obj("post", p, "floor", f, "m_id", c.getString("m_id"), "content", c.getString("content"),
							"time", c.getString("time")));
				}
			}
		}
		return list;
	}

	private List<JSONObject> guidancesOf(String me) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject q : questions) {
			if (q.getString("m_id").equals(me)) {
				list.add(0, q);
			}
		}
		return list;
	}

	/** The user's messages of each kind: orders, events, comments, notices, answered questions, marked homework. */
	private int[] messages(String me) throws JSONException {
		int answered = 0;
		for (JSONObject q : guidancesOf(me)) {
			answered += q.getInt("state") == 2 ? 1 : 0;
		}
		int marked = 0;
		for (JSONObject h : homeworkOf(me)) {
			marked += h.getInt("state") == 0 ? 1 : 0;
		}
		return new int[] { ordersOf(me).size(), seed.getJSONArray("events").length(), commentsTo(me).size(),
				seed.getJSONArray("notices").length(), answered, marked };
	}

	/** Listing the messages of a kind reads them: they count as unread no more. */
	private void read(String me, int kind) throws JSONException {
		seen.put(me + ":" + kind, messages(me)[kind]);
	}

	/** The unread messages of each kind: those that came since the user last listed that kind. */
	private String messageCounts(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		int[] counts = messages(me);
		int all = 0;
		for (int i = 0; i < counts.length; i++) {
			Integer read = seen.get(me + ":" + i);
			counts[i] = Math.max(0, counts[i] - (read == null ? 0 : read));
			all += counts[i];
		}
		return ok(obj("ddcount", String.valueOf(counts[0]), "hdcount", String.valueOf(counts[1]),
				"plcount", String.valueOf(counts[2]), "tzcount", String.valueOf(counts[3]),
				"zdcount", String.valueOf(counts[4]), "zycount", String.valueOf(counts[5]), "state", all > 0 ? "1" : "0"));
	}

	private String notices(AppServer.Request r) throws JSONException {
		read(signed(r).getString("m_id"), 3);
		List<JSONObject> all = list(seed.getJSONArray("notices"));
		Collections.reverse(all);
		JSONArray data = new JSONArray();
		for (JSONObject n : page(all, r.num("t_id", 1) - 1, 12)) {
			// the text alone: the app shows it beside the picture, with no markup
			data.put(obj("n_pic", new JSONArray().put(n.getString("n_pic")), "n_title", n.getString("n_title"),
					"n_content", enc(n.getString("n_content").replaceAll("<[^>]*>", "")), "n_addtime", n.getString("n_addtime")));
		}
		return ok(data);
	}

	private String events(AppServer.Request r) throws JSONException {
		read(signed(r).getString("m_id"), 1);
		JSONArray data = new JSONArray();
		for (JSONObject n : page(list(seed.getJSONArray("events")), r.num("t_id", 1) - 1, 12)) {
			data.put(obj("n_title", enc(n.getString("n_title")), "n_content", n.getString("n_pic"), "n_url",
					n.getString("n_url"), "n_addtime", n.getString("n_addtime")));
		}
		return ok(data);
	}

	private String commentMessages(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		read(me, 2);
		JSONArray data = new JSONArray();
		for (JSONObject c : page(commentsTo(me), r.num("t_id", 1) - 1, 12)) {
			data.put(obj("s_title", c.getJSONObject("post").getString("s_title"), "sc_addtime", c.getString("time"),
					"sc_content", enc(c.getString("content")), "sc_did", c.getJSONObject("post").getString("s_id"),
					"sc_fid", c.getJSONObject("floor").getString("sc_id"), "m_data", author(c.getString("m_id"))));
		}
		return ok(data);
	}

	private JSONObject guidanceOf(String me, String id) throws JSONException {
		for (JSONObject q : guidancesOf(me)) {
			if (q.getString("id").equals(id)) {
				return q;
			}
		}
		return null;
	}

	/** The user's questions to the teacher: 1 awaiting an answer, 2 answered, 3 resolved. */
	private String guidances(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		read(me, 4);
		JSONArray data = new JSONArray();
		for (JSONObject q : page(guidancesOf(me), r.num("t_id", 1) - 1, 12)) {
			data.put(obj("id", q.getString("id"), "content", enc(q.getString("content")), "t_content",
					enc(q.getString("answer")), "state", q.getInt("state"), "addtime", q.getString("time"),
					"time", q.getString("t_time")));
		}
		return ok(data);
	}

	private String guidance(AppServer.Request r) throws JSONException {
		JSONObject q = guidanceOf(signed(r).getString("m_id"), r.opt("id"));
		if (q == null) {
			return reply(400, "没有这个问题");
		}
		JSONArray more = new JSONArray();
		for (JSONObject m : list(q.getJSONArray("more"))) {
			JSONArray replies = new JSONArray();
			for (JSONObject a : list(m.getJSONArray("answers"))) {
				replies.put(obj("t_content", enc(a.getString("content")), "t_time", a.getString("time")));
			}
			more.put(obj("s_content", enc(m.getString("content")), "s_pic", m.getString("pic"), "s_time",
					m.getString("time"), "s_data", replies));
		}
		return ok(obj("id", q.getString("id"), "content", enc(q.getString("content")), "pic", q.getString("pic"),
				"t_content", enc(q.getString("answer")), "state", q.getInt("state"), "addtime", q.getString("time"),
				"data", more));
	}

	/** Type 0 marks an answered question resolved; type 1 asks a follow-up, which awaits the teacher. */
	private String guidanceUp(AppServer.Request r) throws JSONException {
		JSONObject q = guidanceOf(signed(r).getString("m_id"), r.opt("id"));
		if (q == null || q.getInt("state") != 2) {
			return reply(400, "这个问题还没有回答");
		}
		if ("0".equals(r.opt("type"))) {
			q.put("state", 3);
			return ok(null);
		}
		String content = dec(r.opt("content")).trim();
		if (content.isEmpty() && r.opt("pic").isEmpty()) {
			return reply(400, "请填写问题");
		}
		q.getJSONArray("more").put(obj("content", content, "pic", r.opt("pic"), "time", now(), "answers", new JSONArray()));
		q.put("state", 1);
		return ok(null);
	}

	/**
	 * The homework of the videos that the user has opened: 1 not done, 0 handed in and marked (its result
	 * is the teacher's word). Each is known by the video's id.
	 */
	private List<JSONObject> homeworkOf(String me) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject v : videos.values()) {
			String v_id = v.getString("v_id");
			if (v.getJSONArray("homework").length() == 0 || !watched.contains(me + ":" + v_id)) {
				continue;
			}
			JSONObject done = null;
			for (JSONObject a : answers) {
				if (a.getString("m_id").equals(me) && "0".equals(a.getString("t_id")) && a.getString("v_id").equals(v_id)) {
					done = a;
				}
			}
			JSONObject first = v.getJSONArray("homework").getJSONObject(0);
			list.add(obj("id", v_id, "type", "课后作业", "tname",
					users.get(moduleOf.get(v_id).getString("m_id")).getString("m_name"), "content",
					done == null ? first.getString("h_content") : done.getString("result"), "title", v.getString("v_name"),
					"h_type", Integer.parseInt(first.getString("h_type")), "pic", done == null || done.getString("af_pic").isEmpty()
							? v.getString("v_pic") : done.getString("af_pic"),
					"state", done == null ? 1 : 0, "addtime", done == null ? "" : done.getString("time"),
					"time", done == null ? "" : done.getString("time")));
		}
		return list;
	}

	private String homeworks(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		read(me, 5);
		boolean complete = "0".equals(r.opt("p_id"));
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject h : homeworkOf(me)) {
			if (complete == (h.getInt("state") == 0)) {
				all.add(h);
			}
		}
		JSONArray data = new JSONArray();
		for (JSONObject h : page(all, r.num("t_id", 1) - 1, 12)) {
			JSONObject item = new JSONObject(h.toString());
			item.remove("pic");
			item.remove("addtime");
			data.put(item);
		}
		return ok(data);
	}

	private String homeworkDetail(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		for (JSONObject h : homeworkOf(me)) {
			if (h.getString("id").equals(r.opt("id"))) {
				return ok(h.put("content", enc(h.getString("content"))).put("title", enc(h.getString("title")))
						.put("state", String.valueOf(h.getInt("state"))));
			}
		}
		return reply(400, "没有这份作业");
	}

	/** The order assistant: the user's orders, newest first; none is paid. */
	private String orderNotices(AppServer.Request r) throws JSONException {
		String me = signed(r).getString("m_id");
		read(me, 0);
		JSONArray data = new JSONArray();
		for (JSONObject o : page(ordersOf(me), r.num("t_id", 1) - 1, 12)) {
			JSONObject first = o.getJSONArray("data").getJSONObject(0);
			data.put(obj("type", "0", "id", o.getString("so_id"), "name", first.getString("name"), "onum",
					o.getString("onum"), "pic", first.getString("pic"), "price", o.getString("allprice"),
					"state", o.getInt("status") == 1 ? "1" : "0", "time", o.getString("time")));
		}
		return ok(data);
	}

	// ---------------------------------------------------------------- helpers

	/** Follows as "a>b" (user a follows user b), from pairs [a, b] such as the seed's. */
	static Set<String> follows(JSONArray pairs) throws JSONException {
		Set<String> follows = new LinkedHashSet<String>();
		for (int i = 0; i < pairs.length(); i++) {
			follows.add(pairs.getJSONArray(i).getString(0) + ">" + pairs.getJSONArray(i).getString(1));
		}
		return follows;
	}

	/** Whom user id follows. */
	static List<String> followsOf(Set<String> follows, String id) {
		List<String> ids = new ArrayList<String>();
		for (String pair : follows) {
			if (pair.startsWith(id + ">")) {
				ids.add(pair.substring(id.length() + 1));
			}
		}
		return ids;
	}

	/** Who follows user id. */
	static List<String> fansOf(Set<String> follows, String id) {
		List<String> ids = new ArrayList<String>();
		for (String pair : follows) {
			if (pair.endsWith(">" + id)) {
				ids.add(pair.substring(0, pair.length() - id.length() - 1));
			}
		}
		return ids;
	}

	/** The posts of user id. */
	static List<JSONObject> postsOf(List<JSONObject> posts, String id) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject p : posts) {
			if (p.getString("m_id").equals(id)) {
				mine.add(p);
			}
		}
		return mine;
	}

	/** The user of that phone, or null. */
	static JSONObject byPhone(Map<String, JSONObject> users, String phone) throws JSONException {
		for (JSONObject u : users.values()) {
			if (u.getString("m_phone").equals(phone.trim())) {
				return u;
			}
		}
		return null;
	}

	/** How many users have bought id, of the purchases "uid:id". */
	static int buyers(Set<String> bought, String id) {
		int n = 0;
		synchronized (bought) {
			for (String key : bought) {
				if (key.endsWith(":" + id)) {
					n++;
				}
			}
		}
		return n;
	}

	/** The name of the seed's category t_id, or "". */
	static String typeName(JSONObject seed, String t_id) throws JSONException {
		for (JSONObject t : list(seed.getJSONArray("types"))) {
			if (t.getString("t_id").equals(t_id)) {
				return t.getString("t_name");
			}
		}
		return "";
	}

	private String id() {
		return String.valueOf(next++);
	}

	private String tradeNo() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next++;
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** URL-encoded, for the fields that the app URL-decodes. */
	static String enc(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	/** A field that the app sent URL-encoded (CommonUtils.urlencode) before the form encoding. */
	private static String dec(String text) {
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject obj(Object... pairs) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add((JSONObject) array.get(i));
		}
		return list;
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(page, 0) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static String ok(Object data) throws JSONException {
		JSONObject answer = obj("error", 200, "msg", "成功");
		if (data != null) {
			answer.put("data", data);
		}
		return answer.toString();
	}

	/** An answer with no data: an error, or a success (200) whose message the app shows. */
	private static String reply(int error, String msg) throws JSONException {
		return obj("error", error, "msg", msg).toString();
	}
}
