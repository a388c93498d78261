/*
 * Turns the server's JSON responses into the app's bean objects, one static method per kind of
 * response, each reading its payload from the top-level "data" key with the Android org.json
 * classes. Methods that declare JSONException let any missing key or wrong type abort the whole
 * parse. Methods that catch the exception return whatever they had built before the failure: a
 * shorter list, or a bean with only its earlier fields set. A few methods fill a bean the caller
 * passes in rather than returning one, so parseModule and parseModuleCourses, and parseCombo and
 * parseComboCourses, can fill the same Module or Combo in two passes. Picture and link strings
 * usually go through CommonUtils.correctUrl and free text through CommonUtils.urldecode; the only
 * class-level state is the constant log tag.
 */
package com.soltenia.android.beautiful.util;

import android.util.Log;

import com.soltenia.android.beautiful.bean.Address;
import com.soltenia.android.beautiful.bean.Answerask;
import com.soltenia.android.beautiful.bean.CartGood;
import com.soltenia.android.beautiful.bean.CollectionVedio;
import com.soltenia.android.beautiful.bean.Combo;
import com.soltenia.android.beautiful.bean.Course;
import com.soltenia.android.beautiful.bean.Event;
import com.soltenia.android.beautiful.bean.Fans;
import com.soltenia.android.beautiful.bean.Goods;
import com.soltenia.android.beautiful.bean.GoodsComment;
import com.soltenia.android.beautiful.bean.Guidance;
import com.soltenia.android.beautiful.bean.Homework;
import com.soltenia.android.beautiful.bean.InterestCourse;
import com.soltenia.android.beautiful.bean.ListGoods;
import com.soltenia.android.beautiful.bean.MessageNumber;
import com.soltenia.android.beautiful.bean.Module;
import com.soltenia.android.beautiful.bean.MsgOfComment;
import com.soltenia.android.beautiful.bean.Notify;
import com.soltenia.android.beautiful.bean.Operate;
import com.soltenia.android.beautiful.bean.Order;
import com.soltenia.android.beautiful.bean.Personal;
import com.soltenia.android.beautiful.bean.PersonalStudy;
import com.soltenia.android.beautiful.bean.Post;
import com.soltenia.android.beautiful.bean.PostContent;
import com.soltenia.android.beautiful.bean.PostReply;
import com.soltenia.android.beautiful.bean.PostVideo;
import com.soltenia.android.beautiful.bean.Product;
import com.soltenia.android.beautiful.bean.Question;
import com.soltenia.android.beautiful.bean.RelateVideo;
import com.soltenia.android.beautiful.bean.Rereply;
import com.soltenia.android.beautiful.bean.See;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.bean.Version;
import com.soltenia.android.beautiful.bean.Video;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one constant, so calls never depend on earlier calls or on an
 * instance.
 */
public class JSONParser {
	
	/**
	 * Log tag, used only by the Log.i calls in parseImageUrl and parsePostsUpdataUrls.
	 */
	private static final String TAG = "JSONParser";

	/**
	 * Reads every field with getString, which on Android turns numbers into text, so "m_id": 12 is
	 * stored as "12". Any one missing key throws, and the caller gets no User at all rather than a
	 * partly filled one.
	 */
	public static User parseUser(String json) throws JSONException {
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		User user = new User();
		user.setM_id(obj.getString("m_id"));
		user.setM_account(obj.getString("m_account"));
		user.setM_name(obj.getString("m_name"));
		user.setM_pic(obj.getString("m_pic"));
		user.setM_price(obj.getString("m_price"));
		user.setM_phone(obj.getString("m_phone"));
		user.setM_male(obj.getString("m_male"));
		user.setM_content(obj.getString("m_content"));
		user.setM_age(obj.getString("m_age"));
		user.setM_address(obj.getString("m_address"));
		user.setM_status(obj.getString("m_status"));
		user.setM_state(obj.getString("m_state"));
		user.setToken(obj.getString("token"));
		return user;
	}

