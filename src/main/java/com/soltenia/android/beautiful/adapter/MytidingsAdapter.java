/*
 * Lists feed posts, each with an avatar, name, time, text, comment count, either one image or an
 * image grid, and a like button showing the like count. getView inflates a fresh row on every call
 * and records its holder in the shared houdle field. A like tap posts to HttpUtil.zanString; on
 * success the returned count is written into the item, and updateItemData puts the item back at
 * the index whose getIntnum matches and sends that index to the handler. updateItem then relabels
 * only that row's button, if it is on screen. An image tap opens ImagePagerActivity with the
 * post's URL array and the tapped index.
 */
package com.soltenia.android.beautiful.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.ImagePagerActivity;
import com.soltenia.android.beautiful.bean.TtqGuanzhubean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.soltenia.android.beautiful.view.ScrollGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MytidingsAdapter extends BaseAdapter{

	private Context context;
	private List<TtqGuanzhubean.TtqGuanzhu> mList;
	/**
	 * Last like count read from a server response.
	 */
	private String zannumber;
	/**
	 * Needed for in-place row updates; if setListView was never called, updateItem does nothing.
	 */
	private ListView mListView;
	/**
	 * Holder of the most recently built row; updateItem overwrites its mButton with the button
	 * found in the target row and sets the label through it.
	 */
	private ViewHoudle houdle;
	
	public MytidingsAdapter(Context context, List<TtqGuanzhubean.TtqGuanzhu> list) {
		this.mList = list;
		this.context = context;
	}
	
	public void setListView(ListView lv){
		this.mListView=lv;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			updateItem(msg.arg1);
		};
	};
	public void updateItemData(TtqGuanzhubean.TtqGuanzhu item){
		Message msg = Message.obtain();
		// Scans the whole list and keeps the last index whose getIntnum equals the item's.
		int ids = -1;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getIntnum() == item.getIntnum()) {
				ids = i;
			}
		}
		msg.arg1 = ids;
		this.mList.set(ids, item);
		handler.sendMessage(msg);
	}
	private void updateItem(int position){
		if(mListView!=null){
			// getChildAt counts only the rows on screen, so the list index is shifted by the first
			// visible position: index 7 with first visible 5 is child 2.
			int visiblePosition=mListView.getFirstVisiblePosition();
			View view=mListView.getChildAt(position-visiblePosition);
			// A row scrolled out of view has no child; it gets the new label when getView rebinds
			// it from the updated list.
			if(view==null){
				return;
			}
			houdle.mButton = (Button)view.findViewById(R.id.ttq_zanimagebutton);
			getItem(position);
			// The label shows the row's own s_zan, whose count was stored in onSuccess.
			houdle.mButton.setText(getItem(position).getS_zan()+"  ");
		}
	}
	
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public TtqGuanzhubean.TtqGuanzhu getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final TtqGuanzhubean.TtqGuanzhu bean = getItem(position);
		// convertView is always discarded and a new row inflated, so no holder is taken from a
		// recycled view.
		houdle = new ViewHoudle();
		convertView = LayoutInflater.from(context).inflate(R.layout.ttqfragmentactivity_item, parent, false);
		houdle.mCircleImageView = (CircleImageView)convertView.findViewById(R.id.ttq_circleImageview);
		houdle.mName = (TextView)convertView.findViewById(R.id.ttq_nametextview);
		houdle.mTime = (TextView)convertView.findViewById(R.id.ttq_timetextview);
		houdle.mContent = (TextView)convertView.findViewById(R.id.ttq_content);
		houdle.mImageView = (ImageView)convertView.findViewById(R.id.ttq_imageview);
		houdle.mButton = (Button)convertView.findViewById(R.id.ttq_zanimagebutton);
		houdle.mScrollGridView = (ScrollGridView)convertView.findViewById(R.id.ttq_gridView);
		houdle.mPinlun = (TextView)convertView.findViewById(R.id.ttq_pinluntextview);
		// Both are made unfocusable so they do not take focus from the list row and block its item
		// clicks.
		houdle.mButton.setFocusable(false);
		houdle.mScrollGridView.setFocusable(false);
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(houdle.mCircleImageView, HttpUtil.piaopl+mList.get(position).m_pic);
		houdle.mContent.setText(mList.get(position).s_content);
		houdle.mName.setText(mList.get(position).m_name);
		houdle.mPinlun.setText("评论("+mList.get(position).son_num+")");
		houdle.mTime.setText(mList.get(position).s_addtime);
		// An s_pic of "0" hides the single image and leaves the grid untouched.
		if ("0".equals(mList.get(position).s_pic)) {
			houdle.mImageView.setVisibility(View.GONE);
		}else {
			// A picount of "1" shows s_pic as a single image whose tap opens the pager at index 0.
			if ("1".equals(mList.get(position).picount)) {
				houdle.mImageView.setVisibility(View.VISIBLE);
				BitmapUtils bitmapUtil = new BitmapUtils(context);
				bitmapUtil.display(houdle.mImageView, HttpUtil.piaopl+mList.get(position).s_pic);
				houdle.mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imageBrower(0, bean.prr);
					}
				});
			}
			// Two or more URLs in prr replace the single image with a grid; for example, tapping
			// the second of three cells calls imageBrower(1, prr).
			if (bean.prr.length>=2) {
				houdle.mImageView.setVisibility(View.GONE);
				houdle.mScrollGridView.setVisibility(View.VISIBLE);
				houdle.mScrollGridView.setAdapter(new MyGridAdapter(bean.prr, context));
				houdle.mScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position, bean.prr);
					}
				});
			}else {
				houdle.mScrollGridView.setVisibility(View.GONE);
			}
		}
		houdle.mButton.setText(mList.get(position).s_zan+"  ");
		houdle.mButton.setTag(position);
		houdle.mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				// The like request sends the sign, the app-wide uid and the post's s_id as did.
				params.addBodyParameter("did", mList.get(position).s_id);
				Helper.Post(HttpUtil.zanString, params, new OnHandleCallback() {
					@Override
					public void onSuccess(String json) {
						try {
							JSONObject object = new JSONObject(json);
							// The server's "num" is stored on the item below for updateItem to
							// display. A missing key throws, and the exception is only printed.
							zannumber = object.getString("num");
							// The item is read back through the list view at this position rather
							// than taken from bean.
							TtqGuanzhubean.TtqGuanzhu item = (TtqGuanzhubean.TtqGuanzhu) ((AdapterView<?>) parent).getItemAtPosition(position);
							Log.i("eee", item.s_zan + " == " + item.getIntnum());
							// The padding spaces stay in s_zan, and updateItem appends two more
							// when labelling the button.
							item.setS_zan(zannumber+"   ");
							updateItemData(item);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String json) {
					}
				});
			}
		});
		return convertView;
	}
	/**
	 * The full URL array goes under image_urls and the start index under image_index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	public static class ViewHoudle{
		private CircleImageView mCircleImageView;
		private TextView mName,mTime,mContent,mPinlun;
		private ImageView mImageView;
		private Button mButton;
		private ScrollGridView mScrollGridView;
	}
}
