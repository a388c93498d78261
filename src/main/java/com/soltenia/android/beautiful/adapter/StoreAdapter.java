/*
 * Shows a list of posts, each with avatar, author, time, text, comment count, a like button and
 * either one image or an image grid, and lets a logged-in user like a post. getView builds each
 * row and keeps its holder in the shared houdle field. A like click sends the user id and post id
 * through Helper.Post. onSuccess reads the returned count, writes it onto the list item and calls
 * updateItemData. That method finds the item by getIntnum, replaces it and posts the index to the
 * handler, which calls updateItem to rewrite only that row's button text if the row is on screen.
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
import android.widget.Toast;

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

public class StoreAdapter extends BaseAdapter {
	private List<TtqGuanzhubean.TtqGuanzhu> mList; // 列表数据List
	private Context context;
	/**
	 * Holds the holder of the row built by the latest getView call; updateItem reuses it to look
	 * up the like button of whichever row it refreshes.
	 */
	private ViewHoudle houdle;
	/**
	 * Set through setListView; while it is null, updateItem changes nothing on screen and the new
	 * count only appears when the row is drawn again by getView.
	 */
	private ListView mListView; // 关联的ListView

	public StoreAdapter(Context context, List<TtqGuanzhubean.TtqGuanzhu> mList) {
		this.mList = mList;
		this.context = context;
	}

	public void setListView(ListView lisv) {
		mListView = lisv;
	}

	/**
	 * 更新某个item对应的数据
	 *
	 */
	public void updateItemData(TtqGuanzhubean.TtqGuanzhu item) {
		Message msg = Message.obtain();
		// Scans the whole list and keeps the last index whose getIntnum matches, so with duplicate
		// numbers the later row wins.
		int ids = -1;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getIntnum() == item.getIntnum()) {
				ids = i;
			}
		}
		// The index travels in arg1 so the handler knows which row to refresh.
		msg.arg1 = ids;
		mList.set(ids, item);
		handler.sendMessage(msg);
	}

	/**
	 * 更新某个item
	 *
	 */
	private void updateItem(int index) {
		if (mListView != null) {

			// ListView children exist only for rows on screen, so subtracting the first visible
			// position turns an adapter index into a child index; for example index 7 with first
			// visible 5 gives child 2, and an off-screen row gives null.
			int visiblePosition = mListView.getFirstVisiblePosition();
			View view = mListView.getChildAt(index - visiblePosition); // 获取该item在ListView中的view
			// 只有在可视区域才更新
			if (view != null) {
				// 根据resId灵活查找view
				houdle.mButton = (Button) view
						.findViewById(R.id.ttq_zanimagebutton);
				getItem(index);
				// The text comes from the item at index, whose count was stored in onSuccess.
				houdle.mButton.setText(getItem(index).getS_zan() + "  ");
			}

		}
	}

	/**
	 * This is set in onSuccess before the count is stored on the item and updateItemData posts the
	 * message.
	 */
	private String zannumber;
	/**
	 * A Handler built with no Looper binds to the Looper of the thread that constructs the
	 * adapter, so updateItem runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateItem(msg.arg1);
		}
	};

	@Override
	public int getCount() {
		// A null list is shown as empty.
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

		// A new holder and a freshly inflated row are made on every call; convertView is not
		// reused.
		houdle = new ViewHoudle();

		convertView = LayoutInflater.from(context).inflate(
				R.layout.ttqfragmentactivity_item, parent, false);
		houdle.mCircleImageView = (CircleImageView) convertView
				.findViewById(R.id.ttq_circleImageview);
		houdle.mName = (TextView) convertView.findViewById(R.id.ttq_nametextview);
		houdle.mTime = (TextView) convertView.findViewById(R.id.ttq_timetextview);
		houdle.mContent = (TextView) convertView.findViewById(R.id.ttq_content);
		houdle.mImageView = (ImageView) convertView.findViewById(R.id.ttq_imageview);
		houdle.mButton = (Button) convertView
				.findViewById(R.id.ttq_zanimagebutton);
		houdle.mScrollGridView = (ScrollGridView) convertView.findViewById(R.id.ttq_gridView);
		houdle.mPinlun = (TextView) convertView.findViewById(R.id.ttq_pinluntextview);

		// Making the button and grid unfocusable leaves the ListView row itself able to take item
		// clicks.
		houdle.mButton.setFocusable(false);
		houdle.mScrollGridView.setFocusable(false);

		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(houdle.mCircleImageView, HttpUtil.piaopl
				+ mList.get(position).m_pic);

		houdle.mContent.setText(mList.get(position).s_content);
		houdle.mName.setText(mList.get(position).m_name);
		houdle.mPinlun.setText("评论(" + mList.get(position).son_num + ")");
		houdle.mTime.setText(mList.get(position).s_addtime);
		// An s_pic of "0" hides the single image; the grid's visibility is left as inflated.
		if ("0".equals(mList.get(position).s_pic)) {
			houdle.mImageView.setVisibility(View.GONE);
		}else{
			if("1".equals(mList.get(position).picount)){
				houdle.mImageView.setVisibility(View.VISIBLE);
				BitmapUtils bitmapUtil = new BitmapUtils(context);
				bitmapUtil.display(houdle.mImageView, HttpUtil.piaopl
						+ mList.get(position).s_pic);

				houdle.mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imageBrower(0, bean.prr);
					}
				});
			}
			// Two or more URLs in prr switch to the grid and hide the single image even when
			// picount was "1"; fewer than two hide the grid.
			if (bean.prr.length >= 2) {
				houdle.mImageView.setVisibility(View.GONE);
				houdle.mScrollGridView.setVisibility(View.VISIBLE);
				houdle.mScrollGridView.setAdapter(new MyGridAdapter(bean.prr,
						context));
				houdle.mScrollGridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {

								imageBrower(position, bean.prr);
							}
						});

			} else {
				houdle.mScrollGridView.setVisibility(View.GONE);
			}
		}

		houdle.mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				houdle.mButton.setTag(position);

				// With no uid the click only shows a toast and sends nothing.
				if (MyApplication.uid == null) {
					Toast.makeText(context, "账号未登入，请先登入账号！！！",
							Toast.LENGTH_LONG).show();
				} else {
					RequestParams params = new RequestParams();
					params.addBodyParameter("sign", HttpUtil.sign);
					params.addBodyParameter("uid", MyApplication.uid);
					params.addBodyParameter("did", mList.get(position).s_id);

					Helper.Post(HttpUtil.zanString, params, new OnHandleCallback() {

						@Override
						public void onSuccess(String json) {
							JSONObject object;
							try {
								object = new JSONObject(json);
								zannumber = object.getString("num");
								// parent is the ListView, so getItemAtPosition goes back through
								// this adapter's getItem and returns the bean at position.
								final AdapterView<?> gv = (AdapterView<?>) parent;
								// 从ListView中获取该条数据
								TtqGuanzhubean.TtqGuanzhu item = (TtqGuanzhubean.TtqGuanzhu) gv.getItemAtPosition(position);

								Log.i("eee", item.s_zan +" == "+item.getIntnum());
								// The stored count gets three trailing spaces, and each display
								// appends two more.
								item.setS_zan(zannumber + "   ");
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

			}
		});
		houdle.mButton.setText(mList.get(position).getS_zan() + "  ");
		return convertView;
	}

	public class ViewHoudle {
		private Button mButton;
		private CircleImageView mCircleImageView;
		private TextView mPinlun;
		private TextView mName;
		private TextView mTime;
		private TextView mContent;
		private ImageView mImageView;
		private ScrollGridView mScrollGridView;
	}

	/**
	 * Opens ImagePagerActivity with every URL and the index to start on; the single image always
	 * passes 0.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
