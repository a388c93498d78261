/*
 * Holds the app's shared constants: server endpoint URLs, a prompt message, activity request
 * codes, default drawable resource ids, Intent and Bundle extra keys, and string codes for list
 * types, submit types, categories, cart fields and homework states. Every endpoint except
 * URL_IMAGE_BASE is built by adding path segments to URL_BASE, either directly or through a group
 * base such as URL_COURSE_BASE, so changing URL_BASE moves all of them together. These are
 * compile-time constants, so Java copies their values into the classes that use them, and those
 * classes must be rebuilt after a value changes. The extra keys only work when the sender and
 * receiver use the same constant.
 */
package com.soltenia.android.beautiful.util;

import com.soltenia.android.beautiful.R;

/**
 * 保存常量
 */
public class Consts {

	/**服务器的URL地址*/
	public static final String URL_BASE =
			"Http://www.beautyapp.example/mobile.php";
	
	/**图片的URL地址*/
	public static final String URL_IMAGE_BASE = "http://www.beautyapp.example";
	
	/**
	 * 模块的请求
	 */
	public static final String URL_MODULE = URL_BASE + "/Course/module";
	/**
	 * 兴趣首页的请求
	 */
	public static final String URL_INTEREST_BASE = URL_BASE + "/index";
	/**
	 * 美课基础地址
	 */
	public static final String URL_COURSE_BASE = URL_BASE + "/Course";
	/**
	 * 美课课程包信息的请求
	 */
	public static final String URL_COURSE_CUSTOM = URL_COURSE_BASE + "/customize";
	/**
	 * 美课是否继续订阅
	 */
	public static final String URL_COURSE_LEANING = URL_COURSE_BASE + "/learning";
	/**
	 * 美课视频保存状态
	 */
	public static final String URL_COURSE_KEEPER = URL_COURSE_BASE + "/vkeeper";
	/**
	 * 美课视频的网络请求URL
	 */
	public static final String URL_COURSE_LEARNINGVIDEO = URL_COURSE_BASE + "/vedio";

	/**
	 * 购物车URL
	 */
	public static final String URL_GOODS_CARTBUY =  URL_BASE+"/shop/buycar";
	/**
	 * 课程包信息的请求
	 */
	public static final String URL_COMBOS = URL_COURSE_BASE + "/packs";
	/*
	 * 商品信息的网络请求的URL
	 */
	public static final String URL_GOODS_RECOMMEND = URL_BASE + "/shop/recommend";
	
	/*
	 * 商品分类首页的网络请求的URL
	 */
	public static final String URL_GOODS_CLASSIFY_COMMEND = URL_BASE + "/shop/index";
	
	/*
	 * 商品分类某个分类的网络请求的URL
	 */
	public static final String URL_GOODS_CLASSIFY = URL_BASE + "/shop/sorts";
	
	/*
	 * 商品的基础URL
	 */
	public static final String URL_GOODS_BASE = URL_BASE + "/shop";
	
	/*
	 * 订单分类首页的网络请求的URL
	 */
	public static final String URL_GOODS_ORDER_CLASSIFY = URL_BASE + "/shop/order";
	
	/*
	 * 单个商品详细信息的网络请求的URL
	 */
	public static final String URL_GOODS_DETAIL = URL_BASE + "/shop/detail";
	 
	/**商品评论的请求URL*/
	public static final String URL_GOODS_COMMENT = URL_BASE + "/shop/comment";
	
	/**阅读任务的基础URL*/
	public static final String URL_DONUT_BASE = URL_BASE+"/forum";
	/**阅读任务的请求URL*/
	public static final String URL_DONUT_POST_CONTENT_CARD = URL_DONUT_BASE+"/card";
	
	/**阅读任务-转发的请求URL*/
	public static final String URL_DONUT_POST_CONTENT_RECARD = URL_DONUT_BASE+"/recard";
	
