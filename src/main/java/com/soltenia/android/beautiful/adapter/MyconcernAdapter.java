/*
 * Shows each followed account as a row with an avatar, name, content, three counts and a follow
 * button whose label and visibility depend on the account's gz_state. Rows are recycled through a
 * ViewHoudle tag, and every getView call rebinds all fields and replaces the button's click
 * listener. A click posts sign, the app-wide MyApplication.uid and the row's m_id to
 * HttpUtil.addguanzhuString. On success it calls the static Myconcern_Activity.ConcernInfo() and
 * then toasts the response's info text.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Myconcern_Activity;
import com.soltenia.android.beautiful.bean.Guanzhubean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyconcernAdapter extends BaseAdapter{
	
	private Context context;
	private List<Guanzhubean.Guanzhus> list;
	public MyconcernAdapter(Context context,List<Guanzhubean.Guanzhus> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position rather than the Guanzhus entry.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudle houdle;
		if (convertView == null) {
			houdle = new ViewHoudle();
			convertView = LayoutInflater.from(context).inflate(R.layout.myconcern_item, parent,false);
			houdle.mCircleImageView = (CircleImageView) convertView.findViewById(R.id.myconcernitem_pig);
			houdle.mTitle = (TextView)convertView.findViewById(R.id.myconcernitem_title);
			houdle.mContent = (TextView)convertView.findViewById(R.id.myconcernitem_content);
			houdle.mDongtai = (TextView) convertView.findViewById(R.id.myconcernitem_dongtai);
			houdle.mGuanzhu = (TextView) convertView.findViewById(R.id.myconcernitem_guanzhu);
			houdle.mFensi = (TextView) convertView.findViewById(R.id.myconcernitem_fensi);
			houdle.mButton = (Button) convertView.findViewById(R.id.myconcernitem_button);
			// A focusable button inside a list row would take focus from the row and block the
			// list's item clicks, so focus is turned off once, when the row is inflated.
			houdle.mButton.setFocusable(false);
			convertView.setTag(houdle);
		}else {
			houdle = (ViewHoudle) convertView.getTag();
		}
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(houdle.mCircleImageView, HttpUtil.piaopl+list.get(position).m_pic);
		houdle.mTitle.setText(list.get(position).m_name);
		houdle.mContent.setText(list.get(position).m_content);
		houdle.mDongtai.setText("动态  "+list.get(position).nmcount);
		houdle.mGuanzhu.setText("关注  "+list.get(position).ngcount);
		houdle.mFensi.setText("粉丝  "+list.get(position).nfcount);
		// Made visible on every bind because a recycled row may still be hidden from an earlier
		// entry whose gz_state was neither value.
		houdle.mButton.setVisibility(View.VISIBLE);
		// A gz_state of "1" labels the button as already followed and "0" as a follow action,
		// while any other value, including null, hides it. Both visible cases send an identical
		// request to the same endpoint.
		if ("1".equals(list.get(position).gz_state)) {
			houdle.mButton.setText("已关注");
			houdle.mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestParams params = new RequestParams();
					params.addBodyParameter("sign", HttpUtil.sign);
					params.addBodyParameter("uid", MyApplication.uid);
					// The listener reads list.get(position) at click time, using the position
					// captured when this row was last bound.
					params.addBodyParameter("gid", list.get(position).m_id);
					Helper.Post(HttpUtil.addguanzhuString, params, new OnHandleCallback() {
						@Override
						public void onSuccess(String json) {
							try {
								System.out.println(json+"---yi---");
								// The refresh is requested before the JSON is parsed, so it runs
								// even when parsing the response fails.
								Myconcern_Activity.ConcernInfo();
								JSONObject object = new JSONObject(json);
								Toast.makeText(context, object.getString("info"), Toast.LENGTH_LONG).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Failures are ignored; the button keeps its label and no message is
						// shown.
						@Override
						public void onFailure(String json) {
						}
					});
				}
			});
		}else if ("0".equals(list.get(position).gz_state)) {
			houdle.mButton.setText("+关注");
			houdle.mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestParams params = new RequestParams();
					params.addBodyParameter("sign", HttpUtil.sign);
					params.addBodyParameter("uid", MyApplication.uid);
					params.addBodyParameter("gid", list.get(position).m_id);
					Helper.Post(HttpUtil.addguanzhuString, params, new OnHandleCallback() {
						@Override
						public void onSuccess(String json) {
							try {
								System.out.println(json+"---+++---");
								Myconcern_Activity.ConcernInfo();
								JSONObject object = new JSONObject(json);
								Toast.makeText(context, object.getString("info"), Toast.LENGTH_LONG).show();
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
		}else {
			houdle.mButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Cached child views for one row, stored as the row view's tag.
	 */
	public class ViewHoudle{
		private CircleImageView mCircleImageView;
		private TextView mTitle,mContent,mDongtai,mGuanzhu,mFensi;
		private Button mButton;
	}
}
