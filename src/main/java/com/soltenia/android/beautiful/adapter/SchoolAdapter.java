/*
 * Keeps YuyueAdapter's row layout and highlighting, overriding only text so each row shows
 * tr_school.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;

import com.soltenia.android.beautiful.bean.Yuyuebean;

import java.util.List;

/**
 * 预约：选择上课学校，选中的一行高亮
 */
public class SchoolAdapter extends YuyueAdapter {

	public SchoolAdapter(Context mContext, List<Yuyuebean.Yuyue> mlist) {
		super(mContext, mlist);
	}

	/**
	 * 一行显示的内容：学校
	 */
	@Override
	String text(Yuyuebean.Yuyue yuyue) {
		return yuyue.tr_school;
	}
}