	/**视频的基础URL*/
	public static final String URL_DONUT_POST_CONTENT_VEDIO = URL_DONUT_BASE+"/vedio";
	/**阅读任务的评论URL*/
	public static final String URL_DONUT_COMMENT = URL_DONUT_BASE+"/discuss";
	/**阅读任务的回复评论URL*/
	public static final String URL_DONUT_REPLY = URL_DONUT_BASE+"/reply";
	/** 新甜圈发帖的URL */
	public static final String URL_UPLOAD_POSTS = URL_DONUT_BASE+"/newcard";

	/*
	 * 图片上传的URL
	 */
	public static final String URL_UP_IMAGE = URL_BASE + "/rest/upimage";
	
	/*
	 * 图片上传的URL
	 */
	public static final String URL_UP_POSTS_IMAGE = URL_BASE + "/rest/upload";
	
	/*
	 * 视频上传的URL
	 */
	public static final String URL_UP_POSTS_VIDEO = URL_BASE + "/rest/upvideo";
	
	/*
	 * 单个商品的加入购物车的网络请求的URL
	 */
	public static final String URL_GOODS_ADD_TO_CART = URL_BASE + "/shop/tobuycar";
	
	/*
	 * 购物车中请求商品更改的网络请求的URL
	 */
	public static final String URL_CART_GOODS_CHANGE = URL_BASE + "/shop/buycarin";
	
	/*
	 * 创建订单的网络请求的URL
	 */
	public static final String URL_GOODS_CREATEORDER = URL_BASE + "/shop/tobuy";
	
	/*
	 * 收货地址的网络请求的URL
	 */
	public static final String URL_GOODS_PERSONAL_ADRESS = URL_BASE + "/shop/adress";
	
	/*
	 * 模块中的课程包的URL
	 */
	public static final String URL_MODULE_COURSE = URL_COURSE_BASE + "/mmenu";
	
	/*
	 * 课程包中的课程列表URL
	 */
	public static final String URL_COMBO_COURSE = URL_COURSE_BASE + "/pmenu";
	
	/*
	 * 单个课程包的URL
	 */
	public static final String URL_COMBO = URL_COURSE_BASE + "/packone";
	
	/*
	 * 考试题库的URL
	 */
	public static final String URL_TEST_QUESTIONS = URL_COURSE_BASE + "/exam";
	
	/*
	 * 考试题库提交答案的URL
	 */
	public static final String URL_COMMIT_ANSWER = URL_COURSE_BASE + "/examup";
	
	/*
	 * 操作请求的URL
	 */
	public static final String URL_REQUEST_OPERATE = URL_COURSE_BASE + "/trywork";
	
	/*
	 * 操作提交的URL
	 */
	public static final String URL_COMMIT_OPERATE = URL_COURSE_BASE + "/tryworkup";
	
	/*
	 * 你问我答的URL
	 */
	public static final String URL_COMMIT_ASK = URL_COURSE_BASE + "/quiz";
	
	/*
	 * 视频页面的你问我答以及是否回复的数据请求URL
	 */
	public static final String URL_VIDEO_ANSWERASK = URL_COURSE_BASE + "/question";
	
	/*
	 * 视频页面的收藏的数据请求URL
	 */
	public static final String URL_VIDEO_COLLECT = URL_COURSE_BASE + "/collect";
	
	/*
	 * 视频页面的作业的数据请求URL
	 */
	public static final String URL_VIDEO_HOMEWORK = URL_COURSE_BASE + "/homework";
	
	/*
	 * 是否关注的数据请求URL
	 */
	public static final String URL_FANS_ISORNO_ACTION = URL_BASE + "/Rest/following";
	
	/*
	 * 个人信息的数据请求URL
	 */
	public static final String URL_USER_BASE = URL_BASE + "/user";
	
	/*
	 * 个人信息的数据修改的URL
	 */
	public static final String URL_USER_PERSONAL = URL_USER_BASE + "/set";
	
	/*
	 * 个人信息的粉丝列表的数据请求URL
	 */
	public static final String URL_USER_FANS = URL_USER_BASE + "/fans";
	
	/*
	 * 个人信息的关注列表的数据请求URL
	 */
	public static final String URL_USER_FOLLOW = URL_USER_BASE + "/follow";
	
	/*
	 * 个人信息的用户信息的数据请求URL  m_mid  他人  
	 */
	public static final String URL_OTHERS_PERSONAL = URL_USER_BASE + "/other";
	
