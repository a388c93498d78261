/*
 * Binds each homework submission awaiting grading to a list row. A row shows the student's avatar,
 * name and submit time, the submitted pictures, the course and video details, and the current
 * teacher's avatar and name. getView reuses rows through a tag-held ViewHoudle, chooses between
 * one image, a grid of images or no picture, and wires the pass and fail buttons. Each button
 * opens a comment dialog. Its OK posts the submission ids, a gold value and the trimmed comment to
 * HttpUtil.pghomeworker through Helper.Post. On success the fragment's static initData reloads and
 * this adapter redraws. Tapping a picture opens ImagePagerActivity at that picture.
 */
package com.soltenia.android.beautiful.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.ImagePagerActivity;
import com.soltenia.android.beautiful.bean.NoCorrectbean;
import com.soltenia.android.beautiful.fragment.Nocorrection_Fragment;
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

/**
 * 作业完成情况---待批改
 */
public class NocorrectionAdpter extends BaseAdapter {
	/**
	 * Rows shown by the adapter; must be non-null because getCount calls size() on it directly.
	 * Replaced only through setDataChanged.
	 */
	private List<NoCorrectbean.NoCorrect> list;
	private Context mContext;

	public NocorrectionAdpter(Context mContext, List<NoCorrectbean.NoCorrect> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NoCorrectbean.NoCorrect getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a given id points at a different submission whenever the
		// list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so that every listener created below keeps the submission this row was bound to,
		// whatever the list holds later.
		final NoCorrectbean.NoCorrect bean = getItem(position);
		ViewHoudle houdle = null;
		// First use of a row: inflate it and look up every child once, then keep the references in
		// a ViewHoudle tag so recycled rows skip findViewById.
		if (convertView == null) {
			houdle = new ViewHoudle();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nocoreecotion_item, parent, false);
			houdle.mSCircleImageView = (CircleImageView) convertView.findViewById(R.id.nocorrs_circleImageview);
			houdle.mStuName = (TextView) convertView.findViewById(R.id.nocorrs_nametextview);
			houdle.mTime = (TextView) convertView.findViewById(R.id.nocorrs_timetextview);

			houdle.pass = (Button) convertView.findViewById(R.id.nocorrs_pass);
			houdle.repass = (Button) convertView.findViewById(R.id.nocorrs_nopass);

			houdle.mImageView = (ImageView) convertView.findViewById(R.id.nocorrs_imageview);
			houdle.mScrollGridView = (ScrollGridView) convertView.findViewById(R.id.nocorrs_gridView);

			houdle.mCouseName = (TextView) convertView.findViewById(R.id.nocorrs_coursename);
			houdle.mTCircleImageView = (CircleImageView) convertView.findViewById(R.id.nocorrs_teacherCircleImageView);
			houdle.mCousecontent = (TextView) convertView.findViewById(R.id.nocorrs_cosenames);
			houdle.coseImageView = (ImageView) convertView.findViewById(R.id.nocorrs_ImageVIew);
			houdle.mTeaName = (TextView) convertView.findViewById(R.id.nocorrs_teachername);

			// A focusable button inside a ListView row stops the row itself from receiving item
			// clicks, so both buttons are made non-focusable.
			houdle.pass.setFocusable(false);
			houdle.repass.setFocusable(false);
			convertView.setTag(houdle);
		} else {
			houdle = (ViewHoudle) convertView.getTag();
		}

