/*
 * Runs the home screen: an auto-advancing image carousel, two grids of course items and a set of
 * buttons that open other screens or switch PiaoPLmain.tab. onCreate starts three POST requests,
 * each sending only the shared sign. Each success callback clears one shared list, refills it and
 * notifies the adapter that wraps it. The carousel is moved by ScrollTask on a background executor
 * that exists only between onStart and onStop; it posts to handler so the page change runs on the
 * UI thread. MyPageChangeListener writes the shown page back into currentItem and redraws the dot
 * indicators, and every access to currentItem and res is guarded by a lock on viewPager.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.AdvViewpagerAdapter;
import com.soltenia.android.beautiful.adapter.BeautifulhomeAdapter;
import com.soltenia.android.beautiful.bean.Beautifulhomebean;
import com.soltenia.android.beautiful.bean.Carouselfigurebean;
import com.soltenia.android.beautiful.fragment.FoundFragment;
import com.soltenia.android.beautiful.fragment.HotFragment;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.piaoplmain.PiaoPLmain;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.ScrollviewListview;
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

/**
 * 发现主页界面
 */
public class Beautifulfloatinghome_Activity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Left title-bar button; onClick opens Notify_Activity for it.
	 */
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;
	/**
	 * 标题view
	 */
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	/**
	 * titlebar右边按钮
	 */
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	/**
	 * 友情弹窗 表徽
	 */
	@ViewInject(R.id.interestinglove)
	private ImageButton interestingButton;

	/**
	 * 化妆 弹窗
	 */
	@ViewInject(R.id.huazhuangpop)
	private ImageButton Huazhuangpop;

	/**
	 * onClick switches PiaoPLmain.tab to index 2 for this button.
	 */
	@ViewInject(R.id.homebiu_imbtnsq)
	private ImageButton mImageButtonSq;

	/**采爱 */
	@ViewInject(R.id.homebuiu_lovegridView)
	private GridView mGridView;

	/**
	 * 美妆课程
	 */
	@ViewInject(R.id.homebiu_imbtncourse)
	private ImageButton mImageButtonCourse;

	/**
	 * 美容小q
	 */
	@ViewInject(R.id.homebiu_imbtnqd)
	private ImageButton mImageButtonQd;
	/**
	 * 作业
	 */
	@ViewInject(R.id.homebiu_imbtnzy)
	private ImageButton mImageButtonHw;
	/**
	 * 秀场
	 */
	@ViewInject(R.id.homebiu_imbtnxq)
	private ImageButton mImageButtonXq;

	/**
	 * 时尚
	 */
	@ViewInject(R.id.homebiu_imbtnst)
	private ImageButton mImageButtonSt;

	/**
	 * 最新课程
	 */
	@ViewInject(R.id.homebuiu_newcgridView)
	private GridView newCourse;

	/**
	 * 活动
	 */
	@ViewInject(R.id.homebiu_imbtnhd)
	private ImageButton mImageButtonHd;

	/**
	 * 商铺
	 */
	@ViewInject(R.id.homebiu_imbtnshop)
	private ImageButton mImageButtonShop;
	/**
	 * 滚动视图
	 */
	@ViewInject(R.id.homenew_scroll)
	private ScrollView mHomeScrollView;
	/**
	 * 随课赛
	 */
	@ViewInject(R.id.home_listview)
	private ScrollviewListview mListview;
	/**
	 * Backs the newCourse grid over lists; the anonymous item listener indexes the same list.
	 */
	private BeautifulhomeAdapter courseAdapter;
	/**
	 * Backs mGridView over list, which onItemClick indexes.
	 */
	private BeautifulhomeAdapter mgridviewadapter;
	/**
	 * Carousel adapter, rebuilt on each successful carousel response.
	 */
	private AdvViewpagerAdapter adapter;
	/**
	 * Image options built in initData and handed to the carousel adapter.
	 */
	private DisplayImageOptions options;
	/**
	 * Container for the carousel dot indicators, one ImageView per carousel item.
	 */
	@ViewInject(R.id.viewGroup)
	private LinearLayout viewGroup;
	@ViewInject(R.id.vp)
	private ViewPager viewPager;
	/**
	 * Dot views whose index matches the carousel page index; null until the first carousel
	 * response arrives.
	 */
	private ImageView[] imageViews;
	/**
	 * volatile because ScrollTask writes it on the executor thread while handler reads it on the
	 * UI thread.
	 */
	private volatile int currentItem = 0;
	/**
	 * Created fresh in each onStart, because an executor cannot accept tasks again after shutdown
	 * in onStop.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Carousel items; changed only while holding the viewPager lock, so ScrollTask sees either the
	 * old or the new complete list.
	 */
	private List<Carouselfigurebean.Carouselfigure> res = new LinkedList<Carouselfigurebean.Carouselfigure>();
	private List<Beautifulhomebean.Beautifulhome> list = new LinkedList<Beautifulhomebean.Beautifulhome>();
	private List<Beautifulhomebean.Beautifulhome> lists = new LinkedList<Beautifulhomebean.Beautifulhome>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beautifulfloatinghome_layout);
		// Fills every @ViewInject field; it must follow setContentView and come before any use of
		// those fields below.
		ViewUtils.inject(this);
		mHomeScrollView.smoothScrollTo(0, 20);
		mTextView.setText("漂漂亮");
		mTextView.setVisibility(View.VISIBLE);
		// The three loaders only send requests here; the grid adapters they notify are created
		// further down.
		initData();
		inithomedata();
		initnewcourse();
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);

		mImageButtonSt.setOnClickListener(this);
		mImageButtonQd.setOnClickListener(this);
		mImageButtonHw.setOnClickListener(this);
		mImageButtonHd.setOnClickListener(this);
		mImageButtonXq.setOnClickListener(this);
		mImageButtonSq.setOnClickListener(this);
		mImageButtonShop.setOnClickListener(this);
		mImageButtonCourse.setOnClickListener(this);
		interestingButton.setOnClickListener(this);
		Huazhuangpop.setOnClickListener(this);

		// Adapters wrap the same list objects the callbacks refill, so the lists must never be
		// reassigned or the grids stop updating.
		courseAdapter = new BeautifulhomeAdapter(this, lists);
		newCourse.setAdapter(courseAdapter);
		mgridviewadapter = new BeautifulhomeAdapter(this, list);
		mGridView.setAdapter(mgridviewadapter);
		mGridView.setOnItemClickListener(this);
		// position indexes lists, the data behind courseAdapter, and its item's id, picture and
		// type go to CoursecoverActivity.
		newCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intents = new Intent();
				intents.setClass(Beautifulfloatinghome_Activity.this,
						CoursecoverActivity.class);
				intents.putExtra("pid", lists.get(position).p_id);// 课程id
				intents.putExtra("pig", lists.get(position).m_pic);
				intents.putExtra("type", lists.get(position).p_type);
				startActivity(intents);
			}
		});
	}

	/**
	 * 课程和秀作品
	 */
	private void initnewcourse() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		Helper.Post(HttpUtil.newcourseString, params,
				new OnHandleCallback() {

					@Override
					public void onSuccess(String json) {
						mHomeScrollView.smoothScrollTo(0, 20);
						Beautifulhomebean mBeautifulhomebean = Helper.jsonToBean(json,
								Beautifulhomebean.class);
						// Clearing first makes each success replace the grid contents instead of
						// appending; a failure leaves the previous items in place.
						lists.clear();
						lists.addAll(mBeautifulhomebean.data);
						courseAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String json) {

					}
				});
	}

	/**
	 * 采爱
	 */
	private void inithomedata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		Helper.Post(HttpUtil.cainiloveString, params,
				new OnHandleCallback() {

					@Override
					public void onSuccess(String json) {
						mHomeScrollView.smoothScrollTo(0, 20);
						Beautifulhomebean mBeautifulhomebean = Helper.jsonToBean(json,
								Beautifulhomebean.class);
						// Same replace-then-notify step as the course grid, applied to list and
						// mgridviewadapter.
						list.clear();
						list.addAll(mBeautifulhomebean.data);
						mgridviewadapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String json) {

					}
				});
	}

	/**
	 * 轮播图
	 */
	private void initData() {
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型//
				.build();// 构建完成
		// Carousel request carries only the sign parameter, like the two grid requests.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);

		Helper.Post(HttpUtil.Photourlpath, params,
				new OnHandleCallback() {

					@Override
					public void onSuccess(String json) {
						System.out.println(json);
						Carouselfigurebean mCarouselfigure = Helper.jsonToBean(json,
								Carouselfigurebean.class);
						synchronized (viewPager) {
							res.clear();
							res.addAll(mCarouselfigure.data);
						}
						// One dot per item, 30×30 with 5 horizontal padding; the first starts
						// focused because the pager starts at page 0.
						imageViews = new ImageView[res.size()];
						for (int i = 0; i < res.size(); i++) {
							ImageView imageView = new ImageView(Beautifulfloatinghome_Activity.this);
							imageView = new ImageView(Beautifulfloatinghome_Activity.this);
							imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
							imageView.setPadding(5, 0, 5, 0);
							imageViews[i] = imageView;
							if (i == 0) {
								imageViews[i]
										.setImageDrawable(getResources()
												.getDrawable(R.drawable.dot_focus));
							} else {
								imageViews[i]
										.setImageDrawable(getResources()
												.getDrawable(R.drawable.dot_blur));
							}
							viewGroup.addView(imageViews[i]);
						}
						adapter = new AdvViewpagerAdapter(Beautifulfloatinghome_Activity.this,
								res, options);
						// Setting the adapter shows page 0; the page listener is registered below,
						// before any response arrives.
						viewPager.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String json) {

					}
				});

		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onStart() {
		// First advance after 1 second, then every 5 seconds while the activity is started.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops further ScrollTask runs until the next onStart creates a new executor.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Shop, square and course buttons and the interestinglove button switch PiaoPLmain.tab to
		// index 3, 2, 1 and 1; the others start activities or show a toast.
		switch (v.getId()) {
		case R.id.titlebar_info:
			startActivity(new Intent(this, Notify_Activity.class));
			break;
		case R.id.titlebar_seclent:
			startActivity(new Intent(this, Search_Activity.class));
			break;
		case R.id.homebiu_imbtnshop:
			PiaoPLmain.tab.setCurrentTab(3);
			break;

		case R.id.homebiu_imbtnsq:
			PiaoPLmain.tab.setCurrentTab(2);
			break;

		case R.id.homebiu_imbtncourse:
			PiaoPLmain.tab.setCurrentTab(1);
			break;

		case R.id.homebiu_imbtnqd:
			Toast.makeText(this, "抱歉，该功能开发ing，敬请期待……", Toast.LENGTH_LONG).show();
			break;

		case R.id.homebiu_imbtnst:

			startActivity(new Intent(this, FoundFragment.class));
			break;

		case R.id.homebiu_imbtnhd:
			
			startActivity(new Intent(this, Bulletinboard_Activity.class));
			break;

		case R.id.homebiu_imbtnzy:
			// "1".equals returns false for null, so a null or any other m_status opens
			// Homework_Activity and only "1" opens TeacherHomework_Activity.
			if("1".equals(MyApplication.m_status))
			{
				startActivity(new Intent(this, TeacherHomework_Activity.class));
			}else
			{
				startActivity(new Intent(this, Homework_Activity.class));
			}
			
			
			break;

		case R.id.homebiu_imbtnxq:
			Toast.makeText(this, "抱歉，该功能开发ing，敬请期待……", Toast.LENGTH_LONG).show();
			break;
		case R.id.interestinglove:
			PiaoPLmain.tab.setCurrentTab(1);
			break;
		// Opens HotFragment with type "1" and the title "化妆" as extras.
		case R.id.huazhuangpop:
			Intent intent = new Intent();
			intent.setClass(Beautifulfloatinghome_Activity.this, HotFragment.class);
			intent.putExtra("type", "1");
			intent.putExtra("titlename", "化妆");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Item clicks on mGridView; position indexes list, the data behind mgridviewadapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(Beautifulfloatinghome_Activity.this,
				CoursecoverActivity.class);
		intent.putExtra("pid", list.get(position).p_id);// 课程id
		intent.putExtra("pig", list.get(position).m_pic);
		intent.putExtra("type", list.get(position).p_type);
		startActivity(intent);
	}

	/**
	 * Created in the field initializer on the UI thread, so handleMessage runs there; it reads
	 * currentItem when the message is handled, not when it was sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};

	private class ScrollTask implements Runnable {

		public void run() {
			// Same lock as the res refill and onPageSelected, so the size used for the modulo
			// matches the list and no user page change is lost mid-update.
			synchronized (viewPager) {
				// 轮播图数据未加载时不滚动
				if (res.size() == 0) {
					return;
				}
				// With 3 items and currentItem 2, (2+1)%3 = 0 wraps back to the first page; the
				// empty check above prevents a modulo by zero, which would throw and end further
				// scheduled runs.
				currentItem = (currentItem + 1) % res.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Fires for user swipes and for handler's setCurrentItem alike; after a user swipe to
			// page 1, the next tick advances to page 2.
			synchronized (viewPager) {
				currentItem = position;
			}

			// Dot i is focused exactly when i equals the shown page; all others are blurred.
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

	}
}
