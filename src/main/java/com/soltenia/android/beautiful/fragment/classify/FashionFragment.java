/*
 * Classify fragment that loads modules for the category id "4".
 */
package com.soltenia.android.beautiful.fragment.classify;

/**
 * 时尚分类的Fragment
 * 
 */
public class FashionFragment extends BaseClassifyFragment {
	@Override
	public String getClassifyId() {
		return "4";// 时尚对应ID为4
	}
}
