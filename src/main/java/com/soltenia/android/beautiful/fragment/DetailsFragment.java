/*
 * Shows a package's introduction screen. After the views are bound from the layout, it sends two
 * POST requests once the activity exists. One request fills a grid of recommended courses. The
 * other fills the teacher and introduction text, or hides the teacher views, depending on
 * MyApplication.type. Tapping a grid cell opens CoursecoverActivity for that course, using the
 * list that the recommendation callback filled.
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CoursecoverActivity;
import com.soltenia.android.beautiful.adapter.CoursecoverAdapter;
import com.soltenia.android.beautiful.bean.CourseTjbean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fragment(套餐介绍)
 */
public class DetailsFragment extends Fragment implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.courseteacher)
	private TextView teacher;// 标题
	@ViewInject(R.id.deteacher_photo)
	// 教授图片
	private CircleImageView teacherPig;
	@ViewInject(R.id.deteacher_name)
	private TextView mName;// 姓名
	@ViewInject(R.id.deteacher_content)
	private TextView mteaContent;//内容
	@ViewInject(R.id.details_gridView)
	private GridView mGridView;
	@ViewInject(R.id.details_scrollview)
	private ScrollView mScrollView;
	@ViewInject(R.id.decourse_content)
	private TextView mCoursecontent;

	@ViewInject(R.id.coursejieshao)
	private TextView jieshaoTextView;

	private CoursecoverAdapter adapter;
	/**
	 * The recommendation callback refills this list and the click handler indexes into it, so it
	 * must hold exactly what the grid adapter shows.
	 */
	private List<CourseTjbean.CourseTj> lisTjs = new LinkedList<CourseTjbean.CourseTj>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.details_fragment,
				container, false);
		// Fills every @ViewInject field from the inflated view; onActivityCreated relies on these
		// fields, and it runs after this method.
		ViewUtils.inject(this, contentView);
		return contentView;
	}

	/**
	 * 请求数据
	 */
	private void PhotoInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		Helper.Post(HttpUtil.courseTuijianString, params,
				new OnHandleCallback() {

					@Override
					public void onSuccess(String json) {
						CourseTjbean data = Helper.jsonToBean(json,
								CourseTjbean.class);
						// Clearing before adding makes each response replace the grid contents
						// rather than append to them.
						lisTjs.clear();
						lisTjs.addAll(data.data);
						adapter = new CoursecoverAdapter(getActivity(), lisTjs);
						mGridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String json) {
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Scrolls the content to a vertical offset of 20 pixels.
		mScrollView.smoothScrollTo(0, 20);
		// The two requests update separate views, so their callbacks can arrive in either order.
		PhotoInfo();
		initInfo();
		// Until the recommendation response arrives the grid has no cells, so no click can reach
		// onItemClick.
		mGridView.setOnItemClickListener(this);
	}

	/**
	 * 介绍请求数据
	 */
	private void initInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.homeTaocanString, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject ojObject = new JSONObject(json);
					// The "data" value is read as text and then parsed again into its own object.
					String datastring = ojObject.getString("data");
					JSONObject objs = new JSONObject(datastring);
					// Only the string "0" shows the teacher block; any other value, including
					// null, takes the else branch, because equals is called on the literal.
					if ("0".equals(MyApplication.type)) {
						mName.setText(objs.getString("m_name"));
						// fromHtml followed by toString strips the markup and keeps only plain
						// text.
						mteaContent.setText(Html.fromHtml(objs.getString("m_content")).toString());
						new BitmapUtils(getActivity()).display(teacherPig,
								HttpUtil.piaopl + objs.getString("m_pic"));
					}else{
						jieshaoTextView.setText("套餐介绍");
						teacherPig.setVisibility(View.GONE);
						mName.setVisibility(View.GONE);
						mteaContent.setVisibility(View.GONE);
						teacher.setVisibility(View.GONE);
					}
					// The course content is filled in both branches.
					mCoursecontent.setText(Html.fromHtml(objs.getString("p_content")).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String json) {
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CoursecoverActivity.class);
		// For example, tapping the third cell (position 2) sends the p_id, p_pic and p_type of
		// lisTjs.get(2).
		intent.putExtra("pid", lisTjs.get(position).p_id);
		intent.putExtra("pig", lisTjs.get(position).p_pic);
		intent.putExtra("type", lisTjs.get(position).p_type);
		startActivity(intent);
	}

}
