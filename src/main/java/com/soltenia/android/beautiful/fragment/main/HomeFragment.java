/*
 * Fills a pull-to-refresh list of interest courses under a header that holds a three-picture pager
 * and three entry buttons. The list's refresher and loader only set the page counter t_id and call
 * loadData, which asks LoadFind for that page and then either replaces or extends interestCourses,
 * the list the adapter shows. onStart resets to page 1, so each start reloads from the top. A
 * header button opens its activity, the custom course one only for a logged-in user, and a list
 * item opens PostVideoActivity.
 */
package com.soltenia.android.beautiful.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CosmeticsActivity;
import com.soltenia.android.beautiful.activity.CustomcourseActivity;
import com.soltenia.android.beautiful.activity.GoodsActivity;
import com.soltenia.android.beautiful.activity.PostVideoActivity;
import com.soltenia.android.beautiful.adapter.InterestCourseAdapter;
import com.soltenia.android.beautiful.bean.InterestCourse;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.widget.PullListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 首页: the header (pictures and the entries to cosmetics, goods and custom courses) above the
 * interest courses the server's index gives, five a page.
 */
public class HomeFragment extends Fragment {

	private static final String TAG = "HomeFragment";

	/** 头部轮播的图片 */
	private static final int[] PICTURES = { R.drawable.home_vp_first,
			R.drawable.home_vp_second, R.drawable.home_vp_third };
	/**
	 * Radio buttons that mark the shown picture; onPageSelected indexes this with the pager
	 * position, so it needs as many entries as PICTURES.
	 */
	private static final int[] POINTS = { R.id.rbOne, R.id.rbTwo, R.id.rbThree };

	private PullListView lvInterestCourse;
	private ViewPager vpPPLS;
	private RadioGroup rgImage;
	private View ivCosmetics, ivGoods, ivAlive;

	/**
	 * t_id is the page number and starts at 1. A response for page 1 replaces the list, and any
	 * other page appends to it.
	 */
	private int t_id;
	/**
	 * loadData changes this same list in place, then notifies the adapter that holds it.
	 */
	private List<InterestCourse> interestCourses;
	private InterestCourseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager adds the returned view itself.
		View view = inflater.inflate(R.layout.fragment_home, null);
		initLayout(inflater, view);
		setListeners();
		return view;
	}

	private void initLayout(LayoutInflater inflater, View view) {
		lvInterestCourse = (PullListView) view.findViewById(R.id.listView);
		View header = inflater.inflate(R.layout.fragment_home_header, null);
		vpPPLS = (ViewPager) header.findViewById(R.id.vpPPLS);
		rgImage = (RadioGroup) header.findViewById(R.id.rgImage);
		ivCosmetics = header.findViewById(R.id.iv_cosmetics);
		ivGoods = header.findViewById(R.id.iv_goods);
		ivAlive = header.findViewById(R.id.iv_alive);
		lvInterestCourse.setExtendUpView(header);
		vpPPLS.setAdapter(new PicturePagerAdapter());

		interestCourses = new ArrayList<InterestCourse>();
		adapter = new InterestCourseAdapter(getActivity(), interestCourses);
		lvInterestCourse.setAdapter(adapter);
		lvInterestCourse.setPagerSize(5);
		lvInterestCourse.setRefresher(new PullListView.Refresher() {

			@Override
			public void refresh(PullListView v) {
				// A refresh restarts at page 1, whose answer clears the list.
				t_id = 1;
				loadData();
			}
		});
		lvInterestCourse.setLoader(new PullListView.Loader() {

			@Override
			public void load(PullListView v) {
				// Advance before loading; onFail steps back if this page fails.
				t_id++;
				loadData();
			}
		});
	}

	private void setListeners() {
		OnClickListener listener = new OnClickListener();
		ivCosmetics.setOnClickListener(listener);
		ivGoods.setOnClickListener(listener);
		ivAlive.setOnClickListener(listener);
		lvInterestCourse.setOnItemClickListener(listener);
		// 圆点跟随图片
		vpPPLS.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				rgImage.check(POINTS[position]);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		t_id = 1;
		loadData();
	}

	private void loadData() {
		// The page is fixed here because t_id can change before the answer comes, when a refresh
		// or another load moves it, and the callbacks must act on the page actually asked for.
		final int page = t_id;
		LoadFind.loadInterest(page, new LoadFind.OnLoadedListener() {

			@Override
			public void onSuccess(String json) {
				try {
					List<InterestCourse> data = JSONParser.parseInterestCourses(json);
					// Page 1 clears the old items first; in either case the number of items
					// received goes to the list's completion call.
					if (page == 1) {
						interestCourses.clear();
						lvInterestCourse.onRefreshComplete(data.size());
					} else {
						lvInterestCourse.onLoadComplete(data.size());
					}
					interestCourses.addAll(data);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				Log.i(TAG, "error=" + error);
				if (page == 1) {
					lvInterestCourse.onRefreshComplete(0);
				} else {
					// Undo the advance only if nothing has moved t_id since: if loading page 3
					// fails, t_id goes from 3 back to 2 and the next load asks for 3 again; if a
					// refresh has already set it to 1, it stays 1.
					if (t_id == page) {
						t_id--;
					}
					lvInterestCourse.onLoadComplete(-1);
				}
				// The answer can arrive after the fragment has left its activity, when getActivity
				// is null.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private class OnClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_cosmetics:
				startActivity(new Intent(getActivity(), CosmeticsActivity.class));
				break;
			case R.id.iv_goods:
				startActivity(new Intent(getActivity(), GoodsActivity.class));
				break;
			case R.id.iv_alive:
				// 定制课程按用户加载，用户没有登录不能查看
				if (MyApplication.getApp().getCurrentUser() == null) {
					Toast.makeText(getActivity(), "请先登陆，才能察看！", Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(getActivity(), CustomcourseActivity.class));
				}
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			InterestCourse interestCourse = (InterestCourse) parent.getAdapter().getItem(position);
			// the header and the footer hold no course
			if (interestCourse == null) {
				return;
			}
			Intent intent = new Intent(getActivity(), PostVideoActivity.class);
			// PostVideoActivity is told by is_post_id which extra holds the id, here k_id, which
			// carries the course's s_id.
			intent.putExtra("is_post_id", "k_id");
			intent.putExtra("k_id", interestCourse.getS_id());
			startActivity(intent);
		}
	}

	/** 头部的图片 */
	private class PicturePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PICTURES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches its
			// key by identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView, added here and removed by destroyItem.
			ImageView image = new ImageView(getActivity());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(PICTURES[position]);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
