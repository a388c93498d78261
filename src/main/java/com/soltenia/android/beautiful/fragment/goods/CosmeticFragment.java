/*
 * Goods category page that loads and shows items of type "1".
 */
package com.soltenia.android.beautiful.fragment.goods;

/**
 * 化妆品页面
 *
 */

public class CosmeticFragment extends BaseGoodsFragment {
    @Override
    protected String getType() {
        return "1";
    }
}