	/**
	 * Catches JSONException itself, so a malformed element at index k returns a list holding the
	 * first k fans, and unparseable input returns an empty list. gz_state is read with getInt,
	 * which on Android also accepts a numeric string such as "1". f_pic is stored exactly as sent.
	 */
	public static List<Fans> parseFans(String json) {
		List<Fans> fans = new ArrayList<Fans>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			if (data != null) {
				int length = data.length();
				for (int i = 0; i < length; i++) {
					JSONObject fObj = data.getJSONObject(i);
					Fans f = new Fans();
					f.setF_id(fObj.getString("f_id"));
					f.setF_name(fObj.getString("f_name"));
					f.setF_pic(fObj.getString("f_pic"));
					f.setNfcount(fObj.getString("nfcount"));
					f.setNgcount(fObj.getString("ngcount"));
					f.setGz_state(fObj.getInt("gz_state"));
					fans.add(f);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fans;
	}

	/**
	 * Has the same shape and failure handling as parseFans, without gz_state. Here f_pic goes
	 * through CommonUtils.correctUrl before it is stored.
	 */
	public static List<See> parseSee(String json) {
		List<See> see = new ArrayList<See>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			if (data != null) {
				int length = data.length();
				for (int i = 0; i < length; i++) {
					JSONObject seeObject = data.getJSONObject(i);
					See s = new See();
					s.setF_id(seeObject.getString("f_id"));
					s.setF_name(seeObject.getString("f_name"));
					s.setF_pic(CommonUtils.correctUrl(seeObject
							.getString("f_pic")));
					s.setNfcount(seeObject.getString("nfcount"));
					s.setNgcount(seeObject.getString("ngcount"));
					see.add(s);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return see;
	}

	/**
	 * The counts are read as text and then converted with Integer.parseInt, so both 5 and "5" give
	 * 5. An empty or non-numeric count throws NumberFormatException, which is unchecked and not a
	 * JSONException, and so reaches the caller undeclared.
	 */
	public static Personal parsePersonal(String json) throws JSONException {
		Personal person = new Personal();
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		person.setGcount(Integer.parseInt(obj.getString("gcount")));
		person.setMcount(Integer.parseInt(obj.getString("mcount")));
		person.setFcount(Integer.parseInt(obj.getString("fcount")));
		return person;
	}

	/**
	 * Reads data.imgurl, passes it through correctUrl and logs the result before returning it; a
	 * missing "data" or "imgurl" throws to the caller.
	 */
	public static String parseImageUrl(String json) throws JSONException {
		String imageUrl = CommonUtils.correctUrl(new JSONObject(json)
				.getJSONObject("data").getString("imgurl"));
		Log.i(TAG, "imageUrl=" + imageUrl);
		return imageUrl;
	}

	/**
	 * Builds one CollectionVedio per element of the data array, storing v_pic exactly as sent. A
	 * JSONException stops the loop and returns the entries collected so far.
	 */
	public static List<CollectionVedio> parseKeeperCourse(String response) {
		List<CollectionVedio> collections = new ArrayList<CollectionVedio>();
		try {
			JSONArray ary = new JSONObject(response).getJSONArray("data");
			for (int i = 0; i < ary.length(); i++) {
				JSONObject obj = ary.getJSONObject(i);
				CollectionVedio collection = new CollectionVedio();
				collection.setV_id(obj.getString("v_id"));
				collection.setV_name(obj.getString("v_name"));
				collection.setV_pic(obj.getString("v_pic"));
				collection.setV_sid(obj.getString("v_sid"));
				collection.setPid(obj.getString("pid"));
				collections.add(collection);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return collections;
	}
	
	/**
	 * Merges two arrays into one list, and tags each entry so the two kinds can be told apart.
	 * Entries from pa_data come first with type 1 and only their pa_ fields set; entries from
	 * p_data follow with type 2 and only their p_ fields set. Because both loops share one try
	 * block, a missing pa_data skips p_data too and returns an empty list, while a missing p_data
	 * keeps the pa_data entries.
	 */
	public static List<PersonalStudy> parseLearningCourse(String response) {
		List<PersonalStudy> personalStudys = new ArrayList<PersonalStudy>();
		try {
			JSONObject jsonObj = new JSONObject(response).getJSONObject("data");
			JSONArray paary = jsonObj.getJSONArray("pa_data");
			for (int i = 0; i < paary.length(); i++) {
				JSONObject pajson = paary.getJSONObject(i);
				PersonalStudy personalStudy = new PersonalStudy();
				personalStudy.setType(1);
				personalStudy.setPa_id(pajson.getString("pa_id"));
				personalStudy.setPa_name(pajson.getString("pa_name"));
				personalStudy.setPa_pic(pajson.getString("pa_pic"));
				personalStudy.setPa_per(pajson.getString("pa_per"));
				personalStudys.add(personalStudy);
			}
			JSONArray pary = jsonObj.getJSONArray("p_data");
			for (int i = 0; i < pary.length(); i++) {
				JSONObject pjson = pary.getJSONObject(i);
				PersonalStudy personalStudy = new PersonalStudy();
				personalStudy.setType(2);
				personalStudy.setP_id(pjson.getString("p_id"));
				personalStudy.setP_name(pjson.getString("p_name"));
				personalStudy.setP_pic(pjson.getString("p_pic"));
				personalStudy.setP_per(pjson.getString("p_per"));
				personalStudys.add(personalStudy);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return personalStudys;
	}
	
	/**
	 * Builds a summary Module per element. The picture comes from the key "p_apic", not "p_pic" as
	 * in parseModule. Any error propagates, so the caller never sees a partial list.
	 */
	public static List<Module> parseModules(String json) throws JSONException {
		List<Module> modules = new ArrayList<Module>();
		JSONArray data = new JSONObject(json).getJSONArray("data");
		int length = data.length();
		for (int i = 0; i < length; i++) {
			Module module = new Module();
			JSONObject subObj = data.getJSONObject(i);
			module.setP_id(subObj.getString("p_id"));
			module.setP_name(subObj.getString("p_name"));
			module.setP_pic(CommonUtils.correctUrl(subObj.getString("p_apic")));
			modules.add(module);
		}
		return modules;
	}
	
	/**
	 * Fills the caller's Module in place with the detail fields; nothing is returned. The state
	 * read here is overwritten if parseModuleCourses later runs on the same Module.
	 */
	public static void parseModule(Module module, String json) throws JSONException {
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		module.setP_id(obj.getString("p_id"));
		module.setP_name(obj.getString("p_name"));
		module.setP_pic(CommonUtils.correctUrl(obj.getString("p_pic")));
		module.setP_znum(obj.getString("p_znum"));
		module.setP_price(obj.getString("p_price"));
		module.setType(obj.getString("type"));
		module.setPcount(obj.getString("pcount"));
		module.setPnum(obj.getString("pnum"));
		module.setState(obj.getInt("state"));
	}

	/**
	 * Expects data.p_data to be an array of courses, each carrying an s_data array of videos. The
	 * new course list is attached to the module before the loop, and each Course is added before
	 * its fields are read. So if a later element throws, the module still holds the courses
	 * reached so far, the last one possibly only partly filled.
	 */
	public static void parseModuleCourses(Module module, String json) throws JSONException {
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		module.setState(obj.getInt("state"));
		JSONArray sArr = obj.getJSONArray("p_data");
		List<Course> courses = new ArrayList<Course>();
		module.setCourses(courses);
		int sLen = sArr.length();
		for (int s = 0; s < sLen; s++) {
			JSONObject sObj = sArr.getJSONObject(s);
			Course course = new Course();
			courses.add(course);
			course.setS_id(sObj.getString("s_id"));
			course.setS_title(sObj.getString("s_title"));
			// A null or absent l_state becomes "" rather than throwing, so courses the user has no
			// state for still parse.
			course.setS_state(sObj.isNull("l_state")? "" : sObj.getString("l_state"));
			List<Video> videos = new ArrayList<Video>();
			JSONArray vArr = sObj.getJSONArray("s_data");
			int vLen = vArr.length();
			for (int v = 0; v < vLen; v++) {
				JSONObject vObj = vArr.getJSONObject(v);
				Video video = new Video();
				video.setV_id(vObj.getString("v_id"));
				video.setV_name(vObj.getString("v_name"));
				video.setV_pic(CommonUtils.correctUrl(vObj.getString("v_pic")));
				videos.add(video);
				course.setVideos(videos);
			}
		}
	}
	
	/**
	 * Parses another member's profile: the m_ keys of the response go into the f_ fields of
	 * Personal. The three counts follow the same text-then-parseInt path as parsePersonal, with
	 * the same NumberFormatException on non-numeric text.
	 */
	public static Personal parseOthersInfo(String json) throws JSONException {
		Personal person = new Personal();
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		person.setF_id(obj.getString("m_id"));
		person.setF_name(obj.getString("m_name"));
		person.setF_pic(obj.getString("m_pic"));
		person.setF_content(obj.getString("m_content"));
		person.setGcount(Integer.parseInt(obj.getString("gcount")));
		person.setMcount(Integer.parseInt(obj.getString("mcount")));
		person.setFcount(Integer.parseInt(obj.getString("fcount")));
		return person;
	}
	
	/**
	 * Builds one summary Combo per element, taking the picture from "pa_apic" without URL
	 * correction. Any error propagates to the caller.
	 */
	public static List<Combo> parseCombos(String response) throws JSONException{
		List<Combo> combos = new ArrayList<Combo>();
		JSONArray ary = new JSONObject(response).getJSONArray("data");
		for (int i = 0; i < ary.length(); i++) {
			JSONObject json = ary.getJSONObject(i);
			Combo combo = new Combo();
			combo.setPa_id(json.getString("pa_id"));
			combo.setPa_name(json.getString("pa_name"));
			combo.setPa_pic(json.getString("pa_apic"));
			combos.add(combo);
		}
		return combos;
	}
	
	/**
	 * Fills the caller's Combo with package details. Its course list is first replaced with a new
	 * empty one, so courses from an earlier parseComboCourses call are dropped.
	 */
	public static void parseCombo(Combo combo, String json) throws JSONException {
		List<Course> courses = new ArrayList<Course>();
		combo.setCourses(courses);
		JSONObject paObj = new JSONObject(json).getJSONObject("data");
		combo.setPa_id(paObj.getString("pa_id"));
		combo.setPa_name(paObj.getString("pa_name"));
		combo.setPa_pic(CommonUtils.correctUrl(paObj.getString("pa_pic")));
		combo.setPa_znum(paObj.getString("pa_znum"));
		combo.setPa_price(paObj.getString("pa_price"));
		combo.setPanum(paObj.getString("panum"));
		// pacount defaults to "0" when null or missing. Otherwise getInt normalises it, so 7 and
		// "7" both end up as "7", and non-numeric text throws.
		combo.setPacount(paObj.isNull("pacount")? "0" : paObj.getInt("pacount") + "");
		combo.setState(paObj.getInt("state"));
	}
	
	/**
	 * Flattens three levels into one list on the combo: modules in data.pa_data, courses in each
	 * module's p_data, and videos in each course's s_data. For example, two modules with 3 and 2
	 * courses give 5 courses, in that order. Each course points back to its Module, whose id comes
	 * from "b_pid".
	 */
	public static void parseComboCourses(Combo combo, String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		JSONObject paObj = obj.getJSONObject("data");
		JSONArray pArr = paObj.getJSONArray("pa_data");
		int pLen = pArr.length();
		List<Course> courses = new ArrayList<Course>();
		combo.setCourses(courses);
		for (int p = 0; p < pLen; p++) {
			JSONObject pObj = pArr.getJSONObject(p);
			// One Module object is shared by all courses of the same pa_data element, so changing
			// it through one course changes it for its siblings.
			Module module = new Module();
			module.setP_id(pObj.getString("b_pid"));
			module.setP_name(pObj.getString("p_name"));
			JSONArray sArr = pObj.getJSONArray("p_data");
			int sLen = sArr.length();
			for (int s = 0; s < sLen; s++) {
				JSONObject sObj = sArr.getJSONObject(s);
				Course course = new Course();
				courses.add(course);
				course.setModule(module);
				course.setS_id(sObj.getString("s_id"));
				course.setS_title(sObj.getString("s_title"));
				course.setS_state(sObj.getString("l_state"));
				List<Video> videos = new ArrayList<Video>();
				JSONArray vArr = sObj.getJSONArray("s_data");
				int vLen = vArr.length();
				for (int v = 0; v < vLen; v++) {
					JSONObject vObj = vArr.getJSONObject(v);
					Video video = new Video();
					video.setV_id(vObj.getString("v_id"));
					video.setV_name(vObj.getString("v_name"));
					video.setV_pic(vObj.getString("v_pic"));
					videos.add(video);
					course.setVideos(videos);
				}
			}
		}
	}
	
	/**
	 * Catches JSONException and returns the Video anyway. A missing key leaves that field and all
	 * later ones unset, so a caller cannot tell a full parse from a failed one by the return value
	 * alone.
	 */
	public static Video parseLearningVideo(String response) {
		Video video = new Video();
		try {
			JSONObject obj = new JSONObject(response).getJSONObject("data");
			video.setV_id(obj.getString("v_id"));
			video.setV_name(obj.getString("v_name"));
			video.setV_url(CommonUtils.correctUrl(obj.getString("v_url")));
			video.setV_sid(obj.getString("v_sid"));
			video.setL_pid(obj.getString("l_pid"));
			video.setC_state(obj.getString("c_state"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return video;
	}
	
	/**
	 * Returns null, not an empty list, in two cases: when data.type is anything but 1, and when
	 * h_data is empty. Callers must check for null before iterating.
	 */
	public static List<Question> parseQuestions(String json) throws JSONException {
		List<Question> questions = null;
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		int type = obj.getInt("type");
		if(type == 1) {
			JSONArray hArr = obj.getJSONArray("h_data");
			int hLen = hArr.length();
			// The else branch returns the still-null list early, so the loop below runs only when
			// at least one question exists.
			if(hLen != 0)
				questions = new ArrayList<Question>();
			else if(hLen == 0)
				return questions;
			for(int h = 0; h < hLen; h++) {
				Question question = new Question();
				questions.add(question);
				JSONObject hObj = hArr.getJSONObject(h);
				// h_type arrives as text and is converted with parseInt, so a non-numeric value
				// throws NumberFormatException.
				question.setH_type(Integer.parseInt(hObj.getString("h_type")));
				question.setH_content(hObj.getString("h_content"));
				question.setH_option1(hObj.getString("h_option1"));
				question.setH_option2(hObj.getString("h_option2"));
				// Only type 1 questions read options 3 and 4. Other types need just two options in
				// the JSON, and their third and fourth options stay unset.
				if(question.getH_type() == 1) {
					question.setH_option3(hObj.getString("h_option3"));
					question.setH_option4(hObj.getString("h_option4"));
				}
			}
		}
		return questions;
	}
	
	/**
	 * Each data element is one school with a tr_times array of time slots. The slot list is
	 * attached to the Operate before it is filled. Any error propagates, so no partial list is
	 * returned.
	 */
	public static List<Operate> parseOperate(String json) throws JSONException{
		JSONArray obj = new JSONObject(json).getJSONArray("data");
		List<Operate> operates = new ArrayList<Operate>();
		int oLen = obj.length();
		for(int o = 0; o < oLen; o++) {
			JSONObject oObj = obj.getJSONObject(o);
			Operate operate = new Operate();
			operates.add(operate);
			operate.setTr_school(oObj.getString("tr_school"));
			JSONArray tArr = oObj.getJSONArray("tr_times");
			if(tArr != null) {
				List<Operate.Time> times = new ArrayList<Operate.Time>();
				operate.setTimes(times);
				int tLen = tArr.length();
				for(int t = 0; t < tLen; t++) {
					JSONObject tObj = tArr.getJSONObject(t);
					// Operate.Time is an inner class, so each slot is created through its owning
					// Operate instance.
					Operate.Time time = operate.new Time();
					times.add(time);
					time.setTr_id(tObj.getString("tr_id"));
					time.setTr_time(tObj.getString("tr_time"));
					time.setTr_num(tObj.getString("tr_num"));
				}
			}
		}
		return operates;
	}
	
	
	/**
	 * Both content and answer are URL-decoded, which is why UnsupportedEncodingException is
	 * declared. time is kept exactly as sent.
	 */
	public static List<Answerask> parseAnswerask(String json) throws JSONException,
	UnsupportedEncodingException {
		JSONArray arr = new JSONObject(json).getJSONArray("data");
		List<Answerask> answerasks = new ArrayList<Answerask>();
		int length = arr.length();
		for (int i = 0; i < length; i++) {
			JSONObject obj = arr.getJSONObject(i);
			Answerask answerask = new Answerask();
			answerasks.add(answerask);
			answerask.setContent(CommonUtils.urldecode(obj
					.getString("content")));
			answerask.setAnswer(CommonUtils.urldecode(obj
					.getString("answer")));
			answerask.setTime(obj.getString("time"));
		}
		return answerasks;
	}
	
	/**
	 * Returns an empty list when data is null or missing, but any other problem throws. The text
	 * in s_pid chooses which media block is read: "0" reads the s_pic object, "1" reads v_data,
	 * and any other value reads neither.
	 */
	public static List<Post> parsePostes(String json) throws JSONException {
		List<Post> posts = new ArrayList<Post>();
		
		JSONObject object = new JSONObject(json);
		if (!object.isNull("data")) {
			JSONArray arr = object.getJSONArray("data");
			int length = arr.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = arr.getJSONObject(i);
				Post post = new Post();
				posts.add(post);
				post.setS_id(obj.getString("s_id"));
				post.setS_title(obj.getString("s_title"));
				post.setS_pid(obj.getString("s_pid"));
				// m_data is optional; without it the author fields stay unset rather than failing
				// the parse.
				if (!obj.isNull("m_data")) {
					JSONObject mObj = obj.getJSONObject("m_data");
					post.setM_id(mObj.getString("m_id"));
					post.setM_name(mObj.getString("m_name"));
					post.setM_pic(CommonUtils.correctUrl(mObj
							.getString("m_pic")));
				}
				// For s_pid "0", s_pic must be present as an object, or getJSONObject throws. Each
				// of its pic1 to pic3 keys is optional and is URL-corrected only when non-null.
				if ("0".equals(post.getS_pid())) {
					JSONObject pObj = obj.getJSONObject("s_pic");
					if (pObj != null) {
						if (!pObj.isNull("pic1")) {
							post.setS_pic1(CommonUtils.correctUrl(pObj
									.getString("pic1")));
						}
						if (!pObj.isNull("pic2")) {
							post.setS_pic2(CommonUtils.correctUrl(pObj
									.getString("pic2")));
						}
						if (!pObj.isNull("pic3")) {
							post.setS_pic3(CommonUtils.correctUrl(pObj
									.getString("pic3")));
						}
					}
				}
				// For s_pid "1", v_data must be present. Its cover picture is URL-corrected, while
				// v_sight is stored as sent.
				if ("1".equals(post.getS_pid())) {
					JSONObject vObj = obj.getJSONObject("v_data");
					if (vObj != null) {
						post.setV_pic(CommonUtils.correctUrl(vObj
								.getString("v_pic")));
						post.setV_sight(vObj.getString("v_sight"));
					}
				}
				// The counters, time and state are optional. A null or missing value leaves the
				// field unset instead of storing the text "null" that getString would return for a
				// JSON null.
				if (!obj.isNull("pcount")) {
					post.setPcount(obj.getString("pcount"));
				}
				if (!obj.isNull("zcount")) {
					post.setZcount(obj.getString("zcount"));
				}
				if (!obj.isNull("time")) {
					post.setTime(obj.getString("time"));
				}
				if (!obj.isNull("state")) {
					post.setState(obj.getString("state"));
				}
			}
		}
		return posts;
	}
	
	/**
	 * Reads data.s_data. The catch is on Exception, so it also swallows decode failures from
	 * urldecode and returns whatever was filled before the error. The picture strings are copied
	 * as sent, without URL correction.
	 */
	public static PostContent parsePostContent(String response) {
		PostContent postcontent = new PostContent();
		try {
			JSONObject jsonobject = new JSONObject(response)
					.getJSONObject("data").getJSONObject("s_data");
			postcontent.setM_id(jsonobject.getString("m_id"));
			postcontent.setM_name(jsonobject.getString("m_name"));
			postcontent.setM_pic(CommonUtils.correctUrl(jsonobject.getString("m_pic")));
			postcontent.setLcount(jsonobject.getString("lcount"));
			postcontent.setPcount(jsonobject.getString("pcount"));
			postcontent.setS_content(CommonUtils.urldecode(jsonobject.getString("s_content")));
			postcontent.setS_time(jsonobject.getString("s_time"));
			postcontent.setS_title(CommonUtils.urldecode(jsonobject.getString("s_title")));
			List<String> s_pic = new ArrayList<String>();
			JSONArray ary = jsonobject.getJSONArray("s_pic");
			for (int i = 0; i < ary.length(); i++) {
				String pic = ary.getString(i);
				s_pic.add(pic);
			}
			postcontent.setS_pic(s_pic);
			return postcontent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postcontent;
	}
	
	/**
	 * Each reply is added to the result only after its nested c_data replies have parsed. So on an
	 * error the list holds only complete replies, from the first up to the one before the failure.
	 */
	public static List<PostReply> parseReplys(String response) {
		List<PostReply> postreplys = new ArrayList<PostReply>();
		try {
			JSONArray arr = new JSONObject(response).getJSONArray("data");
			for (int j = 0; j < arr.length(); j++) {
				JSONObject json = arr.getJSONObject(j);
				PostReply postreply = new PostReply();
				postreply.setSc_id(json.getString("sc_id"));
				postreply.setM_id(json.getString("m_id"));
				postreply.setM_name(json.getString("m_name"));
				postreply.setM_pic(CommonUtils.correctUrl(json.getString("m_pic")));
				postreply.setTime(json.getString("time"));
				postreply.setSc_content(CommonUtils.urldecode(json
						.getString("sc_content")));
				postreply.setC_state(json.getString("c_state"));
				// m_pic is set again, also through correctUrl.
				postreply.setM_pic(CommonUtils.correctUrl(json.getString("m_pic")));
				List<Rereply> rereplys = new ArrayList<Rereply>();
				JSONArray ary = json.getJSONArray("c_data");
				for (int i = 0; i < ary.length(); i++) {
					Rereply rereply = new Rereply();
					JSONObject jsonobject = ary.getJSONObject(i);
					rereply.setM_id(jsonobject.getString("m_id"));
					// The c_time value is stored through setC_tiem, the setter name Rereply
					// provides.
					rereply.setC_tiem(jsonobject.getString("c_time"));
					rereply.setM_name(jsonobject.getString("m_name"));
					rereply.setC_content(CommonUtils.urldecode(jsonobject
							.getString("c_content")));
					rereplys.add(rereply);
				}
				postreply.setRereply(rereplys);
				postreplys.add(postreply);
			}
			return postreplys;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postreplys;
	}
	
	/**
	 * Parses one reply with the same layout as one element of parseReplys, without c_state. On any
	 * Exception it returns the partly filled PostReply instead of throwing.
	 */
	public static PostReply parseReply(String response) {
		PostReply postreply = new PostReply();
		try {
			JSONObject json = new JSONObject(response).getJSONObject("data");
			postreply.setSc_id(json.getString("sc_id"));
			postreply.setM_id(json.getString("m_id"));
			postreply.setM_name(json.getString("m_name"));
			postreply.setM_pic(CommonUtils.correctUrl(json.getString("m_pic")));
			postreply.setTime(json.getString("time"));
			postreply.setSc_content(CommonUtils.urldecode(json.getString("sc_content")));
			List<Rereply> rereplys = new ArrayList<Rereply>();
			JSONArray ary = json.getJSONArray("c_data");
			for (int i = 0; i < ary.length(); i++) {
				Rereply rereply = new Rereply();
				JSONObject jsonobject = ary.getJSONObject(i);
				rereply.setM_id(jsonobject.getString("m_id"));
				rereply.setC_tiem(jsonobject.getString("c_time"));
				rereply.setM_name(jsonobject.getString("m_name"));
				rereply.setC_content(CommonUtils.urldecode(jsonobject
						.getString("c_content")));
				rereplys.add(rereply);
			}
			postreply.setRereply(rereplys);
			return postreply;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postreply;
	}
	
	/**
	 * Returns the URL-corrected imgurl when present. When imgurl is null but info exists, info is
	 * only logged and the result is still "", so an empty return means no picture URL came back.
	 */
	public static String parsePostsUpdataUrls(String json) throws JSONException {
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		String s = "";
		 if (!obj.isNull("imgurl")) {
			 s = CommonUtils.correctUrl(obj.getString("imgurl"));
			Log.i(TAG, "imgurl=" + s);
		} else if (!obj.isNull("info")) {
			String info = obj.getString("info");
			Log.i(TAG, "info=" + info);
		}
		return s;
	}
	
	/**
	 * Keeps only the first entry of n_pic, or "" when n_pic is empty. n_title is always set to "",
	 * because the notification title is not read from the JSON.
	 */
	public static List<Notify> parseNotifies(String json) throws JSONException,
			UnsupportedEncodingException {
		List<Notify> notifies = new ArrayList<Notify>();
		JSONArray array = new JSONObject(json).getJSONArray("data");
		int length = array.length();
		for (int i = 0; i < length; i++) {
			Notify notify = new Notify();
			notifies.add(notify);
			JSONObject obj = array.getJSONObject(i);
			JSONArray pArr = obj.getJSONArray("n_pic");
			// When n_pic is empty, the empty string is still passed through correctUrl, so
			// whatever that method does with "" is what gets stored.
			notify.setN_pic(CommonUtils.correctUrl(pArr.length() > 0 ? pArr
					.getString(0) : ""));
			notify.setN_title("");
			notify.setN_content(CommonUtils.urldecode(obj
					.getString("n_content")));
			notify.setN_addtime(obj.getString("n_addtime"));
		}
		return notifies;
	}
	
	/**
	 * n_title is URL-decoded, while n_content and n_url both go through correctUrl. Any missing
	 * key aborts the whole list.
	 */
	public static List<Event> parseEvents(String json) throws JSONException,
			UnsupportedEncodingException {
		List<Event> events = new ArrayList<Event>();
		JSONArray array = new JSONObject(json).getJSONArray("data");
		int length = array.length();
		for (int i = 0; i < length; i++) {
			Event event = new Event();
			events.add(event);
			JSONObject object = array.getJSONObject(i);
			event.setN_title(CommonUtils.urldecode(object
					.getString("n_title")));
			event.setN_content(CommonUtils.correctUrl(object
					.getString("n_content")));
			event.setN_url(CommonUtils.correctUrl(object
					.getString("n_url")));
			event.setN_addtime(object.getString("n_addtime"));
		}
		return events;
	}

	/**
	 * data may be null or absent, giving an empty list. Inside each item every key is optional,
	 * with defaults of "" for text, 0 for h_type and 1 for state. For example, {"id":"3"} alone
	 * yields id "3", h_type 0 and state 1. These list items are not URL-decoded, unlike
	 * parseHomework.
	 */
	public static List<Homework> parseHomeworks(String json) throws JSONException {
		List<Homework> homeworks = new ArrayList<Homework>();
		
		JSONObject obj = new JSONObject(json);
		// 解析 data 时需要判断是否为 null
		JSONArray array = null;
		if (obj.isNull("data") == false) {
			array = obj.getJSONArray("data");
		}
		
		int length = array == null ? 0 : array.length();
		for (int i = 0; i < length; i++) {
			JSONObject object = array.getJSONObject(i);
			Homework homework = new Homework();
			homeworks.add(homework);
			
			homework.setId(object.isNull("id") ? "" : object.getString("id"));
			homework.setType(object.isNull("type") ? "" : object.getString("type"));
			homework.setTname(object.isNull("tname") ? "" : object.getString("tname"));
			homework.setContent(object.isNull("content") ? "" : object.getString("content"));
			homework.setTitle(object.isNull("title") ? "" : object.getString("title"));
			homework.setH_type(object.isNull("h_type") ? 0 : object.getInt("h_type"));
			homework.setState(object.isNull("state") ? 1 : object.getInt("state"));
			homework.setTime(object.isNull("time") ? "" : object.getString("time"));
		}
		return homeworks;
	}
	
	/**
	 * Returns null, not an empty Homework, when data is null or missing. Otherwise it uses the
	 * same defaults as parseHomeworks and also URL-decodes content and title and URL-corrects pic.
	 * state is parsed from text with parseInt, so a non-numeric state throws
	 * NumberFormatException.
	 */
	public static Homework parseHomework(String json) throws JSONException, UnsupportedEncodingException {
		Homework homework = null;
		JSONObject obj = new JSONObject(json);
		// 解析 data 时需要判断是否为 null
		if (obj.isNull("data") == false) {
			homework = new Homework();
			JSONObject object = obj.getJSONObject("data");
			
			homework.setId(object.isNull("id") ? "" : object.getString("id"));
			homework.setType(object.isNull("type") ? "" : object.getString("type"));
			homework.setTname(object.isNull("tname") ? "" : object.getString("tname"));
			homework.setContent(object.isNull("content") ? "" : CommonUtils.urldecode(object.getString("content")));
			homework.setTitle(object.isNull("title") ? "" : CommonUtils.urldecode(object.getString("title")));
			homework.setH_type(object.isNull("h_type") ? 0 : object.getInt("h_type"));
			homework.setPic(object.isNull("pic") ? "" : CommonUtils.correctUrl(object.getString("pic")));
			homework.setState(object.isNull("state") ? 1 : Integer.parseInt(object.getString("state")));
			homework.setAddtime(object.isNull("addtime") ? "" : object.getString("addtime"));
			homework.setTime(object.isNull("time") ? "" : object.getString("time"));
		}
		return homework;
	}
	
	/**
	 * Each message combines its own sc_ fields with the commenter's data from the nested m_data
	 * object. Messages are added only after m_data is read, so on any Exception the list holds
	 * only complete messages.
	 */
	public static List<MsgOfComment> parseMsgOfComment(String response) {
		List<MsgOfComment> msgs = new ArrayList<MsgOfComment>();
		try {
			JSONArray ary = new JSONObject(response).getJSONArray("data");
			for (int i = 0; i < ary.length(); i++) {
				JSONObject obj = ary.getJSONObject(i);
				MsgOfComment msg = new MsgOfComment();
				msg.setS_title(obj.getString("s_title"));
				msg.setSc_addtime(obj.getString("sc_addtime"));
				msg.setSc_content(CommonUtils.urldecode(obj.getString("sc_content")));
				msg.setSc_did(obj.getString("sc_did"));
				msg.setSc_fid(obj.getString("sc_fid"));
				JSONObject json = obj.getJSONObject("m_data");
				msg.setM_id(json.getString("m_id"));
				msg.setM_name(json.getString("m_name"));
				msg.setM_pic(CommonUtils.correctUrl(json.getString("m_pic")));
				msgs.add(msg);
			}
			return msgs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgs;
	}
	
	/**
	 * Returns an empty list when data is null or missing. Once items exist, every listed key is
	 * required, and content and t_content are URL-decoded.
	 */
	public static List<Guidance> parseGuidances(String json) throws JSONException, UnsupportedEncodingException {
		List<Guidance> guidances = new ArrayList<Guidance>();
		
		JSONObject object = new JSONObject(json);
		if (!object.isNull("data")) {
			JSONArray array = object.getJSONArray("data");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				Guidance guidance = new Guidance();
				guidances.add(guidance);
				
				guidance.setId(obj.getString("id"));
				guidance.setContent(CommonUtils.urldecode(obj.getString("content")));
				guidance.setT_content(CommonUtils.urldecode(obj.getString("t_content")));
				guidance.setState(obj.getInt("state"));
				guidance.setAddtime(obj.getString("addtime"));
				guidance.setTime(obj.getString("time"));
			}
		}
		return guidances;
	}
	
	/**
	 * The first list element is the main guidance taken from data. Each entry of the nested
	 * data.data array is then appended as a further Guidance, so a main item with two follow-ups
	 * yields three elements. data itself must be an object here, or getJSONObject throws.
	 */
	public static List<Guidance> parseGuidance(String json) throws JSONException, UnsupportedEncodingException {
		List<Guidance> guidances = new ArrayList<Guidance>();
		
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		Guidance guidance = new Guidance();
		guidances.add(guidance);
		
		guidance.setId(obj.getString("id"));
		guidance.setContent(CommonUtils.urldecode(obj.getString("content")));
		guidance.setPic(CommonUtils.correctUrl(obj.getString("pic")));
		guidance.setT_content(CommonUtils.urldecode(obj.getString("t_content")));
		guidance.setState(obj.getInt("state"));
		guidance.setAddtime(obj.getString("addtime"));
		if (!obj.isNull("data")) {
			JSONArray sArr = obj.getJSONArray("data");
			int sLen = sArr.length();
			for (int s = 0; s < sLen; s++) {
				JSONObject sObj = sArr.getJSONObject(s);
				Guidance guidance1 = new Guidance();
				guidances.add(guidance1);
				
				guidance1.setContent(CommonUtils.urldecode(sObj.getString("s_content")));
				guidance1.setPic(CommonUtils.correctUrl(sObj.getString("s_pic")));
				guidance1.setAddtime(sObj.getString("s_time"));
				// All t_content values of s_data are decoded and joined in order with no
				// separator, and the time is taken only from the last entry. For example, contents
				// "a" and "b" give "ab" with the second entry's t_time. An empty s_data gives ""
				// and leaves time unset.
				if (!sObj.isNull("s_data")) {
					JSONArray tArr = sObj.getJSONArray("s_data");
					StringBuffer sb = new StringBuffer();
					int tLen = tArr.length();
					for (int t = 0; t < tLen; t++) {
						JSONObject tObj = tArr.getJSONObject(t);
						sb.append(CommonUtils.urldecode(tObj.getString("t_content")));
						if (t == tLen - 1)
							guidance1.setTime(tObj.getString("t_time"));
					}
					guidance1.setT_content(sb.toString());
				}
			}
		}
		return guidances;
	}
	
	/**
	 * Only elements whose type is "0" become Order objects; other types add nothing. Any Exception
	 * stops the loop and returns the orders gathered so far, and a null data gives an empty list.
	 */
	public static List<Order> parseOrders(String response) {
		List<Order> orders = new ArrayList<Order>();
		try {
			JSONObject jsonobject = new JSONObject(response);
			if (!jsonobject.isNull("data")) {
				JSONArray ary = jsonobject.getJSONArray("data");
				for (int i = 0; i < ary.length(); i++) {
					JSONObject obj = ary.getJSONObject(i);
					String type = obj.getString("type");
					if("0".equals(type)){
						Order order = new Order();
						order.setId(obj.getString("id"));
						order.setName(obj.getString("name"));
						order.setOnum(obj.getString("onum"));
						order.setPic(CommonUtils.correctUrl(obj.getString("pic")));
						order.setPrice(obj.getString("price"));
						order.setState(obj.getString("state"));
						order.setTime(obj.getString("time"));
						orders.add(order);
					}else if("1".equals(type)){
						
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orders;
	}

	/**
	 * Each element is one order group. Its numeric p_id is stored as the status, and its own
	 * nested "data" array becomes the group's CartGood list. A null top-level data gives an empty
	 * list, but a missing key anywhere else throws.
	 */
	public static List<Order> parseClassifyOrders(String json) throws JSONException {
		List<Order> orders = new ArrayList<Order>();
		JSONObject jsonobject = new JSONObject(json);
		if (!jsonobject.isNull("data")) {
			JSONArray arr = jsonobject.getJSONArray("data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Order order = new Order();
				orders.add(order);
				order.setStatus(obj.getInt("p_id"));
				order.setId(obj.getString("so_id"));
				order.setS_onum(obj.getString("s_onum"));
				order.setAllprice(obj.getString("allprice"));
				order.setFname(obj.getString("fname"));
				order.setFordernum(obj.getString("fordernum"));
				JSONArray gArr = obj.getJSONArray("data");
				ArrayList<CartGood> goods = new ArrayList<CartGood>();
				order.setGoods(goods);
				for (int j = 0; j < gArr.length(); j++) {
					CartGood good = new CartGood();
					goods.add(good);
					JSONObject gObj = gArr.getJSONObject(j);
					good.setId(gObj.getString("id"));
					good.setName(gObj.getString("name"));
					good.setPrice(gObj.getString("price"));
					good.setState(gObj.getString("state"));
					good.setOldprice(gObj.getString("oldprice"));
					good.setCount(gObj.getString("count"));
					good.setColor(gObj.getString("color"));
					good.setSize(gObj.getString("size"));
					good.setPic(CommonUtils.correctUrl(gObj.getString("pic")));
				}
			}
		}
		return orders;
	}
	
	/**
	 * Every counter is stored as text exactly as sent. The method declares the broad Exception, so
	 * callers must catch it even though only JSON errors can arise here.
	 */
	public static MessageNumber parseMessageNumber(String response) throws Exception {
		MessageNumber msg = new MessageNumber();
		JSONObject object = new JSONObject(response).getJSONObject("data");
		msg.setDdcount(object.getString("ddcount"));
		msg.setHdcount(object.getString("hdcount"));
		msg.setPlcount(object.getString("plcount"));
		msg.setState(object.getString("state"));
		msg.setTzcount(object.getString("tzcount"));
		msg.setZdcount(object.getString("zdcount"));
		msg.setZycount(object.getString("zycount"));
		return msg;
	}
	
	/**
	 * Returns an empty list for a null or missing data. Each item's author picture and picture are
	 * URL-corrected and its content is URL-decoded.
	 */
	public static List<InterestCourse> parseInterestCourses(String json) throws JSONException, UnsupportedEncodingException {
		List<InterestCourse> interestCourses = new ArrayList<InterestCourse>();
		JSONObject object = new JSONObject(json);
		if (!object.isNull("data")) {
			JSONArray array = object.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				InterestCourse interestCourse = new InterestCourse();
				interestCourses.add(interestCourse);
				interestCourse.setS_id(obj.getString("s_id"));
				interestCourse.setM_id(obj.getString("m_id"));
				interestCourse.setM_name(obj.getString("m_name"));
				interestCourse.setM_pic(CommonUtils.correctUrl(obj.getString("m_pic")));
				interestCourse.setContent(CommonUtils.urldecode(obj.getString("content")));
				interestCourse.setPic(CommonUtils.correctUrl(obj.getString("pic")));
				interestCourse.setKcount(obj.getString("kcount"));
				interestCourse.setPcount(obj.getString("pcount"));
			}
		}
		return interestCourses;
	}
	
	/**
	 * The single s_pic string is wrapped in a one-element list, so the list items share the s_pic
	 * list shape that parseGoodsDetail fills with several pictures.
	 */
	public static List<Goods> parseGoodses(String json) throws JSONException {
		List<Goods> goodses = new ArrayList<Goods>();
		JSONArray arr = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			Goods goods = new Goods();
			goodses.add(goods);
			goods.setS_id(obj.getString("s_id"));
			goods.setS_name(obj.getString("s_name"));
			ArrayList<String> pics = new ArrayList<String>();
			pics.add(CommonUtils.correctUrl(obj.getString("s_pic")));
			goods.setS_pic(pics);
			goods.setS_hits(obj.getString("s_hits"));
		}
		return goodses;
	}
	
	/**
	 * Builds the full product view from data. All pictures are URL-corrected, colors are copied as
	 * sent, s_hits is normalised through getInt so 12 and "12" both become "12", and s_content is
	 * URL-decoded. Any missing key throws, so no partial Goods is returned.
	 */
	public static Goods parseGoodsDetail(String json) throws JSONException, UnsupportedEncodingException {
		Goods goods = new Goods();
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		goods.setS_id(obj.getString("s_id"));
		goods.setS_name(obj.getString("s_name"));
		ArrayList<String> pics = new ArrayList<String>();
		goods.setS_pic(pics);
		JSONArray pArr  = obj.getJSONArray("s_pic");
		for (int i = 0; i < pArr.length(); i++) {
			pics.add(CommonUtils.correctUrl(pArr.getString(i)));
		}
		ArrayList<String> colors = new ArrayList<String>();
		goods.setColors(colors);
		JSONArray cArr = obj.getJSONArray("color");
		for (int i = 0; i < cArr.length(); i++) {
			colors.add(cArr.getString(i));
		}
		List<String> stocks = new ArrayList<String>();
		goods.setStocks(stocks);
		JSONArray sArr = obj.getJSONArray("stock");
		for (int i = 0; i < cArr.length(); i++) {
			stocks.add(sArr.getString(i));
		}
		goods.setS_hits(obj.getInt("s_hits") + "");
		goods.setS_rate(obj.getString("s_rate"));
		goods.setS_newprice(obj.getString("s_newprice"));
		goods.setS_oldprice(obj.getString("s_oldprice"));
		goods.setS_state(obj.getInt("s_state"));
		goods.setS_content(CommonUtils.urldecode(obj.getString("s_content")));
		return goods;
	}

	/**
	 * Top-level v_ fields come from data, while the author and counters come from data.s_data.
	 * product and a_data are optional; when either is null, its list is never set on the
	 * PostVideo. Any Exception returns the partly filled object.
	 */
	public static PostVideo parsePostVideo(String response) {
		PostVideo postvideo = new PostVideo();
		try {
			JSONObject json = new JSONObject(response).getJSONObject("data");
			postvideo.setV_id(json.getString("v_id"));
			postvideo.setV_url(json.getString("v_url"));
			postvideo.setC_state(json.getString("c_state"));
			JSONObject obj = json.getJSONObject("s_data");
			postvideo.setM_id(obj.getString("m_id"));
			postvideo.setS_title(CommonUtils.urldecode(obj.getString("s_title")));
			postvideo.setM_name(obj.getString("m_name"));
			postvideo.setM_pic(CommonUtils.correctUrl(obj.getString("m_pic")));
			postvideo.setPcount(obj.getString("pcount"));
			postvideo.setS_time(obj.getString("s_time"));
			postvideo.setLcount(obj.getString("lcount"));
			// A null or missing zcount is stored as "" instead of failing, so a post nobody has
			// liked still parses.
			postvideo.setZcount(obj.isNull("zcount")?"":obj.getString("zcount"));
			if (!json.isNull("product")) {
				List<Product> pros = new ArrayList<Product>();
				postvideo.setProducts(pros);
				JSONArray ary = json.getJSONArray("product");
				for (int i = 0; i < ary.length(); i++) {
					JSONObject objpro = ary.getJSONObject(i);
					Product pro = new Product();
					pro.setS_id(objpro.getString("s_id"));
					pro.setS_name(objpro.getString("s_name"));
					pro.setS_keyword(objpro.getString("s_keyword"));
					pros.add(pro);
				}
			}
			if (!json.isNull("a_data")) {
				List<RelateVideo> videopics = new ArrayList<RelateVideo>();
				JSONArray aryanthor = json.getJSONArray("a_data");
				for (int i = 0; i < aryanthor.length(); i++) {
					JSONObject objvideo = aryanthor.getJSONObject(i);
					RelateVideo videopic = new RelateVideo();
					videopic.setS_id(objvideo.getString("s_id"));
					videopic.setS_title(objvideo.getString("s_title"));
					videopic.setS_pic(CommonUtils.correctUrl(objvideo.getString("s_pic")));
					videopics.add(videopic);
				}
				postvideo.setVideopics(videopics);
			}
			return postvideo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postvideo;
	}
	
	/**
	 * Every field is required, and only v_url is URL-corrected; a missing key throws.
	 */
	public static Version parseVersion(String json) throws JSONException {
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		Version version = new Version();
		version.setV_num(obj.getString("v_num"));
		version.setV_title(obj.getString("v_title"));
		version.setV_content(obj.getString("v_content"));
		version.setV_volume(obj.getString("v_volume"));
		version.setV_time(obj.getString("v_time"));
		version.setV_url(CommonUtils.correctUrl(obj.getString("v_url")));
		return version;
	}
	
	/**
	 * Builds the rows of a grid. Rows 0, 1 and 2 each hold the whole sxdata, zxdata and xjbdata
	 * array, however long it is. tjdata is then cut into rows of three. With 7 tjdata items the
	 * result has 3 + 3 = 6 rows, the last holding one item; with an empty tjdata it has exactly 3
	 * rows.
	 */
	public static List<ListGoods> parseCommendGoods(String json) throws JSONException {
		List<ListGoods> gridGoods = new ArrayList<ListGoods>();
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		ListGoods listGoods = new ListGoods();
		gridGoods.add(listGoods);
		JSONArray sxArray = obj.getJSONArray("sxdata");
		int length = sxArray.length();
		for (int i = 0; i < length; i++) {
			Goods goods = new Goods();
			listGoods.add(goods);
			JSONObject sxObj = sxArray.getJSONObject(i);
			goods.setS_id(sxObj.getString("id"));
			goods.setS_name(sxObj.getString("name"));
			ArrayList<String> pic = new ArrayList<String>();
			pic.add(CommonUtils.correctUrl(sxObj.getString("pic")));
			goods.setS_pic(pic);
		}
		listGoods = new ListGoods();
		gridGoods.add(listGoods);
		JSONArray zxArray = obj.getJSONArray("zxdata");
		length = zxArray.length();
		for (int i = 0; i < length; i++) {
			Goods goods = new Goods();
			listGoods.add(goods);
			JSONObject zxObj = zxArray.getJSONObject(i);
			goods.setS_id(zxObj.getString("id"));
			goods.setS_name(zxObj.getString("name"));
			ArrayList<String> pic = new ArrayList<String>();
			pic.add(CommonUtils.correctUrl(zxObj.getString("pic")));
			goods.setS_pic(pic);
		}
		listGoods = new ListGoods();
		gridGoods.add(listGoods);
		JSONArray xjArray = obj.getJSONArray("xjbdata");
		length = xjArray.length();
		for (int i = 0; i < length; i++) {
			Goods goods = new Goods();
			listGoods.add(goods);
			JSONObject xjObj = xjArray.getJSONObject(i);
			goods.setS_id(xjObj.getString("id"));
			goods.setS_name(xjObj.getString("name"));
			ArrayList<String> pic = new ArrayList<String>();
			pic.add(CommonUtils.correctUrl(xjObj.getString("pic")));
			goods.setS_pic(pic);
		}
		JSONArray tjArray = obj.getJSONArray("tjdata");
		length = tjArray.length();
		for (int i = 0; i < length; i++) {
			// A new row starts at i = 0, 3, 6 and so on, so every row after the first three holds
			// at most three goods.
			if (i % 3 == 0) {
				listGoods = new ListGoods();
				gridGoods.add(listGoods);
			}
			Goods goods = new Goods();
			listGoods.add(goods);
			JSONObject tjObj = tjArray.getJSONObject(i);
			goods.setS_id(tjObj.getString("id"));
			goods.setS_name(tjObj.getString("name"));
			ArrayList<String> pic = new ArrayList<String>();
			pic.add(CommonUtils.correctUrl(tjObj.getString("pic")));
			goods.setS_pic(pic);
		}
		return gridGoods;
	}
	
	/**
	 * Returns an empty list for a null or missing data. Otherwise it cuts the items into rows of
	 * three, so 4 items give two rows of 3 and 1.
	 */
	public static  List<ListGoods> parseClassifyGoods(String json) throws JSONException {
		List<ListGoods> gridGoods = new ArrayList<ListGoods>();
		JSONObject obj = new JSONObject(json);
		if (!obj.isNull("data")) {
			JSONArray array = obj.getJSONArray("data");
			ListGoods listGoods = null;
			int length = array.length();
			for (int i = 0; i < length; i++) {
				// listGoods begins as null, but i = 0 always opens a row before the first add, so
				// the add never runs on null.
				if (i % 3 == 0) {
					listGoods = new ListGoods();
					gridGoods.add(listGoods);
				}
				Goods goods = new Goods();
				listGoods.add(goods);
				JSONObject tjObj = array.getJSONObject(i);
				goods.setS_id(tjObj.getString("id"));
				goods.setS_name(tjObj.getString("name"));
				ArrayList<String> pic = new ArrayList<String>();
				pic.add(CommonUtils.correctUrl(tjObj.getString("pic")));
				goods.setS_pic(pic);
			}
		}
		return gridGoods;
	}
	
	/**
	 * Each comment's inner "data" field is URL-decoded text, separate from the top-level data
	 * array. The star rating is read with getInt, and m_pic is stored as sent.
	 */
	public static List<GoodsComment> parseGoodsComments(String json) throws JSONException, UnsupportedEncodingException {
		List<GoodsComment> goodsComments = new ArrayList<GoodsComment>();
		JSONArray data = new JSONObject(json).getJSONArray("data");
		int length = data.length();
		for (int i = 0; i < length; i++) {
			JSONObject obj = data.getJSONObject(i);
			GoodsComment comment = new GoodsComment();
			goodsComments.add(comment);
			comment.setM_id(obj.getString("m_id"));
			comment.setM_name(obj.getString("m_name"));
			comment.setM_pic(obj.getString("m_pic"));
			comment.setId(obj.getString("id"));
			comment.setContent(CommonUtils.urldecode(obj.getString("content")));
			comment.setStar(obj.getInt("star"));
			comment.setTime(obj.getString("time"));
			comment.setData(CommonUtils.urldecode(obj.getString("data")));
			JSONArray pArr = obj.getJSONArray("pic");
			List<String> pics = new ArrayList<String>();
			comment.setPics(pics);
			for (int p = 0; p < pArr.length();p++) {
				// Stops after indexes 0, 1 and 2, so at most three pictures are kept however many
				// the comment has.
				if (p == 3)
					break;
				pics.add(CommonUtils.correctUrl(pArr.getString(p)));
			}
		}
		return goodsComments;
	}
	
	/**
	 * Each cart item is added only after all its fields are read. The method declares the broad
	 * Exception, so a missing key fails the whole call instead of returning a partial list.
	 */
	public static List<CartGood> parseCartGoods(String response) throws Exception {
		List<CartGood> cartgoods = new ArrayList<CartGood>();
		JSONArray ary = new JSONObject(response).getJSONArray("data");
		for (int i = 0; i < ary.length(); i++) {
			CartGood cartgood = new CartGood();
			JSONObject obj = ary.getJSONObject(i);
			cartgood.setId(obj.getString("id"));
			cartgood.setColor(obj.getString("color"));
			cartgood.setCount(obj.getString("count"));
			cartgood.setName(obj.getString("name"));
			cartgood.setOldprice(obj.getString("oldprice"));
			cartgood.setPrice(obj.getString("price"));
			cartgood.setSize(obj.getString("size"));
			cartgood.setState(obj.getString("state"));
			cartgood.setPic(CommonUtils.correctUrl(obj.getString("pic")));
			cartgoods.add(cartgood);
		}		
		return cartgoods;
	}
	
	/**
	 * An Address is always attached, even when ad_data is an empty object, in which case all its
	 * fields stay unset. Once ad_data has any key, all seven address keys are required. A missing
	 * or non-object ad_data throws.
	 */
	public static Order parseOrder(String json) throws JSONException {
		Order order = new Order();
		JSONObject obj = new JSONObject(json).getJSONObject("data");
		order.setOnum(obj.getString("onum"));
		order.setS_onum(obj.getString("s_onum"));
		order.setAllprice(obj.getString("allprice"));
		JSONObject aObj = obj.getJSONObject("ad_data");
		Address add = new Address();
		order.setAddress(add);
		if (aObj.length() != 0) {
			add.setD_name(aObj.getString("d_name"));
			add.setD_phone(aObj.getString("d_phone"));
			add.setD_address(aObj.getString("d_address"));
			add.setD_province(aObj.getString("d_province"));
			add.setD_city(aObj.getString("d_city"));
			add.setD_town(aObj.getString("d_town"));
			add.setD_status(aObj.getString("d_status"));
		}
		return order;
	}
}