	/*
	 * 个人信息的用户反馈的数据请求URL
	 */
	public static final String URL_USER_FEDBACK = URL_USER_BASE+ "/fedback";
	
	/**********登录********/
	public static final String URL_LOGIN_BASE = URL_BASE + "/login";//登录接口
	/**
	 * Built from URL_BASE rather than URL_LOGIN_BASE, yet it ends up as URL_LOGIN_BASE + "/reg".
	 * Changing URL_LOGIN_BASE alone would leave this line and the next two pointing at the old
	 * /login path.
	 */
	public static final String URL_LOGIN_REGIST = URL_BASE + "/login/reg";//登录注册接口
	/**
	 * Like the line above, this repeats the /login segment as text, so it stays under
	 * URL_LOGIN_BASE only while the two strings match.
	 */
	public static final String URL_LOGIN_NOPASS = URL_BASE + "/login/npass";//忘记密码接口
	public static final String URL_LOGIN_BIND_PHONO = URL_BASE + "/login/bind";//第三方登陆绑定手机号
	
	/*
	 * 主界面消息的网络请求URL
	 */
	public static final String URL_MESSAGE_BASE = URL_BASE + "/notice";
	
	/*
	 * 主界面消息的网络请求URL
	 */
	public static final String URL_MESSAGE_EVENT = URL_MESSAGE_BASE + "/official";
	
	/*
	 * 主界面消息的网络请求URL
	 */
	public static final String URL_MESSAGE_HOMEWORK = URL_MESSAGE_BASE + "/afterwork";
	
	/*
	 * 主界面消息的网络请求URL
	 */
	public static final String URL_MESSAGE_COMMENT = URL_MESSAGE_BASE + "/comment";
	
	/*
	 * 主界面消息的网络请求URL
	 */
	public static final String URL_MESSAGE_NOTIFY = URL_MESSAGE_BASE + "/not";

	/*
	 * 订单助手的网络请求URL
	 */
	public static final String URL_ORDER_ASSISTANT = URL_MESSAGE_BASE + "/course";
	
	/*
	 * 求教导辅导的网络请求URL
	 */
	public static final String URL_TEACHER_GUIDANCE = URL_MESSAGE_BASE + "/inter";
	
	/*
	 * 点击单条求教导的详细内容网络请求
	 */
	public static final String URL_GUIDANCE_DETAIL = URL_MESSAGE_BASE + "/interon";
	
	/*
	 * 点击单条求教导的网络请求
	 */
	public static final String URL_GUIDANCE_COMMIT = URL_MESSAGE_BASE + "/interup";
	
	/*
	 * 作业详情
	 */
	public static final String URL_HOMEWORK_DETAIL = URL_MESSAGE_BASE + "/awdetail";
	
	// ————————————————————————————————提示内容—————————————————————————————————————
	/**
	 * 404错误的提示内容
	 */
	public static final String CAUSE_404 = "该账号在其他设备登陆过，\n请重新登陆！";
	/*
	 * ————————————————————————————————全局提示内容—————————————————————————————————————
	 */
	
	// ——————————————————————————————申请码（request code）————————————
	
	/** 设置界面的请求码 */
	public static final int REQUEST_CODE_SETACTIVITY = 1;
	
	/** 选择图片 */
	public static final int REQUEST_CODE_SELECT_PICTURE = 2;
	
	/** 选择视频 */
	public static final int REQUEST_CODE_SELECT_VIDEO = 3;
	
	// ——————————————————————————————全局默认图片资源—————————————————
	/**品味课程，模块列表大图 默认资源*/
	public static final int DRAWABLE_COURSE_DEFAULT_BIG = R.drawable.course_default_big;
	/**品味课程，课程列表缩略图 默认资源*/
	public static final int DRAWABLE_COURSE_DEFAULT_SMALL = R.drawable.course_default_small;
	/**视频缓存界面*/
	public static final int DRAWABLE_VIDEO_DEFAULT = R.drawable.video_default;
	/**好货购物界面*/
	public static final int DRAWABLE_GOODS_DEFAULT = R.drawable.video_default;
	/**发表敬请期待*/
	public static final int DRAWABLE_POST_DEFAULT = R.drawable.video_default;
	/**头像*/
	public static final int DRAWABLE_HEADER_DEFAULT = R.drawable.header_image;
	
