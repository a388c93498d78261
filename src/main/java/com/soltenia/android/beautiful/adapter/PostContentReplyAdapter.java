/*
 * Renders each reply to a post as a list row. A row shows the poster name, time, content, a
 * position-based label, an avatar and a nested list of at most three sub-replies. getView reuses
 * rows through a ViewHolder stored as the row's tag. The same holder is also set as the tag of the
 * comment button, the avatar and the nested list, so the three shared click listeners can read its
 * position and pass it to whichever OnItemClickListener the caller registered. Avatars are fetched
 * through the shared LoadImageModel, and a bundled default image is shown when the path is empty
 * or the load fails.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.PostReply;
import com.soltenia.android.beautiful.bean.Rereply;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;
import com.soltenia.android.beautiful.widget.CircleImageView;

import java.util.List;

public class PostContentReplyAdapter extends BaseAdapter<PostReply> {

	private LoadImageModel loadImageModel = LoadImageModel.getModel();
	/**
	 * Reassigned on every getView call with a new adapter for that row's sub-replies, so it only
	 * ever refers to the most recently bound row.
	 */
	private PostContentRereplyAdapter rereplyadapter;
	public PostContentReplyAdapter(Context context, List<PostReply> postreplys) {
		super(context, postreplys);
	}

	/**
	 * Caller-supplied callbacks, each null until its setter runs; while null, the matching click
	 * handler does nothing.
	 */
	private OnItemClickListener itemCommentListener;
	private OnItemClickListener itemHeaderListener;
	private OnItemClickListener itemReplyListener;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PostReply postreply = getItem(position);
		ViewHolder holder ;
		// Listeners and view lookups happen once per newly inflated row; recycled rows keep them
		// and only receive new data below.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_post_comment,null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			
			holder.imagePost = (CircleImageView) convertView.findViewById(R.id.imagePost);
			holder.tvPostName =  (TextView) convertView.findViewById(R.id.tvPostName);
			holder.tvAuther = (TextView) convertView.findViewById(R.id.tvAuthor);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvSendContent = (TextView) convertView.findViewById(R.id.tvSendContent);
			holder.btComment = convertView.findViewById(R.id.bt_comment);
			holder.lvReReply = (ListView) convertView.findViewById(R.id.lvReReply);
		
			holder.btComment.setOnClickListener(btCommentListener);
			holder.imagePost.setOnClickListener(ivHeaderListener);
			holder.lvReReply.setOnItemClickListener(lvReplyListener);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rewritten on every bind because a recycled row may now show a different item, and the
		// click handlers read the position from here.
		holder.position = position;
		holder.tvPostName.setText(postreply.getM_name());
		holder.tvTime.setText(postreply.getTime());
		holder.tvSendContent.setText(postreply.getSc_content());
		// The label is the position plus two, so the first reply (position 0) shows 2楼 and
		// position 9 shows 11楼.
		holder.tvAuther.setText((position+2)+"楼");
		holder.btComment.setTag(holder);
		holder.imagePost.setTag(holder);
		holder.lvReReply.setTag(holder);
		
		//评论回复列表
		List<Rereply> rereplys = postreply.getRereply();
		// Cleared first so that a recycled row whose item has a null sub-reply list does not keep
		// showing the previous item's sub-replies.
		holder.lvReReply.setAdapter(null);
		if (rereplys != null) {
			if (rereplys.size() <=3) {
				rereplyadapter = new PostContentRereplyAdapter(getContext(), rereplys);
				holder.lvReReply.setAdapter(rereplyadapter);
			}else {
				// subList keeps only the first three entries, so an item with 5 sub-replies shows
				// indexes 0 to 2.
				rereplys = rereplys.subList(0, 3);
				rereplyadapter = new PostContentRereplyAdapter(getContext(), rereplys);
				holder.lvReReply.setAdapter(rereplyadapter);
			}
			
		}
		
		//图像加载
		String m_pic = postreply.getM_pic();
		if (m_pic != null && !"".equals(m_pic)) {
			m_pic = "http://www.photo-site.example" + m_pic;
			// A final copy is needed so the anonymous callback can update this row's avatar.
			final ViewHolder holder1 = holder;
			loadImageModel.loadImage(holder.imagePost,m_pic, new IModel.OnImageLoadedListener() {
				
				@Override
				public void onImageLoadFailed(String error) {
					holder1.imagePost.setImageResource(R.drawable.header_image);
				}
				
				@Override
				public void onImageLoaded(Bitmap bitmap) {
					holder1.imagePost.setImageBitmap(bitmap);
				}
			});
		}else {
			holder.imagePost.setImageResource(R.drawable.header_image);
		}
		
		return convertView;
	}
	
	/** 评论按钮点击事件监听器 */
	private View.OnClickListener btCommentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (itemCommentListener != null) {
				ViewHolder holder = (ViewHolder) v.getTag();
				itemCommentListener.onClick(PostContentReplyAdapter.this, holder.position);
			}
		}
	};
	
	//头像单击事件监听
	private View.OnClickListener ivHeaderListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (itemHeaderListener != null) {
				ViewHolder holder = (ViewHolder) v.getTag();
				itemHeaderListener.onClick(PostContentReplyAdapter.this, holder.position);
			}
		}
	};
	
	//回复单击事件监听器
	private AdapterView.OnItemClickListener lvReplyListener  = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (itemReplyListener != null) {
				// The nested ListView got the holder as its tag in getView, so the reported
				// position is the outer reply's, not the index of the clicked sub-reply.
				ViewHolder holder = (ViewHolder) parent.getTag();
				itemReplyListener.onClick(PostContentReplyAdapter.this, holder.position);
			}
		}
	};
	
	
	class ViewHolder {

		int position;
		CircleImageView imagePost;
		TextView tvPostName;
		TextView tvAuther;
		TextView tvTime;
		TextView tvSendContent;
		View btComment;
		ListView lvReReply;
	}
	
	public interface OnItemClickListener {
		void onClick(Adapter adapter,int position);
	}
	
	public void setHeaderClickListener(OnItemClickListener l) {
		itemHeaderListener = l;
	}
	
	public void setCommentClickListener(OnItemClickListener l){
		itemCommentListener = l;
	}
	
	public void setReplyClickListener(OnItemClickListener l) {
		itemReplyListener = l;
	}
}
