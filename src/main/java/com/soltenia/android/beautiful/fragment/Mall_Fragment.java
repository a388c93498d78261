/*
 * Shows the mall screen: a timed advert banner with dot indicators above a grid of hot items, plus
 * buttons that open category, notice and cart screens. onCreate injects views, sets up the title
 * bar and listeners, and posts one signed request. Its "data" field is parsed twice: once for the
 * banner list and dots, once for the grid list. Between onStart and onStop a single-thread
 * scheduler advances currentItem every five seconds, and a main-thread Handler moves the pager to
 * it. The scheduler thread and the page listener share res and currentItem under a lock on the
 * viewPager object, so initView must assign viewPager before initData runs.
 */
package com.soltenia.android.beautiful.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Commodity_Activity;
import com.soltenia.android.beautiful.activity.Notify_Activity;
import com.soltenia.android.beautiful.activity.ShoppingCart;
import com.soltenia.android.beautiful.adapter.MallAdvviewpagerAdapter;
import com.soltenia.android.beautiful.adapter.MallGridviewAdapter;
import com.soltenia.android.beautiful.bean.MallHotinfobean;
import com.soltenia.android.beautiful.bean.MalladvPhotobean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Mall_Fragment extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.titlebar_info)
	private ImageButton leftImageButton;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton rightImageButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTitleTextView;
	@ViewInject(R.id.mall_more)
	private Button mMoreButton;
	private ViewPager viewPager; // 通过该对象控制广告条
	private ImageView[] imageViews;// 小圆点图标
	@ViewInject(R.id.mall_meirong)
	private Button meirongButton;
	@ViewInject(R.id.mall_meifa)
	private Button meifaButton;
	@ViewInject(R.id.mall_huazhuang)
	private Button huazhuangButton;
	@ViewInject(R.id.mall_huli)
	private Button huliButton;
	@ViewInject(R.id.viewGroup)
	private LinearLayout viewGroup;
	@ViewInject(R.id.shop_gridView)
	private GridView mGridView;
	@ViewInject(R.id.mallmore_button)
	private Button moreButton;

	/**
	 * Created anew in every onStart and shut down in onStop, because a shut-down executor cannot
	 * be restarted.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private MallAdvviewpagerAdapter adapter;

	private MallGridviewAdapter gridviewAdapter;

	/**
	 * Written by the scheduler thread and by the page listener on the main thread, and read by the
	 * Handler, hence volatile.
	 */
	private volatile int currentItem = 0; // 当前页面

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_fragments);

		ViewUtils.inject(this);

		initView();

		initData();

		// The adapter wraps the mallhot list itself, so the success callback can refill that list
		// in place and then notify the adapter.
		gridviewAdapter = new MallGridviewAdapter(Mall_Fragment.this, mallhot);
		mGridView.setAdapter(gridviewAdapter);
		mGridView.setOnItemClickListener(this);

		leftImageButton.setOnClickListener(this);

	}

	private DisplayImageOptions options;

	/**
	 * Advert entries behind the banner; the banner adapter and ScrollTask both read this same
	 * list.
	 */
	private List<MalladvPhotobean.MalladvPhoto> res = new LinkedList<MalladvPhotobean.MalladvPhoto>();

	/**
	 * 网络请求数据
	 */
	List<MallHotinfobean.MallHotinfo> mallhot = new LinkedList<MallHotinfobean.MallHotinfo>();

	private void initData() {

		// Images are cached in memory and on disk and downsampled by powers of two; these options
		// go to the banner adapter.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);

		Helper.Post(HttpUtil.shopPigString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json + "---shop----");

				try {
					
					
					JSONObject jsonObject = new JSONObject(json);
					// The same "data" string is parsed here for its sroll list and again below for
					// its hits list, so banner and grid come from one response.
					String data = jsonObject.getString("data");
					MalladvPhotobean advPhotobean = Helper.jsonToBean(data,
							MalladvPhotobean.class);
					// The list is replaced under the lock ScrollTask uses, so a tick never
					// computes its modulo against a half-filled list.
					synchronized (viewPager) {
						res.clear();
						res.addAll(advPhotobean.sroll);
					}


					
					
					
					// 将点点加入到ViewGroup中
					imageViews = new ImageView[res.size()];
					// One dot per advert, 30x30 pixels with 5 pixels of side padding; only the
					// first starts focused, matching page 0.
					for (int i = 0; i < res.size(); i++) {
						ImageView imageView = new ImageView(Mall_Fragment.this);
						ImageView imageViewss = new ImageView(Mall_Fragment.this);
                          ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(30,30);
                          imageViewss.setLayoutParams(params);
                          imageViewss.setPadding(5, 0, 5, 0);

						imageViews[i] = imageViewss;

						if (i == 0) {
							imageViews[i].setImageDrawable(getResources()
									.getDrawable(R.drawable.dot_focus));
						} else {
							imageViews[i].setImageDrawable(getResources()
									.getDrawable(R.drawable.dot_blur));
						}
						viewGroup.addView(imageViews[i]);
					}

					// The adapter receives res itself rather than a copy of its contents.
					adapter = new MallAdvviewpagerAdapter(Mall_Fragment.this,
							res, options);
					// 设置Adapter

					viewPager.setAdapter(adapter);
					
					//gridview数据
					MallHotinfobean hotinfobean = Helper.jsonToBean(data, MallHotinfobean.class);
					// Clearing first makes the grid show only this response's hits.
					mallhot.clear();
					mallhot.addAll(hotinfobean.hits);
					gridviewAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {

			}
		});

		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText("商城");
		rightImageButton.setImageResource(R.drawable.shop);

		// Looked up directly rather than injected; initData synchronizes on this object, so it
		// must be non-null first.
		viewPager = (ViewPager) findViewById(R.id.vip);

		mMoreButton.setOnClickListener(this);
		rightImageButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		meirongButton.setOnClickListener(this);
		meifaButton.setOnClickListener(this);
		huazhuangButton.setOnClickListener(this);
		huliButton.setOnClickListener(this);

		// A transparent selector removes the grid's default press highlight.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onStart() {
		// The first switch comes one second after start, and later switches follow every five
		// seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);

		super.onStart();
	}

	@Override
	public void onStop() {
		// 当Activity不显示的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 轮播切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (viewPager) {
				// 广告数据尚未加载时不切换
				if (res.isEmpty()) {
					return;
				}
				// Wraps to the first page: with 3 adverts and currentItem 2, (2 + 1) % 3 = 0.
				currentItem = (currentItem + 1) % res.size();
				// The pager may only be changed on the main thread, so an empty message is posted
				// and the Handler reads currentItem itself.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * Built during field initialisation on the main thread, so its messages are handled on that
	 * thread's looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem); // 切换当前显示的图片
		};
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.mall_meirong:
			// 美容
			intent = new Intent();
			intent.setClass(Mall_Fragment.this, MallFenleiFragmentActivity.class);
			// Each category button passes "1" to "4" as "pager"; the two "more" buttons below open
			// the same screen with no extra.
			intent.putExtra("pager", "1");
			startActivity(intent);
			break;
		case R.id.mall_meifa:
			// 美发
			intent = new Intent();
			intent.setClass(Mall_Fragment.this, MallFenleiFragmentActivity.class);
			intent.putExtra("pager", "2");
			startActivity(intent);
			break;
		case R.id.mall_huazhuang:
			// 化妆
			intent = new Intent();
			intent.setClass(Mall_Fragment.this, MallFenleiFragmentActivity.class);
			intent.putExtra("pager", "3");
			startActivity(intent);
			break;
		case R.id.mall_huli:
			// 护理
			intent = new Intent();
			intent.setClass(Mall_Fragment.this, MallFenleiFragmentActivity.class);
			intent.putExtra("pager", "4");
			startActivity(intent);
			break;
		case R.id.mall_more:
			// 更多
			startActivity(new Intent(Mall_Fragment.this,
					MallFenleiFragmentActivity.class));
			break;
		case R.id.mallmore_button:
			startActivity(new Intent(Mall_Fragment.this,
					MallFenleiFragmentActivity.class));
			break;
		// The title bar's left button opens notices and its right button opens the cart.
		case R.id.titlebar_info:
			startActivity(new Intent(Mall_Fragment.this, Notify_Activity.class));
			break;
		case R.id.titlebar_seclent:
			startActivity(new Intent(Mall_Fragment.this, ShoppingCart.class));
			break;
		default:
			break;
		}

	}

	/**
	 * ViewPager页面切换的监听器
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int position) {
			synchronized (viewPager) {
				// Records the page the user swiped to, so the next timed switch continues from
				// there.
				currentItem = position;
			}
			// Exactly one dot, the one at the selected position, is shown focused.
			for (int i = 0; i < imageViews.length; i++) {
				if (position == i) {
					imageViews[i].setImageDrawable(getResources().getDrawable(
							R.drawable.dot_focus));

				} else {
					imageViews[i].setImageDrawable(getResources().getDrawable(
							R.drawable.dot_blur));
				}
			}
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(Mall_Fragment.this, Commodity_Activity.class);
		// The clicked position indexes mallhot, and that item's s_id is passed on as "sid".
		intent.putExtra("sid", mallhot.get(arg2).s_id);
		startActivity(intent);
	}
}
