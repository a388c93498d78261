/*
 * Shows each sub-reply of a post reply as a row with name, content and time. A row is inflated
 * only when none is recycled, and its three TextViews are kept in a ViewHolder set as the row tag
 * so later binds skip the lookups.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Rereply;

import java.util.List;

public class PostContentRereplyAdapter extends BaseAdapter<Rereply> {

	
	public PostContentRereplyAdapter(Context context, List<Rereply> rereplys) {
		super(context, rereplys);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_post_content_rereply, null);
			ViewHolder holder = new ViewHolder();
			
			holder.tvRereplyName = (TextView) convertView.findViewById(R.id.tvRereplyName);
			holder.tvRereplyContent = (TextView) convertView.findViewById(R.id.tvRereplyContent);
			holder.tvRereplyTime = (TextView) convertView.findViewById(R.id.tvRereplyTime);
			convertView.setTag(holder);
		}
		
		// Read back from the tag for both new and recycled rows, so a freshly inflated row must
		// have its holder set before this line.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Rereply rereply = getItem(position);
		holder.tvRereplyName.setText(rereply.getM_name());
		holder.tvRereplyContent.setText(rereply.getC_content());
		holder.tvRereplyTime.setText(rereply.getC_tiem());
		
		return convertView;
	}

	class ViewHolder {
		TextView tvRereplyName;
		TextView tvRereplyContent;
		TextView tvRereplyTime;
	}
	
}
