/*
 * Order tab that requests orders with status code 4.
 */
package com.soltenia.android.beautiful.fragment.order;

public class CompleteFragment extends BaseOrderFragment {
	@Override
	protected int getOrderStatus() {
		return 4;
	}
}