	// ——————————————————————————————全局Bundle名称—————————————————
	/**课程ID*/
	public static final String EXTRA_MODULE_ID = "p_id";
	/**课程包的ID*/
	public static final String EXTRA_COMBO_ID = "pa_id";
	/**视频ID*/
	public static final String EXTRA_VIDEO_ID = "v_id";
	/**兴趣课ID*/
	public static final String EXTRA_INTEREST_COURSE_ID = "k_id";
	/**商品ID*/
	public static final String EXTRA_GOODS_ID = "goods.s_id";
	/**求教导ID*/
	public static final String EXTRA_GUIDANCE_ID = "guidance_id";
	/** 活动的网络请求URL */
	public static final String EXTRA_EVENT_URL = "event_url";
	/** 他人ID */
	public static final String EXTRA_OTHERS_ID = "m_mid";
	/** 是否登出 */
	public static final String EXTRA_LOGOUT = "logout";
	/** 消息的登出 */
	public static final String EXTRA_IS_LOGOUT = "is_logout";
	/**作业id*/
	public static final String EXTRA_HOMEWORK_ID = "homework_id";
	
	/** 电话号码 */
	public static final String EXTRA_CALL_NUMBER = "callL";
	
	/** 选择的图片 */
	public static final String EXTRA_SELECTED_PICTURE = "selected_picture";
	
	/** 选择的视频 */
	public static final String EXTRA_SELECTED_VIDEO = "selected_video";
	
	/**阅读任务的ID*/
	public static final String EXTRA_POSTS_ID = "s_id";
	
	/*阅读任务的回复ID*/
	public static final String EXTRA_REPLY_ID = "sc_id";
	
	/**判断是否新甜圈帖子页面的ID*/
	public static final String EXTRA_IS_POSTS_ID = "is_post_id";
	
	/**添加图片*/
	public static final String POSTS_ADD_PICTURE = "add_picture";
	
	/**添加视频*/
	public static final String POSTS_ADD_VIDEO = "add_video";
	
	// ——————————————————————————————甜圈界面———————————————————————————————
	/**类型：最新*/
	public static final String TYPE_DONUT_NEW = "0";
	
	/**类型：热门*/
	public static final String TYPE_DONUT_HOT = "1";
	
	/**类型：我的*/
	public static final String TYPE_DONUT_MINE = "2";
	
	// ——————————————————————————————求教导界面———————————————————————————————
	/** 提交类型：完成*/
	public static final String UPLOAD_GUIDANCE_TYPE_COMPLETE = "0";
	
	/** 提交类型：追问*/
	public static final String UPLOAD_GUIDANCE_TYPE_CONTINUE = "1";
	
	// ——————————————————————————————课程包课程列表————————————————————————
	/**分类id：全部*/
	public static final String T_ID_ALL = "0";
	
	/**分类id：美妆*/
	public static final String T_ID_MAKEUP = "1";
	
	/**分类id：美容*/
	public static final String T_ID_COSMETIC = "2";
	
	/**分类id：美甲*/
	public static final String T_ID_MANICURE = "3";
	
	/**分类id：时尚*/
	public static final String T_ID_FASHION = "4";
	
	// ——————————————————————————————购物车
	/** 数量 */
	public static final String CARTGOODS_COUNT = "count";
	/** c_id */
	public static final String CARTGOODS_CID = "c_id";
	
	/** 购物车商品的状态 */
	public static final String CARTGOODS_STATE = "state";
	
	/** 关注 */
	public static final int GZ_STATE_ATTENTION = 0;
	/** 取消关注 */
	public static final int GZ_STATE_UNATTENTION = 1;
	
	// ——————————————————————————————作业———————————————————————————————
	/**
	 * 已完成
	 */
	public static final String HOMEWORK_STATE_COMPLETE = "0";
	/**
	 * 未完成
	 */
	public static final String HOMEWORK_STATE_UNDERWAY = "1";
}
