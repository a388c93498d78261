/*
 * Goods category page that loads and shows items of type "4".
 */
package com.soltenia.android.beautiful.fragment.goods;

/**
 * 表演
 *
 */

public class PerformanceFragment extends BaseGoodsFragment {
    @Override
    protected String getType() {
        return "4";
    }
}
