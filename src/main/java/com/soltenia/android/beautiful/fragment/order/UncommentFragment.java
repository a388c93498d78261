package com.soltenia.android.beautiful.fragment.order;

/**
 * 
 *待评论
 */
public class UncommentFragment extends BaseOrderFragment {

	@Override
	protected int getOrderStatus() {
		// Status code 2 requests orders awaiting a comment.
		return 2;
	}
}
