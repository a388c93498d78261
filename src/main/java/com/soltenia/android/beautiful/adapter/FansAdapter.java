/*
 * Shows Fans items as item_fans rows with an avatar, a name, the nfcount/ngcount text and an
 * attention checkbox. The constructor needs a FansActivity context and creates cbListener only
 * when that activity's m_mid is null. The listener calls LoginAndRegist.whetherAttention for the
 * fan's f_id and updates the Fans object's gz_state and nfcount. It updates the row only if the
 * holder still shows the same position. Tapping the avatar opens OthersActivity with the fan's
 * f_id as "m_mid". setAttention clears the checkbox tag while it changes the checked state, so the
 * listener skips those changes.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.FansActivity;
import com.soltenia.android.beautiful.activity.OthersActivity;
import com.soltenia.android.beautiful.bean.Fans;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;
import com.soltenia.android.beautiful.util.LoginAndRegist;
import com.soltenia.android.beautiful.widget.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FansAdapter extends BaseAdapter<Fans> {

	private static final String TAG = "FansAdapter";
	private CompoundButton.OnCheckedChangeListener cbListener;
	private View.OnClickListener ivListener;
	private LoadImageModel loadImageModel;

	public FansAdapter(final Context context, List<Fans> data) {
		super(context, data);
		// The cast throws ClassCastException if the adapter is built with any context other than a
		// FansActivity.
		FansActivity activity = (FansActivity) context;
		loadImageModel = LoadImageModel.getModel();
		// When m_mid is set, cbListener stays null and ViewHolder installs a null listener, so
		// toggling a checkbox sends no request.
		if (activity.m_mid == null) {
			cbListener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The tag is null while setAttention is running, so only checked changes that
					// setAttention does not make get past this test and send a request.
					Object object = buttonView.getTag();
					if (object != null) {
						final ViewHolder holder = (ViewHolder) object;
						final Fans fan = getItem(holder.position);
						// pos keeps the position at tap time; the holder may be rebound to another
						// item before the response arrives, so view updates below run only while
						// holder.position still equals pos.
						final int pos = holder.position;
						LoginAndRegist.whetherAttention(fan.getF_id(),
								new LoginAndRegist.NetWorkListener() {
									@Override
									public void onSuccess(String result) {
										try {
											JSONObject object = new JSONObject(
													result);
											object = object
													.getJSONObject("data");
											// gz_state 0 is treated as "attention on", matching
											// the gz_state == 0 test in setData.
											int gz_state = object
													.getInt("gz_state");
											if (holder.position == pos) {
												holder.setAttention(gz_state == 0);
											}
											// The Fans object is updated whether or not the row is
											// still visible, so a later rebind shows the new
											// state.
											fan.setGz_state(gz_state);
											// nfcount is kept as a string; for example nfcount
											// "10" becomes "11" when gz_state is 0 and "9" for any
											// other value.
											int nfcount = Integer.parseInt(fan
													.getNfcount());
											fan.setNfcount((nfcount + (gz_state == 0 ? 1
													: -1)) + "");
											if (holder.position == pos) {
												holder.tvNfNg.setText("粉丝："
														+ fan.getNfcount() + "	关注："
														+ fan.getNgcount());
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFail(String reason) {
										// On failure nothing is updated; the Fans item and the
										// row's text stay as they were.
										Log.i("FanActivity", reason);
									}
								});
					}
				}
			};
		}
		// The avatar listener is created in both modes, unlike cbListener.
		ivListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The avatar's tag is set to its holder in the ViewHolder constructor.
				Object object = v.getTag();
				if (object != null) {
					ViewHolder holder = (ViewHolder) object;
					Fans f = getItem(holder.position);
					Log.i("fans activity", "click position=" + holder.position);
					Intent intent = new Intent(getContext(), OthersActivity.class);
					intent.putExtra("m_mid", f.getF_id());
					getContext().startActivity(intent);
				}
			}
		};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_fans, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	class ViewHolder {
		CircleImageView ivPic;
		TextView tvName;
		TextView tvNfNg;
		CheckBox cbAttention;

		int position;

		public ViewHolder(View view) {
			ivPic = (CircleImageView) view.findViewById(R.id.iv_pic);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvNfNg = (TextView) view.findViewById(R.id.tv_fan_and_attention);
			cbAttention = (CheckBox) view.findViewById(R.id.cb_attention);
			// cbListener may be null here, depending on the activity's m_mid at construction.
			cbAttention.setOnCheckedChangeListener(cbListener);
			ivPic.setOnClickListener(ivListener);
			// The tag is set once; a recycled row keeps the same holder and only its position
			// changes.
			ivPic.setTag(this);
		}

		public void setData(int position) {
			Fans f = getItem(position);
			this.position = position;

			tvName.setText(f.getF_name());
			tvNfNg.setText("粉丝：" + f.getNfcount() + "	关注：" + f.getNgcount());
			// gz_state 0 shows the checkbox as attended; setAttention also restores the tag that
			// lets user taps through.
			setAttention(f.getGz_state() == 0);

			String m_pic = f.getF_pic();
			// If f_pic is null or empty, header_image is shown without a request; otherwise the
			// path gets the host prefix and the same image is shown if loading fails.
			if (m_pic == null || "".equals(m_pic)) {
				ivPic.setImageResource(R.drawable.header_image);
			} else {
				m_pic = "http://www.app.example" + m_pic;
				loadImageModel.loadImage(ivPic, m_pic,
						new IModel.OnImageLoadedListener() {
							@Override
							public void onImageLoaded(Bitmap response) {
								ivPic.setImageBitmap(response);
							}

							@Override
							public void onImageLoadFailed(String error) {
								ivPic.setImageResource(R.drawable.header_image);
								Log.i(TAG, "error --> " + error);
							}
						});
			}
		}

		public void setAttention(boolean isAttention) {
			// cleared so the listener ignores the programmatic check change
			cbAttention.setTag(null);
			if (isAttention) {
				cbAttention
						.setBackgroundResource(R.drawable.shape_button_transparent_gray);
				cbAttention.setText("已关注");
				cbAttention.setTextColor(Color.GRAY);
				cbAttention.setChecked(true);
			} else {
				cbAttention
						.setBackgroundResource(R.drawable.shape_button_transparent);
				cbAttention.setText("+关注");
				cbAttention.setTextColor(Color.rgb(255, 20, 147));
				cbAttention.setChecked(false);
			}
			// Restoring the holder as tag must come after setChecked, or the listener would treat
			// this call's change as a user tap and send a request.
			cbAttention.setTag(this);
		}
	}

}
