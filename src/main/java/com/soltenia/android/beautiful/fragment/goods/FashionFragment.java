/*
 * Goods category page that loads and shows items of type "3".
 */
package com.soltenia.android.beautiful.fragment.goods;

/**
 * 时尚单品页面
 *
 */

public class FashionFragment extends BaseGoodsFragment {
    @Override
    protected String getType() {
        return "3";
    }
}
