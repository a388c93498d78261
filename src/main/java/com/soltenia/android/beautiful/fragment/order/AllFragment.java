/*
 * Order tab for all orders; it passes status code 0 to the shared paged order loader.
 */
package com.soltenia.android.beautiful.fragment.order;

/*
 *全部订单
 */
public class AllFragment extends BaseOrderFragment {
	@Override
	protected int getOrderStatus() {
		return 0;
	}
}
