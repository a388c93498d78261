/*
 * Plays one learning video, chosen by the "v_id" intent extra, in a Vitamio VideoView above a
 * ViewPager of four tab fragments. onCreate binds the views, sets up the player's prepared
 * listener and click handlers, and fills the pager. Each onStart then calls setV_id, which fetches
 * the video record through LoadCourse and, on success, shows its name and starts playback from its
 * URL. Full screen toggles the requested orientation and the player container's height, and is
 * shared by the full-screen button, the back button and the Back key.
 */
package com.soltenia.android.beautiful.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;
import com.soltenia.android.beautiful.bean.Video;
import com.soltenia.android.beautiful.fragment.video.AnsweraskFragment;
import com.soltenia.android.beautiful.fragment.video.CatalogFragment;
import com.soltenia.android.beautiful.fragment.video.GoodsFragment;
import com.soltenia.android.beautiful.fragment.video.HomeworkFragment;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;
import com.soltenia.android.beautiful.widget.ScrollableViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;

/**
 * 学习
 */

public class PrimervideoActivity extends BaseFragmentActivity {
	/**
	 * Public and overwritten by setV_id; the collect menu item sends whatever value it holds.
	 */
	public String v_id;

	private View ibBack;
	private View ibOut;
	private View rlVideo;

	private MyFragmentPagerAdapter myadapter;
	private ArrayList<Fragment> fragments;

	private ScrollableViewPager vpVideo;

