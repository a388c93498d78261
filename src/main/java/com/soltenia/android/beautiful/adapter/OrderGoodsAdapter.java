/*
 * Adapter for the CartGood entries of one order, built on BaseNewAdapter with the
 * item_listview_order_goods row layout and a fresh holder per row. OrderAdapter creates one per
 * order row and refills its data list on each bind.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.CartGood;

import java.util.List;

public class OrderGoodsAdapter extends BaseNewAdapter<CartGood, OrderGoodsAdapter.ViewHolder> {

    public OrderGoodsAdapter(Context context, List<CartGood> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.item_listview_order_goods;

    }

    @Override
    protected ViewHolder getViewHolder() {

        return new ViewHolder();

    }

    public class ViewHolder implements BaseNewAdapter.ViewHolder {

        ImageView ivPic;

        @Override
        public void initLayout(View v) {

        }

        @Override
        public void setData(int position) {

        }

    }

}
