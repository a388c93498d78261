/*
 * A search screen with three tabs, for courses, users and shop items, in a ViewPager that shares
 * one query box. Result lists and adapters are static so the tab fragments and the static search
 * methods can reach them. Each network search posts type 0, 1 or 2 with the trimmed query to the
 * same endpoint, refills its list in place and notifies its adapter. Typing only passes the text
 * to each adapter as keywords. The network searches run when the search button is tapped, and the
 * shop search also runs once on creation. An indicator line under the tab labels follows the pager
 * as it scrolls.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.HomeAdapter;
import com.soltenia.android.beautiful.adapter.SearchAdapter;
import com.soltenia.android.beautiful.adapter.SearchShoppingAdapter;
import com.soltenia.android.beautiful.bean.HomeListbean;
import com.soltenia.android.beautiful.bean.SearchShoppingbean;
import com.soltenia.android.beautiful.bean.SearchUsernamebean;
import com.soltenia.android.beautiful.fragment.SearchCourseFragment;
import com.soltenia.android.beautiful.fragment.SearchShoppingFragment;
import com.soltenia.android.beautiful.fragment.SearchUsernameFragment;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索
 */
public class Search_Activity extends FragmentActivity implements View.OnClickListener{

	/**
	 * Static so the static search methods can read the query; onDestroy clears it and those
	 * methods return early while it is null.
	 */
	@ViewInject(R.id.search_edittext)
	private static EditText mEditText;
	@ViewInject(R.id.search_cancel)
	private ImageButton mButton;
	@ViewInject(R.id.search_linearlayout)
	private LinearLayout mLayout;
	@ViewInject(R.id.search_imagebutton)
	private ImageButton mImageButton;

	/**
	 * Course results. The same list instance is cleared and refilled, never replaced, so an
	 * adapter built on it keeps seeing current data.
	 */
	public static List<HomeListbean.HomeListbeans> list = new LinkedList<HomeListbean.HomeListbeans>();
	//传值
	public static HomeAdapter adapter ;

	/**
	 * User and shop results, kept the same way as list, one per tab.
	 */
	public static List<SearchUsernamebean.SearchUsername> userlist = new LinkedList<SearchUsernamebean.SearchUsername>();
	public static List<SearchShoppingbean.SearchShopping> malllist = new LinkedList<SearchShoppingbean.SearchShopping>();

	public SearchShoppingFragment searchshop;
	public static SearchAdapter userAdapter;
	public static SearchShoppingAdapter gridviewAdapter;

	@ViewInject(R.id.search_line)
	private View line;
	@ViewInject(R.id.search_courses)
	private TextView courseTextView;
	@ViewInject(R.id.search_username)
	private TextView usernameTextView;
	@ViewInject(R.id.search_shopping)
	private TextView shopTextView;

	@ViewInject(R.id.search_viewPager)
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	/**
	 * One tab's share of the display width; it sets both the indicator's width and its position.
	 */
	private int line_width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		ViewUtils.inject(this);

