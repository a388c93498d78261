package com.soltenia.android.beautiful.fragment.donut;

/**
 * Supplies type "0" to the post list that BaseDonutFragment loads.
 */
public class NewFragment extends BaseDonutFragment {
	@Override
	public String getType() {
		return "0";
	}
}
