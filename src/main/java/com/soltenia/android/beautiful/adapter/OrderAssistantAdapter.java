/*
 * Renders order summary rows for the BaseAdapter parent: each row shows time, price, order number,
 * name, a payment label and a picture fetched through LoadImageModel. Views are inflated once per
 * new row and reached again through a ViewHolder kept in the view tag when the row is recycled.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Order;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class OrderAssistantAdapter extends BaseAdapter<Order> {

    private LoadImageModel model;

    public OrderAssistantAdapter(Context context, List<Order> orders) {
        super(context, orders);
        // Image loader obtained from LoadImageModel.getModel and used in getView for the row
        // picture.
        model = LoadImageModel.getModel();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final Order order = getItem(position);

        // Only a new row is inflated and searched with findViewById; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {

            convertView = getInflater().inflate(R.layout.item_order_assistant, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.imageGoods);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvOnum = (TextView) convertView.findViewById(R.id.tvOrderNum);
            holder.tvtime = (TextView) convertView.findViewById(R.id.tvtime);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvtime.setText(order.getTime());
        // The price gets a currency sign prefix and the order number a label prefix.
        holder.tvPrice.setText("￥" + order.getPrice());
        holder.tvOnum.setText("订单编号：" + order.getOnum());
        holder.tvContent.setText(order.getName());

        String start = order.getState();

        // State "0" shows the paid label and "1" the unpaid one; comparing from the constant side
        // means a null state does not throw.
        if ("0".equals(start)) {
            holder.tvTitle.setText("已支付");
        } else if("1".equals(start)){
            holder.tvTitle.setText("未支付");
        }

        String url = order.getPic();

        // A null or empty path shows the default picture; otherwise the relative path is appended
        // to the media host to form the full URL.
        if (url != null && !"".equals(url)) {
            url = "http://www.media-server.example" + url;

            // holder is assigned in two branches, so it is not effectively final and cannot be
            // captured by the anonymous listener; this final copy can.
            final ViewHolder holder1 = holder;
            model.loadImage(holder.ivPic, url, new IModel.OnImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap response) {
                    holder1.ivPic.setImageBitmap(response);
                }

                @Override
                public void onImageLoadFailed(String error) {
                    // A failed load falls back to the same default picture as a missing path.
                    holder1.ivPic.setImageResource(R.drawable.video_default);
                }
            });

        } else {
            holder.ivPic.setImageResource(R.drawable.video_default);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        TextView tvTitle;
        TextView tvContent;
        TextView tvOnum;
        TextView tvtime;
        TextView tvPrice;
    }
}
