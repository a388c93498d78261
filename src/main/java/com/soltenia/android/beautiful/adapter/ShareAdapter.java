/*
 * Binds free-video items to rows showing the author's avatar and name, a cover image, the title,
 * the type name and a view count. The list is fixed at construction and has no setter, so changes
 * must go into that same list object before the adapter is notified.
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
import com.soltenia.android.beautiful.bean.FreeVideobean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ShareAdapter extends BaseAdapter{

	private Context mContext;

	private List<FreeVideobean.FreeVideo> list;

	public ShareAdapter(Context mContext,List<FreeVideobean.FreeVideo> list) {
		this.mContext=mContext;
		this.list=list;
	}
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position, not the FreeVideo item, so callers of getItem get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudle houdle=null;
		// The holder caches the six child views in the tag of a newly inflated row, and a recycled
		// row reads them back.
		if (convertView==null) {
			houdle=new ViewHoudle();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.shareadapter_item, parent,false);
			houdle.mCircleImageView=(CircleImageView)convertView.findViewById(R.id.share_circleImageView);
			houdle.mTextViewname=(TextView)convertView.findViewById(R.id.share_textname);
			houdle.mImageView=(ImageView)convertView.findViewById(R.id.share_imageview);
			houdle.mTextViewcontent=(TextView)convertView.findViewById(R.id.share_textcontent);
			houdle.s_viewTextView=(TextView)convertView.findViewById(R.id.s_view);
			houdle.mType=(TextView)convertView.findViewById(R.id.share_texttitle);
			convertView.setTag(houdle);
		}else {
			houdle=(ViewHoudle)convertView.getTag();
		}
		BitmapUtils  bitmapUtils=new BitmapUtils(mContext);
		// Both images load from relative paths prefixed with HttpUtil.piaopl: s_pic for the cover
		// and m_pic for the avatar.
		bitmapUtils.display(houdle.mImageView, HttpUtil.piaopl+  list.get(position).s_pic);
		bitmapUtils.display(houdle.mCircleImageView, HttpUtil.piaopl+  list.get(position).m_pic);
		houdle.mTextViewname.setText(list.get(position).m_name);
        // The view count is shown followed by a fixed text suffix.
        houdle.s_viewTextView.setText(list.get(position).s_view+" 人已学");
		houdle.mType.setText(list.get(position).t_name);
		houdle.mTextViewcontent.setText(list.get(position).s_title);
		return convertView;
	}
   class ViewHoudle{
	   private CircleImageView mCircleImageView;
	   private TextView mTextViewname;
	   private ImageView mImageView;
	   private TextView mTextViewcontent;
	   private TextView mType;
	   private TextView s_viewTextView;
   }
}