	private RadioGroup rg_major;
	private String url;
	private View clVideo;
	private VideoView learnvideo;
	private MediaController mController;
	/**
	 * Aspect ratio read from the player each time a video is prepared.
	 */
	private float ratio;
	private RelativeLayout rlBottom;
	private TextView tv_video_name;
    private Video video;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primervideo);

		v_id=getIntent().getStringExtra("v_id");

		initLayout();
		setListeners();
		setAdapters();



	}

	/**
	 * 初始化各种布局文件，即绑定控件
	 */
	private void initLayout() {

		tv_video_name = (TextView) findViewById(R.id.tv_video_name);
		rg_major = (RadioGroup) findViewById(R.id.rg_major);
		vpVideo = (ScrollableViewPager) findViewById(R.id.vpVideo);
		// Pages change only through the radio group; touch swiping is also blocked in
		// setListeners.
		vpVideo.setScrollable(false);
		rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);

		learnvideo = (VideoView) findViewById(R.id.learnvideo);
		ibBack = findViewById(R.id.ib_back);
		ibOut = findViewById(R.id.ib_out);
		rlVideo = findViewById(R.id.rl_video);
		clVideo = findViewById(R.id.cl_video);

		/**
		 * 创建MediaController对象
		 */
		mController = new MediaController(this);

		/**
		 * 设置VideoView与MediaController建立关联
		 */
		learnvideo.setMediaController(mController);

		learnvideo.requestFocus();
		//视频准备完成的监听事件
		learnvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			//当文件开始播放前的回调
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {

				//设置播放器倍速播放
				mediaPlayer.setPlaybackSpeed((float) 1);

				//动态的设置视频的长宽
				ratio = learnvideo.getVideoAspectRatio();
				// The ratio is read in the prepared callback, once the player has the loaded
				// video.
				learnvideo.setVideoLayout(1, ratio);

			}
		});
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		ibBack.setOnClickListener(listener);
		ibOut.setOnClickListener(listener);
		// The same listener also takes the controller's full-screen button through its second
		// onClick.
		mController.setOnClickFullScreenListener(listener);

		// 拦截触摸事件，禁止ViewPager手动滑动
		vpVideo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the pager never scrolls by hand.
				return true;
			}
		});

		// ViewPager跟随RadioButton的选择而切换
		rg_major.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Button ids map to pages 0 to 3, in the order the fragments are added in
				// setAdapters.
				switch (checkedId) {
					case R.id.rb_all:
						// vpVideo切换到页面0
						vpVideo.setCurrentItem(0);
						break;
					case R.id.rb_answer:
						// vpVideo切换到页面1
						vpVideo.setCurrentItem(1);
						break;
					case R.id.rb_operation:
						// vpVideo切换到页面2
						vpVideo.setCurrentItem(2);
						break;
					case R.id.rb_goods:
						// vpVideo切换到页面3
						vpVideo.setCurrentItem(3);
						break;
				}
			}
		});
	}

	/**
	 * 在全屏（横屏）和竖屏之间切换
	 */
	private void doFullScreen() {
		// The check uses the requested orientation, not the actual one. Any value other than
		// landscape, including the initial unset value, switches to landscape with the container
		// filling the screen; landscape goes back to portrait with the container wrapping its
		// content.
		int orientation = getRequestedOrientation();
		ViewGroup.LayoutParams layoutParams = clVideo.getLayoutParams();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		clVideo.setLayoutParams(layoutParams);

		setRequestedOrientation(orientation);
	}

	/**
	 * 显示泡泡菜单
	 */
	private void showPopupMenu() {
		// The menu is anchored to the overflow button.
		PopupMenu popupMenu = new PopupMenu(this, ibOut);

		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(R.menu.primervideo, popupMenu.getMenu());

		popupMenu.show();
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch(item.getItemId()){
					case R.id.item_collection:
						// Collect sends v_id and toasts whatever text comes back, success or
						// error; praise only shows a toast.
						LoadCourse.collectVideo(v_id,new LoadCourse.OnLoadedListener() {
							@Override
							public void onSuccess(String response) {
								Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFail(String error) {
								Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case R.id.item_praise:
						Toast.makeText(getApplicationContext(), "praise", Toast.LENGTH_SHORT).show();
						break;

				}

				// The menu is dismissed after either item is handled.
				popupMenu.dismiss();
				return false;
			}
		});
	}

	/**
	 * 设置ViewPager适配器
	 */
	private void setAdapters() {
		fragments = new ArrayList<>();
		fragments.add(new CatalogFragment());
		fragments.add(new AnsweraskFragment());
		fragments.add(new HomeworkFragment());
		fragments.add(new GoodsFragment());

		myadapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		vpVideo.setAdapter(myadapter);
		// With four pages, a limit of 3 keeps every fragment alive, so switching tabs does not
		// recreate them.
		vpVideo.setOffscreenPageLimit(3);
	}
	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so coming back to the screen fetches the record again and reloads
		// the video.
		setV_id(v_id);
	}

	public void setV_id(String v_id) {
		this.v_id=v_id;

		// url is stored before startPlay reads it. A failed request only logs and toasts, without
		// calling startPlay.
		LoadCourse.loadLearningVideo(v_id, new LoadCourse.OnLoadedListener() {
			@Override
			public void onSuccess(String response) {
				Log.i("tag",response);
				video=new Video();
				video=JSONParser.parseLearningVideo(response);
				tv_video_name.setText(video.getV_name());
				url=video.getV_url();
				Log.i("tag", "url=" + url);
				startPlay();
				video.getC_state();
				video.getL_pid();
				video.getV_id();
				video.getV_sid();

			}

			@Override
			public void onFail(String error) {
				Log.i("tag", error.toString());
				Toast.makeText(PrimervideoActivity.this, error, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 开始播放视频
	 */
	private void startPlay() {
		// 如果没网就提示不能播放，如果在非wifi情况下提示一下用户
		switch (CommonUtils.getConnectionState()) {
			// Both warned states only show a toast; the break leaves the switch and playback is
			// still attempted below.
			case 0:
				// 没有联网
				Toast.makeText(this, "没有联网，无法播放！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// 数据流量联网
				Toast.makeText(this, "现在是数据流量联网，请在WIFI状态下观看！", Toast.LENGTH_SHORT).show();
				break;
		}

		// A null or empty URL from the record stops here with a toast.
		if (url == null || "".equals(url)) {
			Toast.makeText(this, "播放路径不正确", Toast.LENGTH_LONG).show();
			return;
		}

		Log.i("URL", url);
		learnvideo.setVideoPath(url);
	}

	/**
	 * 手机横竖屏改变时触发的事件
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Hides the controller and reapplies the VIDEO_LAYOUT_SCALE layout, which is the same in
		// both branches.
		mController.hide();
		// 检测屏幕的方向：纵向或横向
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("info", "横屏");
			// 设置横屏显示
			learnvideo.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE,0);
		} else {
			Log.e("info", "竖屏");
			// 设置竖屏显示
			learnvideo.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE,0);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果是全屏的话，返回键将切换到竖屏显示
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// In landscape, Back leaves full screen and is consumed instead of closing the
			// activity.
			doFullScreen();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class OnClickListener implements View.OnClickListener, MediaController.OnClickFullScreenListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ib_back:
					// 退出页面"返回"按钮
					if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						doFullScreen();
					}
					finish();
					break;

				case R.id.ib_out:
					showPopupMenu();
					break;

			}
		}

		@Override
		public void onClick(MediaController parent, ImageButton v) {
			// The controller's full-screen button toggles the same way as the other full-screen
			// paths.
			doFullScreen();
		}
	}
}
