/*
 * Feeds a ListView from a list of ChatMsgEntity, choosing between two row layouts by each
 * message's msgType. getItemViewType and getViewTypeCount tell the ListView there are two kinds of
 * rows, so getView only gets back a recycled row of the same kind and can reuse its ViewHolder.
 * Each row's avatar is loaded from HttpUtil.piaopl joined with the message's photo.
 */
package com.soltenia.android.beautiful.chatmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 聊天列表：对方的消息在左边，自己的在右边
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	// 对方发来的、自己发的
	private static final int COM_MSG = 0;
	private static final int TO_MSG = 1;

	private Context mContext;
	/**
	 * Kept by reference, so changes the caller makes to the list show up once notifyDataSetChanged
	 * is called; nothing here copies it.
	 */
	private List<ChatMsgEntity> mList;

	public ChatMsgViewAdapter(Context mContext, List<ChatMsgEntity> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ChatMsgEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getMsgType() ? COM_MSG : TO_MSG;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values getItemViewType returns, 0 and 1, for the ListView to keep the
		// two kinds of recycled rows apart.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is picked only when the row is created; on reuse the view type is what
			// keeps it matching the message.
			convertView = LayoutInflater.from(mContext).inflate(
					entity.getMsgType() ? R.layout.chatmsg_left_item : R.layout.chatmsg_right_item, parent, false);
			holder.mTime = (TextView) convertView.findViewById(R.id.chat_sendtime);
			holder.mPig = (CircleImageView) convertView.findViewById(R.id.chat_pig);
			holder.mName = (TextView) convertView.findViewById(R.id.chat_name);
			holder.mContent = (TextView) convertView.findViewById(R.id.chat_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTime.setText(entity.getDate());
		holder.mName.setText(entity.getName());
		holder.mContent.setText(entity.getMessage());
		// 头像地址为 HttpUtil.piaopl 加上图片路径
		new BitmapUtils(mContext).display(holder.mPig, HttpUtil.piaopl + entity.getPhoto());
		return convertView;
	}

	class ViewHolder {
		private TextView mTime;
		private CircleImageView mPig;
		private TextView mName;
		private TextView mContent;
	}
}
