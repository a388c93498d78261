package com.soltenia.android.beautiful.fragment.donut;

/**
 * Supplies type "2" to the post list that BaseDonutFragment loads.
 */
public class MineFragment extends BaseDonutFragment {
	@Override
	public String getType() {
		return "2";
	}
}
