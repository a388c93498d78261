/*
 * Unpaid-order tab; it passes status code 1 to the shared order loader.
 */
package com.soltenia.android.beautiful.fragment.order;

/*
 * 待付款
 * */
public class UnPaidFragment extends BaseOrderFragment {
	@Override
	protected int getOrderStatus() {
		return 1;
	}
}
