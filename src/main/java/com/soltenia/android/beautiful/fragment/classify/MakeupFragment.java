/*
 * Classify fragment that loads modules for the category id "1".
 */
package com.soltenia.android.beautiful.fragment.classify;

/**
 * 化妆分类的Fragment
 * 
 */
public class MakeupFragment extends BaseClassifyFragment {

	@Override
	public String getClassifyId() {
		return "1";// 化妆对应ID为1
	}
	
}
