/*
 * Plays one video and shows its details and related items in a grid. onCreate reads the s_id and
 * address extras and looks up the player's overlay views. Playvideo then wires the player's
 * listeners and starts the address playing. After that, initFreevideoInfo posts s_id to the
 * server. Its reply fills the grid's adapter from the parsed list and the header views from the
 * reply's data object. Playback and the info request are started one after the other and do not
 * wait on each other.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.video.venvy.param.JjVideoRelativeLayout;
import cn.com.video.venvy.param.JjVideoView;
import cn.com.video.venvy.param.OnJjBufferStartListener;
import cn.com.video.venvy.param.OnJjBufferingUpdateListener;
import cn.com.video.venvy.param.OnJjCompletionListener;
import cn.com.video.venvy.param.OnJjOpenStartListener;
import cn.com.video.venvy.param.OnJjOpenSuccessListener;
import cn.com.video.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.video.venvy.widget.UsetMediaContoller;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.FreeTjinfoAdapter;
import com.soltenia.android.beautiful.bean.FreeTjinfobean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FreePlayVodia_Activity extends Activity implements
	AdapterView.OnItemClickListener {
	@ViewInject(R.id.free_gridView)
	private GridView mGridView;

	private FreeTjinfoAdapter adapter;

	@ViewInject(R.id.free_mCircleImageView)
	private CircleImageView mCircleImageView;

	@ViewInject(R.id.free_mName)
	private TextView mName;

	@ViewInject(R.id.free_mContent)
	private TextView mContent;

	@ViewInject(R.id.free_mContentinfo)
	private TextView mContentinfo;

	@ViewInject(R.id.free_mS_view)
	private TextView mNums;

	@ViewInject(R.id.free_tijicp)
	private TextView mTijiinfo;

	// 声明相关对象
	private JjVideoView mVideoView;
	/**
	 * Player overlay views looked up by id in onCreate rather than injected; the listeners set in
	 * Playvideo write to them.
	 */
	private TextView mLoadText;
	private View mLoadView;
	private TextView mLoadBufferTextView;
	private View mLoadBufferView;

	/**
	 * Stream address taken from the address extra, passed to Playvideo as the video source.
	 */
	private String playurlString;

	/**
	 * Backing list of the grid adapter; each successful info reply clears it before adding, so a
	 * second reply replaces the rows instead of appending.
	 */
	private List<FreeTjinfobean.FreeTjinfo> lisTjs = new LinkedList<FreeTjinfobean.FreeTjinfo>();

	// 排行推荐id
	private String sidString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freeplayvideo_layout);
		// Injection must come after setContentView, because the annotated ids are resolved against
		// the inflated layout.
		ViewUtils.inject(this);

		Intent intent = getIntent();
		// s_id becomes the sid body parameter of the info request; address becomes the player
		// source.
		sidString = intent.getStringExtra("s_id");
		playurlString = intent.getStringExtra("address");

		// 初始化界面控件
		mVideoView = (JjVideoView) findViewById(R.id.video);
		mLoadView = (View) findViewById(R.id.sdk_ijk_progress_bar_layout);
		mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);
		mLoadBufferView = (View) findViewById(R.id.sdk_load_layout);
		mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);

		// 设置自定义控制控件
		mVideoView.setMediaController(new UsetMediaContoller(this));

		// The buffer percentage text is red and is only rewritten while the buffering view is
		// visible.
		mLoadBufferTextView.setTextColor(Color.RED);
		// 播放
		Playvideo(playurlString);

		// 获取服务器数据信息
		initFreevideoInfo();

		// Grid taps are delivered to this activity's onItemClick.
		mGridView.setOnItemClickListener(this);

	}

	/**
	 * Posts the sign constant and the recommendation id. On success it reads the reply twice: once
	 * through Helper.jsonToBean for the grid list, and once with JSONObject for the header fields
	 * under data.
	 */
	private void initFreevideoInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("sid", sidString);

		Helper.Post(HttpUtil.freeplayString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json + "---info----");
				FreeTjinfobean data = Helper.jsonToBean(json,
						FreeTjinfobean.class);
				lisTjs.clear();
				lisTjs.addAll(data.tata);
				// A new adapter is built and attached on each successful reply, wrapping the same
				// lisTjs list.
				adapter = new FreeTjinfoAdapter(FreePlayVodia_Activity.this,
						lisTjs);

				mGridView.setAdapter(adapter);

				adapter.notifyDataSetChanged();
				try {
					JSONObject object;
					object = new JSONObject(json);
					// data is read as text and parsed again as an object. Any missing key throws
					// JSONException and stops the remaining assignments: if s_view is absent,
					// title, name and content are already set, but mNums and mTijiinfo keep their
					// old text.
					String InfoString = object.getString("data");
					JSONObject js = new JSONObject(InfoString);
					BitmapUtils bitmapUtils = new BitmapUtils(
							FreePlayVodia_Activity.this);
					// Image URL is the HttpUtil.piaopl prefix with the s_pic value appended.
					bitmapUtils.display(mCircleImageView, HttpUtil.piaopl
							+ js.getString("s_pic"));
					mContent.setText(js.getString("s_title"));
					mName.setText(js.getString("m_name"));
					mContentinfo.setText(js.getString("s_content"));
					mNums.setText(js.getString("s_view"));
					mTijiinfo.setText(js.getString("s_product"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {

			}
		});

	}

	/**
	 * 设置播放器监听并播放指定路径的视频。
	 * 
	 * @param url
	 *            播放路径
	 */
	public void Playvideo(String url) {
		// 设置视屏外链URL链接跳转
		mVideoView.setOnJjOutsideLinkClick(new OnJjOutsideLinkClickListener() {

			@Override
			public void onJjOutsideLinkClick(String link) {
			}
		});

		// Handed to the player as its buffering view; the update listener below checks this view's
		// visibility before writing the percentage.
		mVideoView.setMediaBufferingView(mLoadBufferView);

		// Listen for when the video begins to open
		mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {
			@Override
			public void onJjOpenStart(String message) {

				// Shows the player's open-start message in the loading overlay until the open
				// succeeds.
				mLoadText.setText(message);
			}
		});

		// Listen for when the video is ready to play
		mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {

			@Override
			public void onJjOpenSuccess() {

				// Hides the whole loading overlay once the source has opened.
				mLoadView.setVisibility(View.GONE);
			}
		});

		mVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {

			@Override
			public void onJjBufferStartListener(int type) {

				Log.e("Video++", "=====缓冲值=====" + type);
			}
		});

		mVideoView
				.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {

					@Override
					public void onJjBufferingUpdate(int precent) {

						// Writes the player's own getBufferPercentage, not the callback argument,
						// producing text such as 42%.
						if (mLoadBufferView.getVisibility() == View.VISIBLE) {
							mLoadBufferTextView.setText(mVideoView
									.getBufferPercentage() + "%");
						}
					}
				});

		// 设置VideoView的appKey参数，Type参数，还有页面参数
		mVideoView.setVideoJjAppKey("YOUR_JJ_APP_KEY");
		mVideoView.setVideoJjPageName("com.soltenia.android.beautiful");
		mVideoView.setVideoJjType(3);
		mVideoView.setVideoJjSaveExitTime(true);

		// Setup vide source
		mVideoView.setResourceVideo(url);
		// Logs the field, not the url parameter; the two are equal for the call made from
		// onCreate.
		System.out.println(playurlString + "------string------");

		RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.roots);
		JjVideoRelativeLayout mJjVideoRelativeLayout = (JjVideoRelativeLayout) findViewById(R.id.jjlayouts);
		// Passes the roots layout to the player container.
		mJjVideoRelativeLayout.setJjToFront(mLayout);
		mVideoView.setOnJjCompletionListener(new OnJjCompletionListener() {

			@Override
			public void onJjCompletion() {

				// Shown when playback completes. The confirm handler is empty because an
				// AlertDialog button dismisses the dialog by itself.
				AlertDialog.Builder builder = new AlertDialog.Builder(FreePlayVodia_Activity.this);
				builder.setTitle("温馨提醒");
				builder.setMessage("您的视频观看完毕啦！");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						});
				builder.show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
