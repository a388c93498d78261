package com.soltenia.android.beautiful.fragment.donut;

/**
 * Supplies type "1" to the post list that BaseDonutFragment loads.
 */
public class HotFragment extends BaseDonutFragment {
	@Override
	public String getType() {
		return "1";
	}
}
