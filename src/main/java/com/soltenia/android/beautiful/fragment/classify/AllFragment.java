/*
 * Classify fragment whose list requests the all-categories id "0".
 */
package com.soltenia.android.beautiful.fragment.classify;

/**
 * 全部分类的Fragment
 * 
 */
public class AllFragment extends BaseClassifyFragment {

	@Override
	public String getClassifyId() {
		return "0";// 全部对应ID为0
	}
}
