/*
 * Holds the shared request signature and the endpoint address strings that request code reads when
 * posting to the server, as in MallHotFragment's post of sign, type and page to
 * Mallclassification. Every field is public, static and not final, so one assignment anywhere
 * changes the value that each later reader sees for the rest of the process. The addresses share
 * one host and split by a second path segment into groups such as string, pacstr, usrstr, spcstr,
 * shopstr and stringpay.
 */
package com.soltenia.android.beautiful.http;

/**
 * No constructor or methods are declared, so callers read the fields by name, and nothing checks
 * the format of a value assigned to one of them.
 */
public class HttpUtil {

	/**
	 * Sent under the body key sign; MallHotFragment adds it before type and p, so a change here
	 * reaches each request that reads this field when it builds its parameters.
	 */
	public static String sign = "YOUR_SIGN";

	public static String loginpathString = "http://app.example/index.php/string/login";

	public static String RegisterURLString = "http://app.example/index.php/string/reg";

	/**
	 * Shares its string/bind address with ForgetPassword further down; the two are separate
	 * variables, so if that endpoint moves, both must be updated by hand.
	 */
	public static String mseeageURLString = "http://app.example/index.php/string/bind";

	/**
	 * Host alone, with none of the index.php path that each other field in this class carries.
	 */
	public static String piaopl = "http://app.example";

	/**
	 * Same string/roll address as homePigURLString below; editing one leaves the other pointing at
	 * the old path.
	 */
	public static String Photourlpath = "http://app.example/index.php/string/roll";

	public static String homePigURLString = "http://app.example/index.php/string/roll";

	public static String homeTitleURLString = "http://app.example/index.php/string/type";

	public static String homeLiseviewString = "http://app.example/index.php/string/package";

	/**
	 * First address in the pacstr group; these paths differ from the string group only in their
	 * second segment.
	 */
	public static String homeTaocanString = "http://app.example/index.php/pacstr/packread";

	public static String courseTuijianString = "http://app.example/index.php/pacstr/packfen";

	public static String courseShoucanString = "http://app.example/index.php/pacstr/coll";

	public static String courseVideoString = "http://app.example/index.php/pacstr/lesson";

	public static String courseVideo = "http://app.example/index.php/pacstr/lesread";

	public static String packbuyString = "http://app.example/index.php/string/packbuy";

	public static String orderString = "http://app.example/index.php/string/packorder";

	/**
	 * Differs from successString's pacstr/packsuc only in the group segment, so the two name
	 * distinct endpoints despite the shared final part.
	 */
	public static String buyScessString = "http://app.example/index.php/string/packsuc";

	/**
	 * First address in the usrstr group; each address in that group begins with the same host and
	 * index.php/usrstr prefix.
	 */
	public static String personString = "http://app.example/index.php/usrstr/person";

	public static String xiugaiString = "http://app.example/index.php/usrstr/datasave";

	public static String yuyueString = "http://app.example/index.php/pacstr/subtry";

	public static String studyCourse = "http://app.example/index.php/usrstr/study";

	public static String teacherCourse = "http://app.example/index.php/usrstr/tschool";

	public static String soucangString = "http://app.example/index.php/usrstr/collpack";

	public static String homeworkString = "http://app.example/index.php/pacstr/subwork";

	/**
	 * Belongs to the stringpay group, whose addresses sit under index.php/stringpay rather than
	 * the string group.
	 */
	public static String payString = "http://app.example/index.php/stringpay/native_pays";

	public static String successString = "http://app.example/index.php/pacstr/packsuc";

	public static String delString = "http://app.example/index.php/usrstr/colldel";

	public static String Playover = "http://app.example/index.php/pacstr/hstate";

	public static String allToask = "http://app.example/index.php/usrstr/getask";

	public static String studentToask = "http://app.example/index.php/usrstr/ask";

	public static String allHudongString = "http://app.example/index.php/usrstr/hudong";

	public static String EveryStudent = "http://app.example/index.php/usrstr/hdread";

	/**
	 * First address in the spcstr group; the next several fields share its index.php/spcstr
	 * prefix.
	 */
	public static String ttq_guanzhuString = "http://app.example/index.php/spcstr/spnew";

	public static String ttq_remenString = "http://app.example/index.php/spcstr/sphot";

	public static String fabiaoString = "http://app.example/index.php/spcstr/subspace";

	public static String pinglunString = "http://app.example/index.php/spcstr/plspace";

