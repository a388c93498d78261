/*
 * Goods category page that loads and shows items of type "2".
 */
package com.soltenia.android.beautiful.fragment.goods;

/**
 * 美妆页面
 *
 */

public class MakeupFragment extends BaseGoodsFragment {
    @Override
    protected String getType() {
        return "2";
    }
}
