package com.soltenia.android.beautiful.service;

/**
 * 全局数据：各界面之间共用的当前用户和所选课程、帖子等，null 表示未设置（uid 为 null 即未登录）。
 */
public class MyApplication {

	/** 当前用户id */
	public static String uid;
	/** 用户身份，"1" 为老师 */
	public static String m_status;
	/** 套餐id */
	public static String pid;
	/** 课时id */
	public static String sid;
	/** 老师id */
	public static String tid;
	/** 用户id（他人主页） */
	public static String mid;
	/** 套餐类型，"0" 为课程 */
	public static String type;
	/** 套餐图片 */
	public static String pig;
	/** 头像图片（Base64） */
	public static String personpig;
	/** 帖子id */
	public static String s_sid;
	/** 帖子图片 */
	public static String s_pic;
	/** 收货人 */
	public static String nameString;
	/** 收货电话 */
	public static String phoneString;
	public static String teachername;
	public static String teacherpic;
	/** 购物车商品总数 */
	public static int allSon;
}
