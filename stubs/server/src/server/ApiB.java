/*
 * stubs/server: version B's API, POST http://app.example/index.php/<controller>/<action> (the app's
 * http/HttpUtil, called through handler.Helper), with the flat answers that its screens read: "info" to
 * show, "state" ("0" mostly means done), "data" (read as an object or through Gson onto bean/*bean) and,
 * for paged lists, "p", the next page to ask for. The user is the uid sent (data.m_id of the login).
 * B keeps users, carts, orders and posts of its own; the catalogue is the seed's, where B's course is A's
 * module, B's package A's pack and B's lesson A's video. Pictures are paths behind http://app.example.
 */
package server;

import static server.ApiA.buyers;
import static server.ApiA.byPhone;
import static server.ApiA.fansOf;
import static server.ApiA.follows;
import static server.ApiA.followsOf;
import static server.ApiA.list;
import static server.ApiA.now;
import static server.ApiA.obj;
import static server.ApiA.page;
import static server.ApiA.postsOf;
import static server.ApiA.typeName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiB {

	/** Where B's screens find pictures and videos (HttpUtil.piaopl). */
	private static final String HOST = "http://app.example";
	private static final int PAGE = 10;

	/**
	 * Purchases, as "uid:p_id". No call of the API adds one: payment always stays unpaid, so only a
	 * test sets a purchase, by code of its own.
	 */
	static final Set<String> bought = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Shop orders' states by so_id: "2" paid and sent, "0" done. No call of the API sets one: payment always
	 * stays unpaid, so only a test moves an order on, by code of its own.
	 */
	static final Map<String, String> shipped = Collections.synchronizedMap(new HashMap<String, String>());

	private final JSONObject seed;
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** "a>b": user a follows user b. */
	private final Set<String> follows;
	/** Courses (A's modules) and packages (A's packs), by p_id. */
	private final Map<String, JSONObject> courses = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> packages = new LinkedHashMap<String, JSONObject>();
	/** Lessons (A's videos) by s_id, and the course of each. */
	private final Map<String, JSONObject> lessons = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> courseOf = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> slots = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> goods = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> videos;
	private final List<JSONObject> posts;
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** "uid:s_id" likes, and the likes and comments that the post's author has not yet read. */
	private final Set<String> likes = new LinkedHashSet<String>();
	private final Set<String> unread = new LinkedHashSet<String>();
	/** "uid:p_id" favourites, and the courses that each user has opened a lesson of. */
	private final Set<String> favourites = new LinkedHashSet<String>();
	private final Set<String> studied = new LinkedHashSet<String>();
	/** "uid:s_id" of the lessons played to the end. */
	private final Set<String> finished = new LinkedHashSet<String>();
	private final List<JSONObject> bookings = new ArrayList<JSONObject>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private final List<JSONObject> homework;
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** The users whose phone was checked for a phone change (string/checktel). */
	private final Set<String> phoneChecked = new HashSet<String>();
	private final List<JSONObject> cart = new ArrayList<JSONObject>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final List<JSONObject> addresses = new ArrayList<JSONObject>();
	private final Random random = new Random();
	private int next = 1000;

	ApiB(JSONObject seed) throws JSONException {
		this.seed = seed;
		for (JSONObject u : list(seed.getJSONArray("users"))) {
			users.put(u.getString("m_id"), obj("m_id", u.getString("m_id"), "m_account", u.getString("phone"),
					"m_phone", u.getString("phone"), "pass", u.getString("pwd"), "m_name", u.getString("m_name"),
					"m_pic", u.getString("m_pic"), "m_content", u.getString("m_content"), "m_male", u.getString("m_male"),
					"m_address", u.getString("m_address"), "m_ntitle", u.getString("m_age"),
					"m_status", u.getBoolean("teacher") ? "1" : "0", "m_addtime", "2016-01-01 09:00"));
		}
		follows = follows(seed.getJSONArray("follows"));
		for (JSONObject m : list(seed.getJSONArray("modules"))) {
			courses.put(m.getString("p_id"), m);
			for (JSONObject s : list(m.getJSONArray("sections"))) {
				for (JSONObject v : list(s.getJSONArray("videos"))) {
					lessons.put(v.getString("v_id"), v);
					courseOf.put(v.getString("v_id"), m);
				}
			}
		}
		for (JSONObject p : list(seed.getJSONArray("packs"))) {
			packages.put(p.getString("pa_id"), p);
		}
		for (JSONObject school : list(seed.getJSONArray("schools"))) {
			for (JSONObject slot : list(school.getJSONArray("tr_times"))) {
				slots.put(slot.getString("tr_id"), slot.put("tr_school", school.getString("tr_school")));
			}
		}
		for (JSONObject g : list(seed.getJSONArray("goods"))) {
			goods.put(g.getString("s_id"), g);
		}
		videos = list(seed.getJSONArray("interests"));
		for (JSONObject v : videos) {
			v.put("s_view", 0);
		}
		posts = list(seed.getJSONArray("posts"));
		for (JSONObject c : list(seed.getJSONArray("comments"))) {
			comments.add(obj("sc_id", id(), "did", c.getString("s_id"), "m_id", c.getString("m_id"), "content",
					c.getString("content"), "time", c.getString("time")));
		}
		homework = list(seed.getJSONArray("homework"));
		for (JSONObject h : homework) {
			h.put("status", "1").put("gold", "").put("comment", "").put("htime", "");
		}
	}

	String answer(AppServer.Request r) {
		String call = r.path.substring("/index.php".length()).replaceAll("^/+|/+$", "").toLowerCase();
		try {
			return call(call, r);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private String call(String call, AppServer.Request r) throws JSONException {
		switch (call) {
		// account
		case "string/login":
			return login(r);
		case "string/bind":
			return code(r);
		case "string/reg":
			return register(r);
		case "string/resetpass":
			return resetPassword(r);
		case "string/checktel":
			return checkPhone(r);
		case "string/bindtel":
			return bindPhone(r);
		// user
		case "usrstr/person":
			return person(r);
		case "usrstr/datasave":
			return saveProfile(r);
		case "usrstr/fedback":
			return fedback(r);
		case "usrstr/myfollowers":
			return people(r, true);
		case "usrstr/myfans":
			return people(r, false);
		case "spcstr/atten":
			return follow(r);
		case "usrstr/myspace":
			return postList(r, "mine");
		// home and courses
		case "string/roll":
			return obj("data", seedList("rolls")).toString();
		case "string/daynew":
			return obj("data", courseList(newest())).toString();
		case "string/daytui":
		case "pacstr/packfen":
			return obj("data", courseList(rated())).toString();
		case "string/type":
			return obj("data", seed.getJSONArray("types")).toString();
		case "string/package":
			return obj("data", courseList("hot".equals(r.opt("type")) ? rated()
					: "new".equals(r.opt("type")) ? newest() : ofType(r.opt("type")))).toString();
		case "pacstr/packread":
			return courseDetail(r);
		case "pacstr/coll":
			return favourite(r);
		case "pacstr/lesson":
			return lesson(r);
		case "pacstr/lesread":
			return lessonRead(r);
		case "pacstr/subtry":
			return book(r);
		case "pacstr/hstate":
			return finish(r);
		case "usrstr/study":
			return studyList(r);
		case "usrstr/tschool":
			return teacherCourses(r);
		case "usrstr/collpack":
			return favourites(r);
		case "usrstr/colldel":
			return unfavourite(r);
		case "pacstr/free":
			return freeVideos(r);
		case "pacstr/freedetail":
			return freeVideo(r);
		// teacher and student
		case "usrstr/getask":
		case "usrstr/hdread":
			return chat(r);
		case "usrstr/ask":
			return ask(r);
		case "usrstr/hudong":
			return threads(r.opt("tid"), true);
		case "usrstr/stuhudong":
			return threads(r.opt("uid"), false);
		case "pacstr/subwork":
			return handIn(r);
		case "usrstr/homework":
			return homeworkList(r, false);
		case "usrstr/thomework":
			return homeworkList(r, true);
		case "usrstr/pgwork":
			return grade(r);
		// community
		case "spcstr/spnew":
			return postList(r, "new");
		case "spcstr/sphot":
			return postList(r, "hot");
		case "spcstr/subspace":
			return newPost(r);
		case "spcstr/detail":
			return postDetail(r);
		case "spcstr/plspace":
			return comment(r);
		case "spcstr/zspace":
			return like(r);
		case "spcstr/message":
			return messageCounts(r);
		case "spcstr/msgread":
			return postList(r, "2".equals(r.opt("type")) ? "commented" : "liked");
		// notices, search
		case "string/notice":
			return notices(r);
		case "string/ticeread":
			return notice(r);
		case "string/search":
			return search(r);
		// shop
		case "shopstr/index":
			return shopIndex();
		case "shopstr/shoplist":
			return shopList(r);
		case "shopstr/detail":
			return goodsDetail(r);
		case "shopstr/addshop":
			return addToCart(r);
		case "shopstr/buycar":
			return cart(r);
		case "shopstr/savecar":
			return saveCart(r);
		case "shopstr/addsorder":
			return createOrder(r);
		case "shopstr/shop_order":
			return orderList(r, null);
		case "shopstr/nopay_order":
			return orderList(r, "1");
		case "shopstr/yepay_order":
			return orderList(r, "2");
		case "shopstr/done_order":
			return orderList(r, "0");
		case "shopstr/delorder":
			return deleteOrder(r);
		case "shopstr/orderdetail":
			return orderDetail(r);
		case "shopstr/addadr":
			return saveAddress(r);
		case "shopstr/deladr":
			return deleteAddress(r);
		case "shopstr/myaddress":
			return myAddresses(r);
		// buying and paying: nothing is ever paid
		case "stringpay/dobuy":
			return buyCourse(r);
		case "stringpay/shop_alipay":
			return payOrder(r);
		case "stringpay/alisuc":
		case "stringpay/shop_alipay_suc":
			return said("1", "未支付");
		default:
			return said("1", "没有这个接口：" + call);
		}
	}

	// ---------------------------------------------------------------- account

	/** The user of uid, or null. */
	private JSONObject user(AppServer.Request r) {
		return users.get(r.opt("uid"));
	}

	private String login(AppServer.Request r) throws JSONException {
		JSONObject u = byPhone(users, r.opt("account"));
		if (u == null || !u.getString("pass").equals(r.opt("pass"))) {
			return said("1", "账号或密码错误");
		}
		return obj("state", "0", "info", "登录成功", "data", profile(u)).toString();
	}

	/**
	 * The SMS code: "bind" is for a phone not yet registered (state 3 when it is), "reset" for a registered one.
	 * Every answer carries code (empty on a refusal): the screens read it before they show info.
	 */
	private String code(AppServer.Request r) throws JSONException {
		String phone = r.opt("phone").trim();
		boolean known = byPhone(users, phone) != null;
		if ("bind".equals(r.opt("action")) && known) {
			return obj("state", "3", "info", "该手机号已经绑定", "code", "").toString();
		}
		if (phone.isEmpty() || !"bind".equals(r.opt("action")) && !known) {
			return obj("state", "1", "info", "该手机号还没有注册", "code", "").toString();
		}
		return obj("state", "0", "info", "验证码已发送", "code", String.format("%06d", random.nextInt(1000000))).toString();
	}

	private String register(AppServer.Request r) throws JSONException {
		String phone = r.opt("phone").trim();
		if (phone.isEmpty() || r.opt("pass").isEmpty()) {
			return said("1", "请填写手机号和密码");
		}
		if (byPhone(users, phone) != null) {
			return said("3", "该手机号已经注册过了");
		}
		String id = id();
		users.put(id, obj("m_id", id, "m_account", phone, "m_phone", phone, "pass", r.opt("pass"), "m_name", phone,
				"m_pic", "", "m_content", "", "m_male", "0", "m_address", "", "m_ntitle", "", "m_status", "0",
				"m_addtime", now()));
		return said("0", "注册成功");
	}

	private String resetPassword(AppServer.Request r) throws JSONException {
		JSONObject u = byPhone(users, r.opt("phone"));
		if (u == null || r.opt("pass").isEmpty()) {
			return said("1", "该手机号还没有注册");
		}
		u.put("pass", r.opt("pass"));
		return said("0", "密码修改成功");
	}

	/** The first step of a phone change: is this the account's phone? The user may then bind a new one. */
	private String checkPhone(AppServer.Request r) throws JSONException {
		JSONObject u = user(r);
		boolean same = u != null && u.getString("m_phone").equals(r.opt("phone").trim());
		if (same) {
			phoneChecked.add(r.opt("uid"));
		}
		return same ? said("0", "验证通过") : said("1", "手机号与账号不符");
	}

	/**
	 * Binds the account, once its phone was checked, to a new phone that no other account has, and
	 * sends the new phone the SMS code that the app asks the user for.
	 */
	private String bindPhone(AppServer.Request r) throws JSONException {
		JSONObject u = user(r);
		String phone = r.opt("phone").trim();
		if (u == null || phone.isEmpty()) {
			return said("1", "请先登录");
		}
		if (!phoneChecked.contains(r.opt("uid"))) {
			return said("1", "请先验证原手机号");
		}
		if (byPhone(users, phone) != null) {
			return said("3", "该手机号已经绑定");
		}
		phoneChecked.remove(r.opt("uid"));
		u.put("m_phone", phone).put("m_account", phone);
		return obj("state", "0", "info", "验证码已发送，手机号已更换", "code", String.format("%06d", random.nextInt(1000000)))
				.toString();
	}

	/** A user as the app shows him: his profile and counts, never his password. */
	private JSONObject profile(JSONObject u) throws JSONException {
		JSONObject p = new JSONObject(u.toString());
		p.remove("pass");
		String id = u.getString("m_id");
		return p.put("gcount", String.valueOf(followsOf(follows, id).size()))
				.put("fcount", String.valueOf(fansOf(follows, id).size())).put("mcount", String.valueOf(postsOf(posts, id).size()));
	}

	// ---------------------------------------------------------------- user

	private String person(AppServer.Request r) throws JSONException {
		JSONObject u = user(r);
		return u == null ? said("1", "请先登录") : obj("state", "0", "data", profile(u)).toString();
	}

	/** Profile edit; pic is the new avatar as Base64 (of the given type), or empty to keep the old one. */
	private String saveProfile(AppServer.Request r) throws JSONException {
		JSONObject u = user(r);
		if (u == null) {
			return said("1", "请先登录");
		}
		if (!r.opt("name").trim().isEmpty()) {
			u.put("m_name", r.opt("name").trim());
		}
		u.put("m_ntitle", r.opt("age")).put("m_address", r.opt("address")).put("m_content", r.opt("content"));
		if ("0".equals(r.opt("sex")) || "1".equals(r.opt("sex"))) {
			u.put("m_male", r.opt("sex"));
		}
		String pic = picture(r.opt("pic"), r.opt("type"), "head");
		if (pic != null) {
			u.put("m_pic", pic);
		}
		return said("0", "保存成功");
	}

	/** Stores a Base64 picture and gives its path; null when there is none or it does not decode. */
	private static String picture(String base64, String type, String kind) {
		if (base64.trim().isEmpty()) {
			return null;
		}
		try {
			byte[] data = Base64.getMimeDecoder().decode(base64.trim());
			return AppServer.store(kind, new AppServer.Part("pic", "pic." + (type.isEmpty() ? "png" : type), data));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The pictures of a post or homework: uploaded files, and Base64 ones in "pic". */
	private static List<String> pictures(AppServer.Request r, String kind) {
		List<String> paths = new ArrayList<String>();
		for (AppServer.Part part : r.files) {
			paths.add(AppServer.store(kind, part));
		}
		String pic = picture(r.opt("pic"), r.opt("type"), kind);
		if (pic != null) {
			paths.add(pic);
		}
		return paths;
	}

	private String fedback(AppServer.Request r) throws JSONException {
		if (r.opt("content").trim().isEmpty()) {
			return said("1", "请填写反馈内容");
		}
		feedback.add(obj("content", r.opt("content"), "contact", r.opt("contact"), "time", now()));
		return said("0", "提交成功");
	}

	/** Whom the user follows, or who follows him; gz_state "1" when the user follows that one. */
	private String people(AppServer.Request r, boolean followed) throws JSONException {
		String me = r.opt("uid");
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (String id : followed ? followsOf(follows, me) : fansOf(follows, me)) {
			JSONObject u = users.get(id);
			all.add(obj("m_id", id, "m_name", u.getString("m_name"), "m_pic", u.getString("m_pic"), "m_content",
					u.getString("m_content"), "m_status", u.getString("m_status"), "f_id", id,
					"gz_state", follows.contains(me + ">" + id) ? "1" : "0", "ngcount",
					String.valueOf(followsOf(follows, id).size()), "nfcount", String.valueOf(fansOf(follows, id).size()),
					"nmcount", String.valueOf(postsOf(posts, id).size())));
		}
		return paged(all, r);
	}

	/** Follows gid, or stops following him; state "0" means following now. */
	private String follow(AppServer.Request r) throws JSONException {
		String me = r.opt("uid");
		String other = r.opt("gid");
		if (!users.containsKey(me) || !users.containsKey(other) || me.equals(other)) {
			return said("1", "不能关注这个用户");
		}
		String pair = me + ">" + other;
		if (follows.remove(pair)) {
			return said("1", "已取消关注");
		}
		follows.add(pair);
		return said("0", "关注成功");
	}

	// ---------------------------------------------------------------- courses

	private JSONArray seedList(String name) throws JSONException {
		return seed.getJSONArray(name);
	}

	private boolean isPackage(JSONObject c) {
		return c.has("pa_id");
	}

	private String idOf(JSONObject c) throws JSONException {
		return isPackage(c) ? c.getString("pa_id") : c.getString("p_id");
	}

	private JSONObject course(String id) {
		return courses.containsKey(id) ? courses.get(id) : packages.get(id);
	}

	/** The courses of a course (itself) or of a package (its modules). */
	private List<JSONObject> partsOf(JSONObject c) throws JSONException {
		if (!isPackage(c)) {
			return Collections.singletonList(c);
		}
		List<JSONObject> parts = new ArrayList<JSONObject>();
		JSONArray ids = c.getJSONArray("modules");
		for (int i = 0; i < ids.length(); i++) {
			parts.add(courses.get(ids.getString(i)));
		}
		return parts;
	}

	private List<JSONObject> lessonsOf(JSONObject c) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject part : partsOf(c)) {
			for (JSONObject s : list(part.getJSONArray("sections"))) {
				list.addAll(list(s.getJSONArray("videos")));
			}
		}
		return list;
	}

	private JSONObject teacherOf(JSONObject c) throws JSONException {
		return users.get(partsOf(c).get(0).getString("m_id"));
	}

	/** Courses and packages as the home, list, search and study screens show them (p_type "0" course, "1" package). */
	private JSONArray courseList(List<JSONObject> items) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject c : items) {
			JSONObject t = teacherOf(c);
			data.put(obj("p_id", idOf(c), "p_name", c.optString("p_name", c.optString("pa_name")), "p_pic",
					c.optString("p_pic", c.optString("pa_pic")), "p_price", c.optString("p_price", c.optString("pa_price")),
					"kjsum", String.valueOf(lessonsOf(c).size()), "p_type", isPackage(c) ? "1" : "0",
					"m_pic", t.getString("m_pic"), "m_name", t.getString("m_name"), "m_id", t.getString("m_id")));
		}
		return data;
	}

	private List<JSONObject> everything() {
		List<JSONObject> all = new ArrayList<JSONObject>(courses.values());
		all.addAll(packages.values());
		return all;
	}

	/** The newest courses and packages first (the seed lists them oldest first). */
	private List<JSONObject> newest() {
		List<JSONObject> all = everything();
		Collections.reverse(all);
		return all;
	}

	/** The best rated first. */
	private List<JSONObject> rated() {
		List<JSONObject> all = everything();
		all.sort((a, b) -> Integer.parseInt(b.optString("p_znum", b.optString("pa_znum")))
				- Integer.parseInt(a.optString("p_znum", a.optString("pa_znum"))));
		return all;
	}

	/** The courses of a category, and the packages that hold one. */
	private List<JSONObject> ofType(String type) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : everything()) {
			for (JSONObject part : partsOf(c)) {
				if (part.getString("t_id").equals(type) && !list.contains(c)) {
					list.add(c);
				}
			}
		}
		return list;
	}

	private JSONArray lessonJson(List<JSONObject> list) throws JSONException {
		JSONArray son = new JSONArray();
		for (JSONObject v : list) {
			son.put(obj("s_id", v.getString("v_id"), "s_title", v.getString("v_name"), "s_videotime", v.getString("v_time")));
		}
		return son;
	}

	/**
	 * A course or package: buy "0" when the user has bought it; son lists a course's lessons, or a
	 * package's courses with theirs.
	 */
	private String courseDetail(AppServer.Request r) throws JSONException {
		JSONObject c = course(r.opt("pid"));
		if (c == null) {
			return said("1", "没有这个课程");
		}
		String id = idOf(c);
		JSONObject t = teacherOf(c);
		JSONArray son = new JSONArray();
		if (isPackage(c)) {
			for (JSONObject part : partsOf(c)) {
				son.put(obj("p_id", part.getString("p_id"), "p_name", part.getString("p_name"), "son",
						lessonJson(lessonsOf(part))));
			}
		} else {
			son = lessonJson(lessonsOf(c));
		}
		JSONObject data = obj("p_id", id, "m_id", t.getString("m_id"), "cstate",
				favourites.contains(r.opt("uid") + ":" + id) ? "0" : "1", "p_pic", c.optString("p_pic", c.optString("pa_pic")),
				"p_name", c.optString("p_name", c.optString("pa_name")), "p_price", c.optString("p_price", c.optString("pa_price")),
				"t_name", typeName(seed, partsOf(c).get(0).getString("t_id")), "sum", String.valueOf(buyers(bought, id)),
				"snum", String.valueOf(lessonsOf(c).size()),
				"m_name", t.getString("m_name"), "m_content", t.getString("m_content"), "m_pic", t.getString("m_pic"),
				"p_content", c.optString("p_content", c.optString("pa_content")));
		return obj("state", 0, "buy", bought.contains(r.opt("uid") + ":" + id) ? "0" : "1", "data", data, "son", son)
				.toString();
	}

	/** Adds the course to the user's favourites, or takes it out; cstate "0" means a favourite now. */
	private String favourite(AppServer.Request r) throws JSONException {
		if (user(r) == null || course(r.opt("pid")) == null) {
			return said("1", "请先登录");
		}
		String key = r.opt("uid") + ":" + idOf(course(r.opt("pid")));
		if (!favourites.remove(key)) {
			favourites.add(key);
		}
		return obj("state", "0", "data", obj("cstate", favourites.contains(key) ? "0" : "1")).toString();
	}

	/** May the user watch the lesson: bought, and the lesson before it played to the end ("0" each). */
	private String lesson(AppServer.Request r) throws JSONException {
		JSONObject c = course(r.opt("pid"));
		List<JSONObject> list = c == null ? new ArrayList<JSONObject>() : lessonsOf(c);
		int at = -1;
		for (int i = 0; i < list.size(); i++) {
			at = list.get(i).getString("v_id").equals(r.opt("sid")) ? i : at;
		}
		if (at < 0) {
			return said("1", "没有这节课");
		}
		String paid = bought.contains(r.opt("uid") + ":" + idOf(c)) ? "0" : "1";
		boolean open = at == 0 || finished.contains(r.opt("uid") + ":" + list.get(at - 1).getString("v_id"));
		return obj("state", "0", "data", obj("s_buy", paid, "s_see", paid, "s_lock", open ? "0" : "1")).toString();
	}

	/** Questions as B's screens read them; a two-choice one has h_option3 and h_option4 "0". */
	private static JSONArray questionJson(JSONArray questions, String pid, String jid) throws JSONException {
		JSONArray data = new JSONArray();
		for (int i = 0; questions != null && i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			data.put(obj("h_id", String.valueOf(i + 1), "h_pid", pid, "h_jid", jid, "h_content", q.getString("h_content"),
					"h_option1", q.getString("h_option1"), "h_option2", q.getString("h_option2"), "h_option3",
					q.optString("h_option3", "0"), "h_option4", q.optString("h_option4", "0"), "h_answer",
					q.getString("h_answer"), "h_addtime", "2016-02-01 09:00"));
		}
		return data;
	}

	/**
	 * A lesson's video (s_address), its homework (hwork) and its course's exam (linework), and the practice
	 * booking of its course: xxsc "3" with the slots
	 * when the user may book, "1" booked already, "2" no place left, "0" not logged in.
	 */
	private String lessonRead(AppServer.Request r) throws JSONException {
		JSONObject v = lessons.get(r.opt("sid"));
		if (v == null) {
			return said("1", "没有这节课");
		}
		JSONObject u = user(r);
		String pid = r.opt("pid");
		JSONObject c = course(pid);
		JSONObject data = obj("s_address", HOST + v.getString("v_url"), "xxsc", "0", "xc_info", "请先登录",
				"scdata", new JSONArray(), "hwork", questionJson(v.getJSONArray("homework"), pid, v.getString("v_id")),
				"linework", questionJson(c == null ? new JSONArray() : c.optJSONArray("exam"), pid, pid));
		if (u != null) {
			studied.add(u.getString("m_id") + ":" + pid);
			JSONObject booked = null;
			for (JSONObject b : bookings) {
				if (b.getString("uid").equals(u.getString("m_id")) && b.getString("pid").equals(pid)) {
					booked = b;
				}
			}
			JSONArray open = new JSONArray();
			for (JSONObject slot : slots.values()) {
				if (Integer.parseInt(slot.getString("tr_num")) > 0) {
					open.put(obj("tr_pid", pid, "tr_time", slot.getString("tr_time"), "tr_id", slot.getString("tr_id"),
							"tr_addtime", "2016-02-01 09:00", "tr_school", slot.getString("tr_school"), "tr_num",
							slot.getString("tr_num")));
				}
			}
			if (booked != null) {
				data.put("xxsc", "1").put("xc_info", "已预约：" + booked.getString("school") + " " + booked.getString("time"));
			} else if (open.length() == 0) {
				data.put("xxsc", "2").put("xc_info", "实训名额已满");
			} else {
				data.put("xxsc", "3").put("xc_info", "").put("scdata", open);
			}
		}
		return obj("state", "0", "data", data).toString();
	}

	/**
	 * Books a practice for a course at the school of slot trid and the time tr_time, which are picked apart:
	 * one booking per user and course, while places are left.
	 */
	private String book(AppServer.Request r) throws JSONException {
		JSONObject school = slots.get(r.opt("trid"));
		JSONObject slot = null;
		for (JSONObject s : slots.values()) {
			if (school != null && s.getString("tr_school").equals(school.getString("tr_school"))
					&& s.getString("tr_time").equals(r.opt("tr_time"))) {
				slot = s;
			}
		}
		if (user(r) == null || slot == null) {
			return said("1", "预约失败");
		}
		for (JSONObject b : bookings) {
			if (b.getString("uid").equals(r.opt("uid")) && b.getString("pid").equals(r.opt("pid"))) {
				return said("1", "已经预约过了");
			}
		}
		int left = Integer.parseInt(slot.getString("tr_num"));
		if (left <= 0) {
			return said("1", "名额已满");
		}
		slot.put("tr_num", String.valueOf(left - 1));
		bookings.add(obj("uid", r.opt("uid"), "pid", r.opt("pid"), "trid", slot.getString("tr_id"), "school",
				slot.getString("tr_school"), "time", slot.getString("tr_time")));
		return said("0", "预约成功");
	}

	private String finish(AppServer.Request r) throws JSONException {
		if (user(r) == null || !lessons.containsKey(r.opt("sid"))) {
			return said("1", "没有这节课");
		}
		finished.add(r.opt("uid") + ":" + r.opt("sid"));
		return said("0", "");
	}

	private String studyList(AppServer.Request r) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : everything()) {
			String key = r.opt("uid") + ":" + idOf(c);
			if (studied.contains(key) || bought.contains(key)) {
				list.add(c);
			}
		}
		return obj("data", courseList(list)).toString();
	}

	private String teacherCourses(AppServer.Request r) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : courses.values()) {
			if (c.getString("m_id").equals(r.opt("tid"))) {
				list.add(c);
			}
		}
		return obj("data", courseList(list)).toString();
	}

	private String favourites(AppServer.Request r) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : everything()) {
			if (favourites.contains(r.opt("uid") + ":" + idOf(c))) {
				list.add(c);
			}
		}
		return obj("data", courseList(list)).toString();
	}

	private String unfavourite(AppServer.Request r) throws JSONException {
		return favourites.remove(r.opt("uid") + ":" + r.opt("cid")) ? said("0", "已删除") : said("1", "没有这个收藏");
	}

	/** A course's order, to be paid through the payment SDK: its number, name and price (the catalogue's). */
	private String buyCourse(AppServer.Request r) throws JSONException {
		JSONObject c = course(r.opt("pid"));
		if (user(r) == null || c == null) {
			return said("1", "请先登录");
		}
		if (bought.contains(r.opt("uid") + ":" + idOf(c))) {
			return said("1", "已经购买过了");
		}
		return obj("state", "0", "info", "", "data", obj("out_trade_no", "B" + id(), "subject",
				c.optString("p_name", c.optString("pa_name")), "total_fee", c.optString("p_price", c.optString("pa_price"))))
				.toString();
	}

	private JSONObject freeJson(JSONObject v) throws JSONException {
		JSONObject t = users.get(v.getString("m_id"));
		return obj("s_id", v.getString("s_id"), "s_title", v.getString("content"), "s_pic", v.getString("pic"),
				"s_address", HOST + v.getString("v_url"), "s_view", String.valueOf(v.getInt("s_view")),
				"s_addtime", v.getString("time"), "m_id", t.getString("m_id"), "m_name", t.getString("m_name"),
				"m_pic", t.getString("m_pic"), "t_name", typeName(seed, v.getString("t_id")));
	}

	/** Free videos: type "hot" most viewed first, "new" newest first, else of that category. */
	private String freeVideos(AppServer.Request r) throws JSONException {
		String type = r.opt("type");
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject v : videos) {
			if (type.isEmpty() || "hot".equals(type) || "new".equals(type) || v.getString("t_id").equals(type)) {
				all.add(0, v);
			}
		}
		if ("hot".equals(type)) {
			all.sort((a, b) -> b.optInt("s_view") - a.optInt("s_view"));
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject v : all) {
			items.add(freeJson(v));
		}
		return paged(items, r);
	}

	/** A free video, with the others under "tata"; each opening counts as a view. */
	private String freeVideo(AppServer.Request r) throws JSONException {
		JSONObject video = null;
		JSONArray others = new JSONArray();
		for (JSONObject v : videos) {
			if (v.getString("s_id").equals(r.opt("sid"))) {
				video = v;
			} else {
				others.put(obj("s_id", v.getString("s_id"), "s_title", v.getString("content"), "s_view",
						String.valueOf(v.getInt("s_view")), "s_pic", v.getString("pic")));
			}
		}
		if (video == null) {
			return said("1", "没有这个视频");
		}
		video.put("s_view", video.getInt("s_view") + 1);
		StringBuilder products = new StringBuilder();
		JSONArray ids = video.getJSONArray("goods");
		for (int i = 0; i < ids.length(); i++) {
			products.append(i == 0 ? "" : "、").append(goods.get(ids.getString(i)).getString("s_name"));
		}
		return obj("tata", others, "data", freeJson(video).put("s_content", video.getString("intro"))
				.put("s_product", products.toString())).toString();
	}

	// ---------------------------------------------------------------- teacher and student

	/** The messages between a student (uid) and a teacher (tid) about a lesson (sid), oldest first. */
	private List<JSONObject> thread(String uid, String tid, String sid) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : messages) {
			if (m.getString("uid").equals(uid) && m.getString("tid").equals(tid) && m.getString("sid").equals(sid)) {
				list.add(m);
			}
		}
		return list;
	}

	/** A message: "send" from the student, "receive" from the teacher; m_name and m_pic are its writer's. */
	private JSONObject messageJson(JSONObject m) throws JSONException {
		JSONObject writer = users.get("ask".equals(m.getString("type")) ? m.getString("uid") : m.getString("tid"));
		return obj("sc_id", m.getString("id"), "sc_uid", m.getString("uid"), "sc_addtime", m.getString("time"),
				"sc_content", m.getString("content"), "sc_state", "ask".equals(m.getString("type")) ? "send" : "receive",
				"sc_status", "0", "sc_jstime", m.getString("time"), "sc_sid", m.getString("sid"),
				"sc_customid", m.getString("tid"), "m_name", writer.getString("m_name"), "m_pic", writer.getString("m_pic"),
				"date", m.getString("time"));
	}

	private String chat(AppServer.Request r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject m : thread(r.opt("uid"), r.opt("tid"), r.opt("sid"))) {
			data.put(messageJson(m));
		}
		return obj("data", data).toString();
	}

	/** A student's question (type ask) or the teacher's answer (type reply) about a lesson. */
	private String ask(AppServer.Request r) throws JSONException {
		boolean reply = "reply".equals(r.opt("type"));
		JSONObject teacher = users.get(r.opt("tid"));
		if (!users.containsKey(r.opt("uid")) || teacher == null || !"1".equals(teacher.getString("m_status"))
				|| !lessons.containsKey(r.opt("sid")) || r.opt("content").trim().isEmpty()) {
			return said("1", "发送失败");
		}
		messages.add(obj("id", id(), "uid", r.opt("uid"), "tid", r.opt("tid"), "sid", r.opt("sid"), "type",
				reply ? "reply" : "ask", "content", r.opt("content").trim(), "time", now()));
		return said("0", "发送成功");
	}

	/** The conversations of a teacher (with each student) or of a student (with each teacher), newest first. */
	private String threads(String id, boolean teacher) throws JSONException {
		Map<String, JSONObject> last = new LinkedHashMap<String, JSONObject>();
		Map<String, Integer> count = new LinkedHashMap<String, Integer>();
		for (JSONObject m : messages) {
			if (m.getString(teacher ? "tid" : "uid").equals(id)) {
				String key = m.getString("uid") + ":" + m.getString("tid") + ":" + m.getString("sid");
				last.remove(key);
				last.put(key, m);
				count.put(key, count.containsKey(key) ? count.get(key) + 1 : 1);
			}
		}
		List<String> keys = new ArrayList<String>(last.keySet());
		Collections.reverse(keys);
		JSONArray data = new JSONArray();
		for (String key : keys) {
			JSONObject m = last.get(key);
			JSONObject other = users.get(m.getString(teacher ? "uid" : "tid"));
			data.put(messageJson(m).put("m_id", other.getString("m_id")).put("m_name", other.getString("m_name"))
					.put("m_pic", other.getString("m_pic")).put("s_id", m.getString("sid"))
					.put("s_title", lessons.get(m.getString("sid")).getString("v_name"))
					.put("sc_count", String.valueOf(count.get(key))));
		}
		return obj("data", data).toString();
	}

	/**
	 * A student's homework for a lesson (sid): the text in content, the pictures as files or Base64 pic, and
	 * in answer the choices ("1" to "4", one a question in order) of its questions, which are marked.
	 * Without sid, answer is the exam of the course pid, only marked.
	 */
	private String handIn(AppServer.Request r) throws JSONException {
		boolean exam = r.opt("sid").isEmpty();
		JSONObject c = course(r.opt("pid"));
		if (user(r) == null || (exam ? c == null : !lessons.containsKey(r.opt("sid")))) {
			return said("1", "提交失败");
		}
		String marked = "";
		if (exam || r.params.containsKey("answer")) {
			JSONArray questions = exam ? c.optJSONArray("exam") : lessons.get(r.opt("sid")).getJSONArray("homework");
			int count = questions == null ? 0 : questions.length();
			String answer = r.opt("answer");
			if (count == 0 || !answer.matches("[1-4]{" + count + "}")) {
				return said("1", count == 0 ? "没有题目" : "请先完成所有题目");
			}
			int right = 0;
			for (int i = 0; i < count; i++) {
				right += questions.getJSONObject(i).getString("h_answer").equals(answer.substring(i, i + 1)) ? 1 : 0;
			}
			marked = "，答对 " + right + " 题，共 " + count + " 题";
			if (exam) {
				return said("0", "考试完成" + marked);
			}
		}
		List<String> pics = pictures(r, "homework");
		homework.add(obj("af_id", id(), "m_id", r.opt("uid"), "s_id", r.opt("sid"), "content", r.opt("content"),
				"pics", new JSONArray(pics), "time", now(), "status", "1", "gold", "", "comment", "", "htime", ""));
		return said("0", "提交成功" + marked);
	}

	/**
	 * Homework: a teacher's (of his courses' lessons; status "1" not yet corrected, "0" corrected) or a
	 * student's own. m_name and m_pic are the student's for the teacher, the teacher's for the student.
	 */
	private String homeworkList(AppServer.Request r, boolean teacher) throws JSONException {
		String me = r.opt("uid");
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject h : homework) {
			JSONObject c = courseOf.get(h.getString("s_id"));
			boolean mine = teacher ? c.getString("m_id").equals(me) && h.getString("status").equals(r.opt("status"))
					: h.getString("m_id").equals(me);
			if (!mine) {
				continue;
			}
			JSONArray pics = h.getJSONArray("pics");
			JSONObject shown = users.get(teacher ? h.getString("m_id") : c.getString("m_id"));
			all.add(0, obj("af_id", h.getString("af_id"), "m_id", shown.getString("m_id"), "s_id", h.getString("s_id"),
					"prr", pics, "picount", String.valueOf(pics.length()),
					"af_pic", pics.length() == 0 ? "0" : pics.getString(0), "af_addtime", h.getString("time"),
					"af_haddtime", h.getString("htime"), "af_pgcont", h.getString("comment"),
					"m_name", shown.getString("m_name"), "m_pic", shown.getString("m_pic"),
					"s_title", lessons.get(h.getString("s_id")).getString("v_name"), "p_name", c.getString("p_name"),
					"p_pic", c.getString("p_pic")));
		}
		return paged(all, r);
	}

	/** The teacher's correction: the score (gold) and his comment; the homework counts as corrected. */
	private String grade(AppServer.Request r) throws JSONException {
		for (JSONObject h : homework) {
			if (h.getString("af_id").equals(r.opt("afid"))) {
				h.put("status", "0").put("gold", r.opt("gold")).put("comment", r.opt("content").trim()).put("htime", now());
				return said("0", "批改完成");
			}
		}
		return said("1", "没有这份作业");
	}

	// ---------------------------------------------------------------- community

	private JSONObject post(String id) throws JSONException {
		for (JSONObject p : posts) {
			if (p.getString("s_id").equals(id)) {
				return p;
			}
		}
		return null;
	}

	private List<JSONObject> commentsOf(String did) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : comments) {
			if (c.getString("did").equals(did)) {
				list.add(c);
			}
		}
		return list;
	}

	private int likesOf(String did) {
		int n = 0;
		for (String key : likes) {
			n += key.endsWith(":" + did) ? 1 : 0;
		}
		return n;
	}

	private JSONArray commentJson(String did) throws JSONException {
		JSONArray son = new JSONArray();
		for (JSONObject c : commentsOf(did)) {
			JSONObject u = users.get(c.getString("m_id"));
			son.put(obj("sc_id", c.getString("sc_id"), "m_id", u.getString("m_id"), "m_name", u.getString("m_name"),
					"m_pic", u.getString("m_pic"), "sc_addtime", c.getString("time"), "sc_content", c.getString("content")));
		}
		return son;
	}

	/**
	 * A post as the lists show it: s_pic "0" without pictures, else the first; prr all of them; intnum its
	 * number, by which a list finds the row of a post that was liked.
	 */
	private JSONObject postJson(JSONObject p, String me) throws JSONException {
		JSONObject u = users.get(p.getString("m_id"));
		JSONArray pics = p.optJSONArray("pics") == null ? new JSONArray() : p.getJSONArray("pics");
		String did = p.getString("s_id");
		return obj("s_id", did, "s_pid", p.getString("s_pid"), "s_content", p.getString("s_content"), "s_addtime",
				p.getString("time"), "s_pic", pics.length() == 0 ? "0" : pics.getString(0), "prr", pics,
				"picount", String.valueOf(pics.length()), "s_zan", String.valueOf(likesOf(did)), "intnum", AppServer.number(did, 0),
				"son_num", String.valueOf(commentsOf(did).size()), "son", commentJson(did), "m_id", u.getString("m_id"),
				"m_name", u.getString("m_name"), "m_pic", u.getString("m_pic"), "m_content", u.getString("m_content"),
				"g_state", follows.contains(me + ">" + u.getString("m_id")) ? "0" : "1");
	}

	/** Posts: the newest, the most liked and commented, the user's own, or his that others commented or liked. */
	private String postList(AppServer.Request r, String which) throws JSONException {
		String me = r.opt("uid");
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject p : posts) {
			String did = p.getString("s_id");
			boolean mine = p.getString("m_id").equals(me);
			boolean take = "new".equals(which) || "hot".equals(which) || "mine".equals(which) && mine
					|| "commented".equals(which) && mine && !others(commentsOf(did), me)
					|| "liked".equals(which) && mine && likesOf(did) > (likes.contains(me + ":" + did) ? 1 : 0);
			if (take) {
				all.add(0, p);
			}
		}
		if ("hot".equals(which)) {
			all.sort((a, b) -> heat(b) - heat(a));
		}
		if ("commented".equals(which) || "liked".equals(which)) {
			for (JSONObject p : all) {
				unread.removeIf(key -> key.startsWith(("commented".equals(which) ? "c:" : "z:") + did(p) + ":"));
			}
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject p : all) {
			items.add(postJson(p, me));
		}
		return paged(items, r);
	}

	/** Whether none of the comments is by someone other than the user. */
	private static boolean others(List<JSONObject> list, String me) throws JSONException {
		for (JSONObject c : list) {
			if (!c.getString("m_id").equals(me)) {
				return false;
			}
		}
		return true;
	}

	private int heat(JSONObject p) {
		try {
			return likesOf(did(p)) + commentsOf(did(p)).size();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String did(JSONObject p) {
		return p.optString("s_id");
	}

	/** A new post: content and pictures (uploaded files, or Base64 in pic). */
	private String newPost(AppServer.Request r) throws JSONException {
		List<String> pics = pictures(r, "space");
		if (user(r) == null || r.opt("content").trim().isEmpty() && pics.isEmpty()) {
			return said("1", "发表失败");
		}
		posts.add(obj("s_id", id(), "m_id", r.opt("uid"), "s_title", "", "s_content", r.opt("content").trim(), "s_pid", "0",
				"pics", new JSONArray(pics), "time", now()));
		return said("0", "发表成功");
	}

	private String postDetail(AppServer.Request r) throws JSONException {
		JSONObject p = post(r.opt("did"));
		if (p == null) {
			return said("1", "没有这条动态");
		}
		JSONArray likers = new JSONArray();
		for (String key : likes) {
			if (key.endsWith(":" + p.getString("s_id"))) {
				likers.put(obj("m_pic", users.get(key.substring(0, key.indexOf(':'))).getString("m_pic")));
			}
		}
		JSONObject full = postJson(p, r.opt("uid"));
		return obj("state", "0", "data", obj("son", full.get("son"), "zan_arr", likers, "s_zan", full.get("s_zan"),
				"g_state", full.get("g_state"))).toString();
	}

	private String comment(AppServer.Request r) throws JSONException {
		JSONObject p = post(r.opt("did"));
		if (user(r) == null || p == null || r.opt("content").trim().isEmpty()) {
			return said("1", "评论失败");
		}
		comments.add(obj("sc_id", id(), "did", p.getString("s_id"), "m_id", r.opt("uid"), "content",
				r.opt("content").trim(), "time", now()));
		if (!p.getString("m_id").equals(r.opt("uid"))) {
			unread.add("c:" + p.getString("s_id") + ":" + comments.size());
		}
		return said("0", "评论成功");
	}

	/** Likes a post, or takes the like back; num is the post's likes now. */
	private String like(AppServer.Request r) throws JSONException {
		JSONObject p = post(r.opt("did"));
		if (user(r) == null || p == null) {
			return said("1", "请先登录");
		}
		String key = r.opt("uid") + ":" + p.getString("s_id");
		String note = "z:" + p.getString("s_id") + ":" + r.opt("uid");
		if (likes.remove(key)) {
			unread.remove(note);
		} else {
			likes.add(key);
			if (!p.getString("m_id").equals(r.opt("uid"))) {
				unread.add(note);
			}
		}
		return obj("state", "0", "num", String.valueOf(likesOf(p.getString("s_id")))).toString();
	}

	/** Comments and likes on the user's posts that he has not yet looked at. */
	private String messageCounts(AppServer.Request r) throws JSONException {
		int comments = 0;
		int likes = 0;
		for (String key : unread) {
			JSONObject p = post(key.split(":")[1]);
			if (p != null && p.getString("m_id").equals(r.opt("uid"))) {
				comments += key.startsWith("c:") ? 1 : 0;
				likes += key.startsWith("z:") ? 1 : 0;
			}
		}
		return obj("data", obj("plnum", String.valueOf(comments), "zanum", String.valueOf(likes))).toString();
	}

	// ---------------------------------------------------------------- notices, search

	/** HTML whose pictures are paths, with the pictures made absolute (the screens open them with URL). */
	private static String absolute(String html) {
		return html.replace("src=\"/", "src=\"" + HOST + "/");
	}

	private String notices(AppServer.Request r) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject n : list(seed.getJSONArray("notices"))) {
			all.add(0, obj("n_id", n.getString("n_id"), "n_title", n.getString("n_title"), "n_content",
					absolute(n.getString("n_content")), "n_addtime", n.getString("n_addtime")));
		}
		return paged(all, r);
	}

	private String notice(AppServer.Request r) throws JSONException {
		for (JSONObject n : list(seed.getJSONArray("notices"))) {
			if (n.getString("n_id").equals(r.opt("id"))) {
				return obj("data", obj("n_title", n.getString("n_title"), "n_addtime", n.getString("n_addtime"),
						"n_content", absolute(n.getString("n_content")))).toString();
			}
		}
		return said("1", "没有这条公告");
	}

	/** Search by a word in the name (none for no word): type 0 courses, 1 users (g_state "0" when followed), 2 goods. */
	private String search(AppServer.Request r) throws JSONException {
		String word = r.opt("wd").trim();
		JSONArray data = new JSONArray();
		if (word.isEmpty()) {
			return obj("data", data).toString();
		}
		if ("1".equals(r.opt("type"))) {
			for (JSONObject u : users.values()) {
				if (u.getString("m_name").contains(word)) {
					data.put(obj("m_id", u.getString("m_id"), "m_pic", u.getString("m_pic"), "m_name", u.getString("m_name"),
							"m_content", u.getString("m_content"),
							"g_state", follows.contains(r.opt("uid") + ">" + u.getString("m_id")) ? "0" : "1"));
				}
			}
		} else if ("2".equals(r.opt("type"))) {
			for (JSONObject g : goods.values()) {
				if (g.getString("s_name").contains(word)) {
					String pic = g.getJSONArray("pics").getString(0);
					data.put(obj("s_id", g.getString("s_id"), "s_pic", pic, "s_spic", pic, "s_name", g.getString("s_name"),
							"s_content", g.getString("s_content")));
				}
			}
		} else {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : everything()) {
				if (c.optString("p_name", c.optString("pa_name")).contains(word)) {
					found.add(c);
				}
			}
			data = courseList(found);
		}
		return obj("data", data).toString();
	}

	// ---------------------------------------------------------------- shop

	private JSONObject goodsJson(JSONObject g) throws JSONException {
		String pic = g.getJSONArray("pics").getString(0);
		return obj("s_id", g.getString("s_id"), "s_name", g.getString("s_name"), "s_newprice", g.getString("s_newprice"),
				"s_hits", String.valueOf(g.getInt("s_hits")), "s_spic", pic, "s_pic", pic);
	}

	private String shopIndex() throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>(goods.values());
		all.sort((a, b) -> b.optInt("s_hits") - a.optInt("s_hits"));
		JSONArray hits = new JSONArray();
		for (JSONObject g : page(all, 0, 6)) {
			hits.put(goodsJson(g));
		}
		return obj("data", obj("sroll", seed.getJSONArray("shoprolls"), "hits", hits)).toString();
	}

	/** Goods: type "hot" most viewed first, "new" newest first, else of that category. */
	private String shopList(AppServer.Request r) throws JSONException {
		String type = r.opt("type");
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject g : goods.values()) {
			if ("hot".equals(type) || "new".equals(type) || g.getString("type").equals(type)) {
				all.add(0, g);
			}
		}
		if ("hot".equals(type)) {
			all.sort((a, b) -> b.optInt("s_hits") - a.optInt("s_hits"));
		}
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject g : all) {
			items.add(goodsJson(g));
		}
		return paged(items, r);
	}

	/** Goods detail; each view counts as a hit. */
	private String goodsDetail(AppServer.Request r) throws JSONException {
		JSONObject g = goods.get(r.opt("sid"));
		if (g == null) {
			return said("1", "没有这个商品");
		}
		g.put("s_hits", g.getInt("s_hits") + 1);
		int stock = 0;
		JSONArray crr = new JSONArray();
		for (int i = 0; i < g.getJSONArray("colors").length(); i++) {
			stock += Integer.parseInt(g.getJSONArray("stock").getString(i));
			crr.put(obj("color", g.getJSONArray("colors").getString(i)));
		}
		return obj("data", goodsJson(g).put("s_newprice", Double.parseDouble(g.getString("s_newprice")))
				.put("s_content", absolute(g.getString("s_content"))).put("s_stock", String.valueOf(stock))
				.put("sspicrr", g.getJSONArray("pics")).put("size", g.getJSONArray("sizes")).put("crr", crr)).toString();
	}

	private String addToCart(AppServer.Request r) throws JSONException {
		JSONObject g = goods.get(r.opt("sid"));
		int count = r.num("count", 0);
		if (user(r) == null || g == null || count <= 0) {
			return said("1", "加入购物车失败");
		}
		for (JSONObject c : cart) {
			if (c.getString("uid").equals(r.opt("uid")) && c.getString("sid").equals(g.getString("s_id"))
					&& c.getString("color").equals(r.opt("color")) && c.getString("size").equals(r.opt("size"))) {
				c.put("count", c.getInt("count") + count);
				return said("0", "已加入购物车");
			}
		}
		cart.add(obj("c_id", id(), "uid", r.opt("uid"), "sid", g.getString("s_id"), "color", r.opt("color"), "size",
				r.opt("size"), "count", count));
		return said("0", "已加入购物车");
	}

	private String cart(AppServer.Request r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject c : cart) {
			if (c.getString("uid").equals(r.opt("uid"))) {
				JSONObject g = goods.get(c.getString("sid"));
				data.put(obj("c_id", c.getString("c_id"), "s_newprice", Double.parseDouble(g.getString("s_newprice")),
						"c_size", c.getString("size"), "c_color", c.getString("color"), "s_spic",
						g.getJSONArray("pics").getString(0), "s_name", g.getString("s_name"),
						"c_count", String.valueOf(c.getInt("count"))));
			}
		}
		return obj("data", data).toString();
	}

	private JSONObject cartLine(String uid, String c_id) throws JSONException {
		for (JSONObject c : cart) {
			if (c.getString("uid").equals(uid) && c.getString("c_id").equals(c_id.trim())) {
				return c;
			}
		}
		return null;
	}

	/** Type "del" takes the line out of the cart; "other" sets its count. */
	private String saveCart(AppServer.Request r) throws JSONException {
		JSONObject c = cartLine(r.opt("uid"), r.opt("cid"));
		if (c == null) {
			return said("1", "购物车里没有这个商品");
		}
		if ("del".equals(r.opt("type"))) {
			cart.remove(c);
		} else if (r.num("count", 0) > 0) {
			c.put("count", r.num("count", 0));
		}
		return said("0", "");
	}

	/** An order line: the goods as bought. */
	private JSONObject orderLine(JSONObject g, String color, String size, int count) throws JSONException {
		String pic = g.getJSONArray("pics").getString(0);
		return obj("s_id", g.getString("s_id"), "s_pic", pic, "s_spic", pic, "s_name", g.getString("s_name"),
				"s_oldprice", g.getString("s_oldprice"), "s_newprice", g.getString("s_newprice"), "c_size", size,
				"c_count", String.valueOf(count), "c_color", color, "c_price", g.getString("s_newprice"));
	}

	/** An order, unpaid: bought now (type buy: sid, color, size, count) or the cart lines of ids (type car). */
	private String createOrder(AppServer.Request r) throws JSONException {
		String me = r.opt("uid");
		if (!users.containsKey(me)) {
			return said("1", "请先登录");
		}
		JSONArray son = new JSONArray();
		if ("car".equals(r.opt("type"))) {
			for (String id : r.opt("ids").split(",")) {
				JSONObject c = cartLine(me, id);
				if (c != null) {
					son.put(orderLine(goods.get(c.getString("sid")), c.getString("color"), c.getString("size"), c.getInt("count")));
					cart.remove(c);
				}
			}
		} else if (goods.containsKey(r.opt("sid")) && r.num("count", 0) > 0) {
			son.put(orderLine(goods.get(r.opt("sid")), r.opt("color"), r.opt("size"), r.num("count", 0)));
		}
		if (son.length() == 0) {
			return said("1", "下单失败");
		}
		long cents = 0;
		int pieces = 0;
		for (JSONObject line : list(son)) {
			cents += Math.round(Double.parseDouble(line.getString("s_newprice")) * 100) * line.getInt("c_count");
			pieces += line.getInt("c_count");
		}
		String oid = id();
		JSONObject order = obj("so_id", oid, "uid", me, "so_state", "1", "so_count", String.valueOf(pieces),
				"so_allprice", String.format("%d.%02d", cents / 100, cents % 100), "so_fare", "0", "so_addtime", now(),
				"ordernum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + oid,
				"son", son, "address", defaultAddress(me));
		orders.add(order);
		return obj("state", "0", "info", "下单成功", "oid", oid).toString();
	}

	private List<JSONObject> ordersOf(String uid) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : orders) {
			if (o.getString("uid").equals(uid)) {
				if (shipped.containsKey(o.getString("so_id"))) {
					o.put("so_state", shipped.get(o.getString("so_id")));
				}
				list.add(0, o);
			}
		}
		return list;
	}

	/** The user's orders, newest first; so_state "1" unpaid, "2" paid awaiting receipt, "0" done. */
	private String orderList(AppServer.Request r, String state) throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject o : ordersOf(r.opt("uid"))) {
			if (state == null || o.getString("so_state").equals(state)) {
				JSONObject item = new JSONObject(o.toString());
				item.remove("address");
				item.remove("uid");
				all.add(item.put("so_cid", "").put("so_size", "").put("so_rid", ""));
			}
		}
		return paged(all, r);
	}

	private JSONObject order(AppServer.Request r) throws JSONException {
		for (JSONObject o : ordersOf(r.opt("uid"))) {
			if (o.getString("so_id").equals(r.opt("oid"))) {
				return o;
			}
		}
		return null;
	}

	/** Cancels an unpaid order. */
	private String deleteOrder(AppServer.Request r) throws JSONException {
		JSONObject o = order(r);
		if (o == null || !"1".equals(o.getString("so_state"))) {
			return said("1", "不能取消这个订单");
		}
		orders.remove(o);
		return said("0", "订单已取消");
	}

	private String orderDetail(AppServer.Request r) throws JSONException {
		JSONObject o = order(r);
		if (o == null) {
			return said("1", "没有这个订单");
		}
		if (!o.getJSONObject("address").has("d_id")) {// ordered before an address was added
			o.put("address", defaultAddress(o.getString("uid")));
		}
		JSONObject a = o.getJSONObject("address");
		JSONObject data = obj("son", o.getJSONArray("son"), "ordernum", o.getString("ordernum"), "so_addtime",
				o.getString("so_addtime"), "so_fare", o.getString("so_fare"), "so_allprice", o.getString("so_allprice"),
				"so_fname", "", "so_fordernum", "", "so_fstate", "1".equals(o.getString("so_state")) ? "待付款" : "待发货");
		for (String key : new String[] { "d_name", "d_phone", "d_province", "d_city", "d_town", "d_address", "d_code" }) {
			data.put(key, a.optString(key));
		}
		return obj("state", "0", "data", data).toString();
	}

	/** An unpaid order, to be paid through the payment SDK: its number, name and price. */
	private String payOrder(AppServer.Request r) throws JSONException {
		JSONObject o = order(r);
		if (o == null || !"1".equals(o.getString("so_state"))) {
			return said("1", "没有待付款的订单");
		}
		return obj("state", "0", "info", "", "data", obj("out_trade_no", o.getString("ordernum"), "subject", "订单 "
				+ o.getString("ordernum"), "total_fee", o.getString("so_allprice"))).toString();
	}

	private JSONObject defaultAddress(String uid) throws JSONException {
		for (JSONObject a : addresses) {
			if (a.getString("uid").equals(uid) && "1".equals(a.getString("d_status"))) {
				return a;
			}
		}
		return new JSONObject();
	}

	/**
	 * Action "add" adds an address, which becomes the default; "save" changes the address of did, or
	 * the default one when no did is sent.
	 */
	private String saveAddress(AppServer.Request r) throws JSONException {
		String me = r.opt("uid");
		if (!users.containsKey(me) || r.opt("name").trim().isEmpty() || r.opt("phone").trim().isEmpty()
				|| r.opt("address").trim().isEmpty()) {
			return said("1", "请填写完整的地址");
		}
		JSONObject a = null;
		if ("save".equals(r.opt("action"))) {
			for (JSONObject o : addresses) {
				if (o.getString("uid").equals(me) && o.getString("d_id").equals(r.opt("did"))) {
					a = o;
				}
			}
			a = a == null ? defaultAddress(me) : a;
			if (!a.has("d_id")) {
				return said("1", "没有这个地址");
			}
		} else {
			for (JSONObject o : addresses) {
				if (o.getString("uid").equals(me)) {
					o.put("d_status", "0");
				}
			}
			a = obj("d_id", id(), "uid", me, "d_appid", me, "d_status", "1", "d_addtime", now());
			addresses.add(a);
		}
		a.put("d_name", r.opt("name").trim()).put("d_phone", r.opt("phone").trim()).put("d_province", r.opt("province"))
				.put("d_city", r.opt("city")).put("d_town", r.opt("county")).put("d_address", r.opt("address").trim())
				.put("d_code", r.opt("code"));
		return said("0", "地址已保存");
	}

	private String deleteAddress(AppServer.Request r) throws JSONException {
		for (JSONObject a : addresses) {
			if (a.getString("uid").equals(r.opt("uid")) && a.getString("d_id").equals(r.opt("did"))) {
				addresses.remove(a);
				return said("0", "地址已删除");
			}
		}
		return said("1", "没有这个地址");
	}

	private String myAddresses(AppServer.Request r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject a : addresses) {
			if (a.getString("uid").equals(r.opt("uid"))) {
				JSONObject item = new JSONObject(a.toString());
				item.remove("uid");
				data.put(item);
			}
		}
		return obj("data", data).toString();
	}

	// ---------------------------------------------------------------- helpers

	private String id() {
		return String.valueOf(next++);
	}

	/** Page p (from 1) of a list, and in "p" the page to ask for next. */
	private static String paged(List<JSONObject> all, AppServer.Request r) throws JSONException {
		int p = Math.max(r.num("p", 1), 1);
		return obj("data", new JSONArray(page(all, p - 1, PAGE)), "p", String.valueOf(p + 1)).toString();
	}

	private static String said(String state, String info) throws JSONException {
		return obj("state", state, "info", info).toString();
	}
}
