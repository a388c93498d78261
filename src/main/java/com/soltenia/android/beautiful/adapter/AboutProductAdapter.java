/*
 * Binds products to rows of item_video_about_goods, keeping the two text views in a ViewHolder
 * stored as the row's tag so recycled rows skip findViewById.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Product;

import java.util.List;

public class AboutProductAdapter extends BaseAdapter<Product> {
	private List<Product> pros;
	public AboutProductAdapter(Context context, List<Product> pros) {
		super(context, pros);
	}

	class ViewHolder {
		TextView tvPro;
		TextView tvProName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Product pro = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_video_about_goods,
					null);
			holder.tvPro = (TextView) convertView
					.findViewById(R.id.tvGoodsClassify);
			holder.tvProName = (TextView) convertView
					.findViewById(R.id.tvProductName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The product-name view shows the keyword field and the classify view shows the name
		// field.
		holder.tvProName.setText(pro.getS_keyword());
		holder.tvPro.setText(pro.getS_name());
		return convertView;
	}

}