	public static String pinglunInfo = "http://app.example/index.php/spcstr/detail";

	public static String zanString = "http://app.example/index.php/spcstr/zspace";

	public static String shopPigString = "http://app.example/index.php/shopstr/index";

	/**
	 * Read by MallHotFragment, which posts sign, type and p set to 1 here and maps the reply into
	 * a MallTypebean.
	 */
	public static String Mallclassification = "http://app.example/index.php/shopstr/shoplist";

	public static String addShopString = "http://app.example/index.php/shopstr/detail";

	public static String mShopChartString = "http://app.example/index.php/shopstr/addshop";

	public static String mLookShopinfo = "http://app.example/index.php/shopstr/buycar";

	public static String upDateShopString = "http://app.example/index.php/shopstr/savecar";

	public static String Mallmanagement = "http://app.example/index.php/shopstr/shop_order";

	public static String pendingpayString = "http://app.example/index.php/shopstr/nopay_order";

	public static String yepey_order = "http://app.example/index.php/shopstr/yepay_order";

	public static String done_order = "http://app.example/index.php/shopstr/done_order";

	public static String addadr = "http://app.example/index.php/shopstr/addadr";

	public static String delAddress = "http://app.example/index.php/shopstr/deladr";

	public static String goShopping = "http://app.example/index.php/shopstr/addsorder";

	public static String checkadd = "http://app.example/index.php/shopstr/checkadr";

	public static String myaddress = "http://app.example/index.php/shopstr/myaddress";

	/**
	 * The shopstr run is broken here and at Shoppingsuc by stringpay addresses, so the group
	 * segment has to be checked per field, not assumed from its neighbours.
	 */
	public static String mallPay = "http://app.example/index.php/stringpay/shop_pays";

	public static String Shoppingorderpay = "http://app.example/index.php/shopstr/shopay";

	public static String Orderinfo = "http://app.example/index.php/shopstr/orderdetail";

	public static String Shoppingsuc = "http://app.example/index.php/stringpay/snotify";

	public static String MyDongtai = "http://app.example/index.php/usrstr/myspace";

	public static String MyFensi = "http://app.example/index.php/usrstr/myfans";

	public static String Myfollowers = "http://app.example/index.php/usrstr/myfollowers";

	public static String freeVideourlString = "http://app.example/index.php/pacstr/free";
	public static String freeplayString = "http://app.example/index.php/pacstr/freedetail";
	public static String delOrderString = "http://app.example/index.php/shopstr/delorder";
	public static String fedback = "http://app.example/index.php/usrstr/fedback";
	/**
	 * Same string/bind address as mseeageURLString near the top.
	 */
	public static String ForgetPassword = "http://app.example/index.php/string/bind";

	public static String Changepassword = "http://app.example/index.php/string/resetpass";
	public static String PhoneChange = "http://app.example/index.php/string/bindtel";

	public static String jiancePhone = "http://app.example/index.php/string/checktel";

	public static String addguanzhuString = "http://app.example/index.php/spcstr/atten";

	public static String teacherhomeworker = "http://app.example/index.php/usrstr/homework";

	public static String teachercorrertion = "http://app.example/index.php/usrstr/thomework";

	public static String pghomeworker = "http://app.example/index.php/usrstr/pgwork";

	public static String searchString = "http://app.example/index.php/string/search";

	public static String newcourseString = "http://app.example/index.php/string/daynew";

	public static String cainiloveString = "http://app.example/index.php/string/daytui";

	public static String stuhudongString = "http://app.example/index.php/usrstr/stuhudong";

	public static String noticeString = "http://app.example/index.php/string/notice";

	public static String ticereadString = "http://app.example/index.php/string/ticeread";

	public static String messageString = "http://app.example/index.php/spcstr/message";

	public static String msgread = "http://app.example/index.php/spcstr/msgread";

	public static String buyCourse = "http://app.example/index.php/stringpay/dobuy";

	public static String alipaySucString = "http://app.example/index.php/stringpay/alisuc";

	public static String alipaybuyshopping = "http://app.example/index.php/stringpay/shop_alipay";

	public static String alipayshopsuc = "http://app.example/index.php/stringpay/shop_alipay_suc";

	/**
	 * Last field; any endpoint added below follows the same public static, non-final pattern and
	 * is read directly by name, with no lookup table.
	 */
	public static String Versionupdate = "http://app.example/index.php/string/checkversion";
}
