/*
 * Classify fragment that loads modules for the category id "2".
 */
package com.soltenia.android.beautiful.fragment.classify;

/**
 * 化妆品分类的Fragment
 * 
 */
public class CosmeticFragment extends BaseClassifyFragment {
	
	@Override
	public String getClassifyId() {
		return "2";// 化妆品对应ID为2
	}
	
}
