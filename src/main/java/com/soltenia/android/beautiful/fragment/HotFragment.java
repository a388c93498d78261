/*
 * Shows a server-loaded list of items of one type, chosen by the launching intent, and opens a
 * detail screen for a tapped row. onCreate reads the "type" and "titlename" extras, sets up the
 * title bar, posts the type with the sign to the list endpoint, then binds a HomeAdapter over
 * homeListbean. The response handler refills that same list object in place and notifies the
 * adapter. The list field is therefore state shared by the request callback, the adapter and the
 * click handler.
 */
package com.soltenia.android.beautiful.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CoursecoverActivity;
import com.soltenia.android.beautiful.adapter.HomeAdapter;
import com.soltenia.android.beautiful.bean.HomeListbean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

public class HotFragment extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	@ViewInject(R.id.home_listview)
	private ListView mListview;
	@ViewInject(R.id.titlebar_seclent)
	private ImageButton mRightButton;
	@ViewInject(R.id.titlebar_textview)
	private TextView mTextView;
	@ViewInject(R.id.titlebar_info)
	private ImageButton mLeftButton;
	private String typeString;
	View contentView;
	private HomeAdapter homeAdapter;
	/**
	 * Shared with HomeAdapter; it is cleared and refilled in place rather than replaced, so the
	 * adapter always sees the current rows.
	 */
	private List<HomeListbean.HomeListbeans> homeListbean = new LinkedList<HomeListbean.HomeListbeans>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_fragment);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		typeString = intent.getStringExtra("type");
		mTextView.setText(intent.getStringExtra("titlename"));
		initView();
		initdata();
		homeAdapter = new HomeAdapter(this, homeListbean);
		mListview.setAdapter(homeAdapter);
		mListview.setOnItemClickListener(this);

	}

	private void initView() {
		mLeftButton.setImageResource(R.drawable.fanhui);
		mTextView.setVisibility(View.VISIBLE);
		mRightButton.setVisibility(View.INVISIBLE);
		mLeftButton.setOnClickListener(this);

	}

	private void initdata() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("type", typeString);
		Helper.Post(HttpUtil.homeLiseviewString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				HomeListbean homeListbeans = Helper.jsonToBean(json, HomeListbean.class);
				homeListbean.clear();
				homeListbean.addAll(homeListbeans.data);
				// An empty result hides the list view instead of showing an empty list.
				if (homeListbean.size() == 0) {
					mListview.setVisibility(View.GONE);
				}
				homeAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String json) {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(HotFragment.this, CoursecoverActivity.class);
		// position indexes homeListbean directly, which works because the adapter shows that same
		// list in the same order.
		intent.putExtra("pid", homeListbean.get(position).p_id);
		intent.putExtra("pig", homeListbean.get(position).m_pic);
		intent.putExtra("type", homeListbean.get(position).p_type);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The only view given this listener is the left title-bar button, so any click here closes
		// the screen.
		finish();
	}
}
