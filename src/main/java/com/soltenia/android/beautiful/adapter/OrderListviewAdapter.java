/*
 * Lists the goods in an order with picture, name, price, size, colour and count, recycling rows
 * through a ViewHoudle tag. Unlike OrderItemAdapter, each text carries a label: 规格： (spec) before
 * the size, 颜色： (colour) before the colour, ￥ before the new price and "x " before the count. The
 * picture loads from HttpUtil.piaopl joined with the stored getS_pic path.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.OrderListbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class OrderListviewAdapter extends BaseAdapter {
    /**
     * Must be non-null; getCount calls size() on it.
     */
    private List<OrderListbean> list;
    private Context mContext;

    public OrderListviewAdapter(Context mContext, List<OrderListbean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the OrderListbean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudle houdle = null;
        // First use of a row: inflate it, look up each child once and keep them in the tag.
        if (convertView == null) {

            houdle = new ViewHoudle();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.orderlistview_item, parent, false);
            houdle.mImageView = (ImageView) convertView.findViewById(R.id.orderlistview_pig);
            houdle.mTitle = (TextView) convertView
                    .findViewById(R.id.orderlistview_coursename);
            houdle.mPrice = (TextView) convertView.findViewById(R.id.orderlistview_pri);

            houdle.mCount = (TextView) convertView.findViewById(R.id.orderlistview_nums);
            houdle.mColore = (TextView) convertView.findViewById(R.id.orderlistview_color);
            houdle.mSize = (TextView) convertView.findViewById(R.id.orderlistview_size);

            convertView.setTag(houdle);
        } else {
            houdle = (ViewHoudle) convertView.getTag();
        }

        // Labels go in front of the values; a size of "M" shows as 规格：M.
        houdle.mSize.setText("规格：" + list.get(position).getC_size());
        houdle.mColore.setText("颜色：" +list.get(position).getC_color());
        houdle.mTitle.setText(list.get(position).getS_name());
        // The price comes from getS_newprice; a value of "59" shows as ￥59.
        houdle.mPrice.setText("￥"+list.get(position).getS_newprice());
        houdle.mCount.setText("x " + list.get(position).getC_count());

        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        // BitmapUtils loads the picture asynchronously into the recycled ImageView.
        bitmapUtils.display(houdle.mImageView, new StringBuilder(
                String.valueOf(HttpUtil.piaopl)).append(list.get(position).getS_pic())
                .toString());

        return convertView;
    }

    /**
     * Cache of one row's child views, stored as the row's tag.
     */
    class ViewHoudle {
        private ImageView mImageView;
        private TextView mColore;
        private TextView mSize;
        private TextView mTitle;
        private TextView mCount;
        private TextView mPrice;
    }

}