		// Each image URL is HttpUtil.piaopl with the stored path appended; BitmapUtils loads it
		// into the target view.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.display(houdle.mSCircleImageView, new StringBuilder(
				String.valueOf(HttpUtil.piaopl)).append(list.get(position).m_pic)
				.toString());
		houdle.mStuName.setText(list.get(position).m_name);
		houdle.mTime.setText(list.get(position).af_addtime);

		// "0" means the homework has no picture
		if ("0".equals(list.get(position).af_pic)) {
			// Both picture views are hidden, because a recycled row may still be showing another
			// submission's pictures.
			houdle.mImageView.setVisibility(View.GONE);
			houdle.mScrollGridView.setVisibility(View.GONE);
		} else {
			// A picount of "1" shows the single picture from af_pic; tapping it opens the pager at
			// index 0 of prr.
			if ("1".equals(list.get(position).picount)) {
				houdle.mImageView.setVisibility(View.VISIBLE);
				BitmapUtils bitmapUtil = new BitmapUtils(mContext);
				bitmapUtil.display(houdle.mImageView, new StringBuilder(
						String.valueOf(HttpUtil.piaopl)).append(list.get(position).af_pic)
						.toString());
				houdle.mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imageBrower(0, bean.prr);
					}
				});
			}
			// Two or more prr entries switch to the grid and hide the single image, even when
			// picount was "1". For example, a prr of length 3 gives a three-cell grid. Fewer than
			// two entries hide the grid.
			if (bean.prr.length >= 2) {

				houdle.mImageView.setVisibility(View.GONE);
				houdle.mScrollGridView.setVisibility(View.VISIBLE);
				houdle.mScrollGridView.setAdapter(new MyGridAdapter(bean.prr, mContext));
				houdle.mScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This position is the grid cell's index and shadows the row position, so
						// the pager opens on the tapped picture.
						imageBrower(position, bean.prr);
					}
				});
			} else {
				houdle.mScrollGridView.setVisibility(View.GONE);
			}
		}
		houdle.mCouseName.setText(list.get(position).p_name);
		// 视频名 (video name) is put in front of the video title.
		houdle.mCousecontent.setText("视频名" + list.get(position).s_title);
		BitmapUtils bitmapUtil = new BitmapUtils(mContext);
		bitmapUtil.display(houdle.coseImageView, new StringBuilder(
				String.valueOf(HttpUtil.piaopl)).append(list.get(position).p_pic)
				.toString());

		// The teacher's avatar and name come from MyApplication statics, so every row shows the
		// same teacher.
		BitmapUtils bitmap = new BitmapUtils(mContext);
		bitmap.display(houdle.mTCircleImageView, new StringBuilder(
				String.valueOf(HttpUtil.piaopl)).append(MyApplication.teacherpic)
				.toString());
		houdle.mTeaName.setText(MyApplication.teachername);

		// 通过
		houdle.pass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 通过老师评语
				View view = LayoutInflater.from(mContext).inflate(R.layout.teahomework_dialog, null);
				// Final so the OK handler can read the comment at the moment the button is
				// pressed.
				final EditText edit = (EditText) view.findViewById(R.id.teacherhomework_dialog);
				edit.setHint("请老师点评……");
				new AlertDialog.Builder(mContext).setTitle("通过评语").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("sign", HttpUtil.sign);
						// The row is the one bound to this view, not whatever sits at this
						// position when OK is pressed.
						params.addBodyParameter("afid", bean.af_id);
						params.addBodyParameter("af_jid", bean.s_id);
						// Passing sends gold "100"; the fail button posts the same fields to the
						// same endpoint with gold "0".
						params.addBodyParameter("gold", "100");
						params.addBodyParameter("content", edit.getText().toString().trim());
						Helper.Post(HttpUtil.pghomeworker, params,
								new OnHandleCallback() {

									@Override
									public void onSuccess(String json) {
										// On success the fragment reloads, then setDataChanged
										// with this adapter's own list rebinds the visible rows.
										// The server's info field is shown as a long toast; a
										// reply that cannot be parsed, or lacks info, only logs
										// the JSONException.
										Nocorrection_Fragment.initData();
										setDataChanged(list);
										try {
											JSONObject object = new JSONObject(json);
											Toast.makeText(mContext,
													object.getString("info"), Toast.LENGTH_LONG).show();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(String json) {
									}
								});
					}
				}).setNegativeButton("取消", null).create().show();
			}
		});
		// 不通过
		houdle.repass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 不通过评语
				View view = LayoutInflater.from(mContext).inflate(R.layout.teahomework_dialog, null);
				final EditText edit = (EditText) view.findViewById(R.id.teacherhomework_dialog);
				edit.setHint("请老师点评不通过理由……");
				// Same flow as passing, with a prompt asking for the reason the work fails.
				new AlertDialog.Builder(mContext).setTitle("不通过评语").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("sign", HttpUtil.sign);
						params.addBodyParameter("afid", bean.af_id);
						params.addBodyParameter("af_jid", bean.s_id);
						// Gold "0" is the only field that differs from the pass request.
						params.addBodyParameter("gold", "0");
						params.addBodyParameter("content", edit.getText().toString().trim());
						Helper.Post(HttpUtil.pghomeworker, params,
								new OnHandleCallback() {

									@Override
									public void onSuccess(String json) {
										// Same success handling as passing: reload, rebind, then
										// toast the info field.
										Nocorrection_Fragment.initData();
										setDataChanged(list);
										try {
											JSONObject object = new JSONObject(
													json);
											Toast.makeText(mContext,
													object.getString("info"),
													Toast.LENGTH_LONG).show();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(String json) {
									}
								});
					}
				}).setNegativeButton("取消", null).create().show();
			}
		});
		return convertView;
	}

	/**
	 * Starts the pager with the submission's whole prr array and the index to show first.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	/**
	 * Takes the given list, which may be the same reference, and makes the ListView rebind its
	 * visible rows.
	 */
	public void setDataChanged(List<NoCorrectbean.NoCorrect> mList) {
		list = mList;
		notifyDataSetChanged();
	}

	/**
	 * Per-row cache of child views, stored as the row's tag and filled once when the row is
	 * inflated.
	 */
	class ViewHoudle {
		private CircleImageView mSCircleImageView;
		private TextView mStuName;
		private TextView mTime;

		private Button pass;
		private Button repass;

		private ImageView mImageView;
		private ScrollGridView mScrollGridView;

		private ImageView coseImageView;
		private TextView mCouseName;
		private CircleImageView mTCircleImageView;
		private TextView mCousecontent;
		private TextView mTeaName;
	}
}
