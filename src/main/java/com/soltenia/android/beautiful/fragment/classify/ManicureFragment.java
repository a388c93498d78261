/*
 * Classify fragment that loads modules for the category id "3".
 */
package com.soltenia.android.beautiful.fragment.classify;

/**
 * 美甲分类的Fragment
 * 
 */
public class ManicureFragment extends BaseClassifyFragment {
	@Override
	public String getClassifyId() {
		return "3";// 美甲对应ID为3
	}
}
