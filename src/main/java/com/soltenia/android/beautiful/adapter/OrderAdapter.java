/*
 * Shows a list of orders, one row per Order, on top of BaseNewAdapter, which is given the row
 * layout id and a holder factory. Each holder looks up its views once in initLayout and fills them
 * per position in setData. That includes a nested OrderGoodsAdapter, which is refilled with the
 * order's goods on every bind. The cancel, pay and comment buttons share one listener. Each button
 * carries its holder as tag and the holder remembers the last bound position, so a click resolves
 * back to the current Order and checks its status before acting.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.CartGood;
import com.soltenia.android.beautiful.bean.Order;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseNewAdapter<Order, OrderAdapter.ViewHolder> {

    private static final String TAG = "OrderAdapter";

    public OrderAdapter(Context context, List<Order> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_listview_order;
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ViewHolder();
    }

    /**
     * Inner rather than static so it can call the adapter's getItem and getContext and attach the
     * adapter-wide btListener.
     */
    public class ViewHolder implements BaseNewAdapter.ViewHolder {

        TextView tvOnum;
        TextView tvStatus;
        ListView lvGoods;
        TextView tvCount;
        TextView tvTotalPrice;
        TextView tvTranslate;
        View btCancel;
        View btPay;
        View btComment;

        OrderGoodsAdapter adapter;

        /**
         * Last position passed to setData; btListener reads it to find which Order a button
         * belongs to, so it must be updated on every bind of a recycled holder.
         */
        int position;

        @Override
        public void initLayout(View v) {
            tvOnum = (TextView) v.findViewById(R.id.tv_onum);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
            lvGoods = (ListView) v.findViewById(R.id.lv_cartgoods);
            tvCount = (TextView) v.findViewById(R.id.tv_count);
            tvTotalPrice = (TextView) v.findViewById(R.id.tv_total_price);
            tvTranslate = (TextView) v.findViewById(R.id.tv_translate);
            btCancel = v.findViewById(R.id.bt_cancel);
            btPay = v.findViewById(R.id.bt_pay);
            btComment = v.findViewById(R.id.bt_comment);

            // All three buttons share one listener, which tells them apart by view id.
            btCancel.setOnClickListener(btListener);
            btPay.setOnClickListener(btListener);
            btComment.setOnClickListener(btListener);

            // The tag links each button back to this holder, and through its position field to the
            // order now shown in the row.
            btCancel.setTag(this);
            btPay.setTag(this);
            btComment.setTag(this);

            // Each row owns one goods adapter created with an empty list; setData swaps its
            // contents instead of creating a new adapter per bind.
            adapter = new OrderGoodsAdapter(getContext(), new ArrayList<CartGood>());
            lvGoods.setAdapter(adapter);
        }

        @Override
        public void setData(int position) {

            Order order = getItem(position);
            this.position = position;

            tvOnum.setText(order.getS_onum());
            tvStatus.setText(getString(order.getStatus()));
            tvCount.setText(order.getCount());
            tvTotalPrice.setText(order.getAllprice());

            // For example, status 3 hides cancel and pay and shows comment, while status 1 shows
            // cancel and pay and hides comment.
            setButtonsVisible(order.getStatus());

            // Clearing first keeps goods from a previously bound order out of a recycled row;
            // notifyDataSetChanged then redraws the nested list with the new goods.
            adapter.getData().clear();
            adapter.getData().addAll(order.getGoods());
            adapter.notifyDataSetChanged();

        }

        /**
         * 根据订单状态，判断是否可以使用左右按钮
         *
         */
        private void setButtonsVisible(int status) {

            switch (status) {
                case 1: //未付款
                    btCancel.setVisibility(View.VISIBLE);
                    btPay.setVisibility(View.VISIBLE);
                    btComment.setVisibility(View.GONE);
                    break;

                case 2: //待收货
                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btComment.setVisibility(View.GONE);
                    break;

                case 3: //待评价
                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btComment.setVisibility(View.VISIBLE);
                    break;

                case 4: //已完成

                    btCancel.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    btComment.setVisibility(View.GONE);
                    break;

            }

        }

        /**
         * Turns the numeric status 1 to 4 into its display label; any other value yields an empty
         * label.
         */
        private String getString(int status) {

            switch (status) {
                case 1:
                    return "未付款";
                case 2:
                    return "待收货";
                case 3:
                    return "待评价";
                case 4:
                    return "已完成";
            }
            return "";
        }

    }

    View.OnClickListener btListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag was set to the owning holder in initLayout; a view without one is ignored.
            ViewHolder holder = (ViewHolder) v.getTag();

            if (holder == null) return;

            // Looked up afresh at click time so the status check sees the order currently bound to
            // that row.
            Order order = getItem(holder.position);

            switch (v.getId()) {

                // Each case checks the status again, so a click only logs when the order is in a
                // state that allows the action, for example "pay-2" for a row at position 2.
                case R.id.bt_cancel: //取消订单
                    if (order.getStatus() == 1) {
                        Log.i(TAG, "cancel-" + holder.position);
                    }
                    break;

                case R.id.bt_pay: //去付款
                    if (order.getStatus() == 1) {
                        Log.i(TAG, "pay-" + holder.position);
                    }
                    break;

                case R.id.bt_comment: //去评论订单
                    if (order.getStatus() == 3) {
                        Log.i(TAG, "comment-" + holder.position);
                    }
                    break;

            }

        }
    };

}
