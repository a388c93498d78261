/*
 * Shows the goods lines of an order detail from OrderXiangq entries: picture, name, price, size,
 * colour and a count shown as "x n". It uses the same layout and ids as OrderItemAdapter, but
 * reads public fields of the bean rather than getters. Rows are recycled through a ViewHoudle tag,
 * so children are looked up once per inflated view.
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
import com.soltenia.android.beautiful.bean.OrderXiangqbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class OrderXiangqAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null; getCount calls size() on it directly.
     */
    List<OrderXiangqbean.OrderXiangq> list;

    public OrderXiangqAdapter(Context context, List<OrderXiangqbean.OrderXiangq> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the OrderXiangq entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHoudle houdle = null;
        // No view to recycle: inflate one and cache its child lookups in a holder tag.
        if (convertView == null) {

            houdle = new ViewHoudle();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.orderitem_listview_item, parent, false);
            houdle.mImageView = (ImageView) convertView.findViewById(R.id.pendingpay_imageview);
            houdle.mTitlename = (TextView) convertView.findViewById(R.id.pendingpay_titlename);
            houdle.mPrice = (TextView) convertView.findViewById(R.id.pendingpay_price);
            houdle.mSize = (TextView) convertView.findViewById(R.id.pendingpay_size);

            houdle.paynums = (TextView) convertView.findViewById(R.id.pendingpay_nums);
            houdle.mColore = (TextView) convertView.findViewById(R.id.pendingpay_color);

            convertView.setTag(houdle);
        } else {
            houdle = (ViewHoudle) convertView.getTag();
        }

        // Price and size are shown as raw strings, with no label or currency sign.
        houdle.mPrice.setText(list.get(position).c_price);
        houdle.mSize.setText(list.get(position).c_size);
        houdle.mTitlename.setText(list.get(position).s_name);

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        // The picture URL is HttpUtil.piaopl followed by the entry's s_spic path.
        bitmapUtils.display(houdle.mImageView, new StringBuilder(
                String.valueOf(HttpUtil.piaopl)).append(list.get(position).s_spic)
                .toString());

        // The count gets an "x " prefix; for example, 3 shows as "x 3".
        houdle.paynums.setText("x " + list.get(position).c_count);
        houdle.mColore.setText(list.get(position).c_color);

        return convertView;
    }

    /**
     * Cache of one row's child views, kept as the row's tag.
     */
    class ViewHoudle {
        private ImageView mImageView;
        private TextView mColore;
        private TextView mTitlename;
        private TextView mSize;
        private TextView paynums;
        private TextView mPrice;
    }
}