		initView();
		// The first shop search is posted before gridviewAdapter is assigned on the next line; its
		// success callback notifies that adapter.
		initSearchShopinfo();
		// Built on the static malllist, so it shows the same list the shop search refills.
		gridviewAdapter = new SearchShoppingAdapter(this, malllist);

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			// Each keystroke re-filters without a network call. This needs userAdapter and adapter
			// to be non-null by then, and this class never assigns either of them.
			@Override
			public void afterTextChanged(Editable s) {
				//用户名
				userAdapter.setKeyWords(s.toString());
				userAdapter.notifyDataSetChanged();
				//课程
				adapter.setKeyWords(s.toString());
				adapter.notifyDataSetChanged();
				//商城
				gridviewAdapter.setKeyWords(s.toString());
				gridviewAdapter.notifyDataSetChanged();

			}
		});
	}

	private void initView(){
		mEditText.setOnClickListener(this);
		mImageButton.setOnClickListener(this);

		fragments = new ArrayList<Fragment>();
		fragments.add(new SearchCourseFragment());
		fragments.add(new SearchUsernameFragment());
		fragments.add(new SearchShoppingFragment());




		// The display width is split evenly across the three fragments; on a 1080-pixel display
		// each tab, and so the line, is 360 pixels wide.
		line_width = getWindowManager().getDefaultDisplay().getWidth()/fragments.size();
		line.getLayoutParams().width = line_width;
		line.requestLayout();

		// The adapter returns the instances built above, so each position always maps to the same
		// fragment object.
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				changeState(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The offset pixels are divided by the tab count, so a full page swipe moves the
				// line one tab width when the pager spans the display. With 360-pixel tabs on page
				// 0 and 540 pixels scrolled, 0 + 540/3 = 180. The division is integer division.
				float tagerX = line_width * arg0 + arg2 / fragments.size();
				// A duration of 0 moves the line at once, so it tracks the finger frame by frame.
				ViewPropertyAnimator.animate(line).translationX(tagerX).setDuration(0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {


			}
		});

		courseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
			}
		});
		usernameTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
			}
		});
		shopTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(2);
			}
		});
		// Clearing the text fires afterTextChanged with an empty string, which resets each
		// adapter's keywords.
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEditText.setText("");
			}
		});

	}
	/**
	 * Highlights the selected tab's label and greys the other two; indexes other than 0, 1 and 2
	 * change nothing.
	 */
	private void changeState(int arg0){
		if (arg0 == 0) {
			courseTextView.setTextColor(getResources().getColor(R.color.textcolor));
			usernameTextView.setTextColor(getResources().getColor(R.color.gray_break));
			shopTextView.setTextColor(getResources().getColor(R.color.gray_break));
		}
		if (arg0 == 1) {
			courseTextView.setTextColor(getResources().getColor(R.color.gray_break));
			usernameTextView.setTextColor(getResources().getColor(R.color.textcolor));
			shopTextView.setTextColor(getResources().getColor(R.color.gray_break));
		}
		if (arg0 == 2) {
			courseTextView.setTextColor(getResources().getColor(R.color.gray_break));
			usernameTextView.setTextColor(getResources().getColor(R.color.gray_break));
			shopTextView.setTextColor(getResources().getColor(R.color.textcolor));
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edittext:
			// Tapping the query box hides mLayout; nothing here shows it again.
			mLayout.setVisibility(View.GONE);
			break;
		case R.id.search_imagebutton:
			// Hides the keyboard, then fires all three searches with the same query; each reply
			// updates its own tab independently.
			hintKbOne();
			initSearchinfo();
			initSearchUsernameinfo();
			initSearchShopinfo();
			break;

		default:
			break;
		}

	}
	/**
	 * 课程搜索
	 */
	public static void initSearchinfo() {
		// Guards against a call after onDestroy has cleared the static field.
		if (mEditText == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "0");
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("wd", mEditText.getText().toString().trim());

		System.out.println(mEditText.getText().toString().trim()
				+ "=------=");
		Helper.Post(HttpUtil.searchString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				System.out.println(json + "---课程---");
				HomeListbean datas = Helper.jsonToBean(json,
						HomeListbean.class);
				// Cleared and refilled rather than reassigned, so the adapter's reference stays
				// valid. An empty result hides the course list view.
				list.clear();
				list.addAll(datas.data);
				if (list.size() == 0) {
					SearchCourseFragment.listView.setVisibility(View.GONE);
				}else {
					SearchCourseFragment.listView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onFailure(String json) {

			}
		});

	}


	/**
	 * 用户搜索
	 */
	public static void initSearchUsernameinfo() {
		// Same early return as the course search when the activity is gone.
		if (mEditText == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "1");
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("wd", mEditText.getText().toString().trim());

		Helper.Post(HttpUtil.searchString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {

				System.out.println(json+"---用户---" );

				SearchUsernamebean data = Helper.jsonToBean(json, SearchUsernamebean.class);
				// The same refill-in-place pattern applies to the user list, with an empty result
				// hiding the user list view.
				userlist.clear();
				userlist.addAll(data.data);
				if (userlist.size() == 0) {
					SearchUsernameFragment.listView.setVisibility(View.GONE);
				}else {
					SearchUsernameFragment.listView.setVisibility(View.VISIBLE);
				}

				userAdapter.notifyDataSetChanged();

			}

			@Override
			public void onFailure(String json) {

			}
		});

	}
	/**
	 * 商城搜索
	 */
	public void initSearchShopinfo() {
		// Unlike the other two searches, this one has no null check on mEditText, and it changes
		// no view visibility when the result is empty.
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "2");
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("wd", mEditText.getText().toString().trim());

		Helper.Post(HttpUtil.searchString, params, new OnHandleCallback() {
			public void onSuccess(String json) {
				SearchShoppingbean datas = Helper
						.jsonToBean(json, SearchShoppingbean.class);
				malllist.clear();
				malllist.addAll(datas.data);
				gridviewAdapter.notifyDataSetChanged();

			}

			@Override
			public void onFailure(String json) {
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static field only if the view belongs to this instance, so a newer instance
		// that already injected its own view keeps it.
		if (mEditText != null && mEditText.getContext() == this) {
			mEditText = null;
		}
	}

	private void hintKbOne() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the query box's window token, and only when the input
		// method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}
}
