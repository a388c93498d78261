package com.soltenia.android.beautiful.fragment.order;

/*
 *待收货 
 */
public class UnreceiveFragment extends BaseOrderFragment {
	@Override
	protected int getOrderStatus() {
		// Status code 2 requests orders awaiting receipt.
		return 2;
	}
}
