/*
 * Hosts the app's bottom tabs and keeps the last tab matching the user's role. onCreate copies the
 * saved user id and status into the static MyApplication fields before it builds the tabs, since
 * addTabs reads m_status to choose the fifth tab's activity. onResume compares that choice with
 * the current status and rebuilds all tabs when they differ.
 */
package com.soltenia.android.beautiful.piaoplmain;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Beautifulfloatinghome_Activity;
import com.soltenia.android.beautiful.activity.Courseclassification_Activity;
import com.soltenia.android.beautiful.activity.My_Activity;
import com.soltenia.android.beautiful.activity.TTQnewHot;
import com.soltenia.android.beautiful.activity.Teacher_Activity;
import com.soltenia.android.beautiful.fragment.Mall_Fragment;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.utils.UserSharedPreferences;

/**
 * 主界面：底部五个标签，0 首页、1 课程分类、2 动态、3 商城、4 个人中心（老师为老师主页）。
 * 其他界面通过 tab.setCurrentTab 切换标签。
 */
public class PiaoPLmain extends TabActivity {

	/**
	 * Static so that other screens can switch tabs; it holds the host of the instance created
	 * last.
	 */
	public static TabHost tab;
	/** 个人中心标签的界面 */
	private Class<?> my;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piaoplmain);
		// 读取上次登录保存的用户
		UserSharedPreferences usp = new UserSharedPreferences(this);
		MyApplication.uid = usp.getUserID();
		MyApplication.m_status = usp.getStatus();

		tab = getTabHost();
		addTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录或退出后身份变了：个人中心换成学生或老师主页
		if (my != ("1".equals(MyApplication.m_status) ? Teacher_Activity.class : My_Activity.class)) {
			int current = tab.getCurrentTab();
			tab.clearAllTabs();
			addTabs();
			tab.setCurrentTab(current);
		}
	}

	private void addTabs() {
		my = "1".equals(MyApplication.m_status) ? Teacher_Activity.class : My_Activity.class;
		addTab("home", "首页", Beautifulfloatinghome_Activity.class);
		addTab("course", "课程", Courseclassification_Activity.class);
		addTab("ttq", "动态", TTQnewHot.class);
		addTab("mall", "商城", Mall_Fragment.class);
		// The tag is the class's simple name, so the student tab and the teacher tab carry
		// different tags.
		addTab(my.getSimpleName(), "我的", my);
	}

	private void addTab(String tag, String label, Class<?> cls) {
		tab.addTab(tab.newTabSpec(tag)
				.setIndicator(label, getResources().getDrawable(R.drawable.tab_icon))
				.setContent(new Intent(this, cls)));
	}
}
