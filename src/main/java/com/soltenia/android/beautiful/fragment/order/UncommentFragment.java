package com.soltenia.android.beautiful.fragment.order;

/**
 * 
 *待评论
 */
public class UncommentFragment extends BaseOrderFragment {

	@Override
	protected int getOrderStatus() {
		// Status code 3 requests orders awaiting a comment.
		return 3;
	}
}
