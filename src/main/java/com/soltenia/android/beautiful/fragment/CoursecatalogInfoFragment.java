/*
 * Shows the course section list inside CourseActivity and plays a tapped section through that
 * host. The list comes from HttpUtil.homeTaocanString for MyApplication.pid and is kept in mlList,
 * which the adapter displays. A tap checks only s_see and s_lock from HttpUtil.courseVideoString;
 * if both are "0", it fetches s_address from HttpUtil.courseVideo and passes it to
 * courseActivity.OnclickPlayVedio. Unlike the cover-page fragment, it does not check s_buy, state,
 * sign-in or whether the fragment is still attached.
 */
package com.soltenia.android.beautiful.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CourseActivity;
import com.soltenia.android.beautiful.adapter.CoursecatalogsAdapter;
import com.soltenia.android.beautiful.bean.CourseSonsbean;
import com.soltenia.android.beautiful.bean.VedioInfobean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursecatalogInfoFragment extends Fragment implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.CoursecatalogFragment_listviews)
	private ListView mListView;
	private CoursecatalogsAdapter adapter;
	/**
	 * Created in onActivityCreated and refilled in place, so the adapter built over it stays
	 * current.
	 */
	private List<CourseSonsbean.CourseSons> mlList;
	/**
	 * The host cast to CourseActivity, which throws if the host is another activity; the play
	 * request uses it.
	 */
	private CourseActivity courseActivity;

	public List<VedioInfobean.VideoInfo> videoInfos = new LinkedList<VedioInfobean.VideoInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coursemulu_fragment, container,false);
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mlList = new LinkedList<CourseSonsbean.CourseSons>();
		// onSuccess calls adapter.notifyDataSetChanged, so the adapter created two lines below
		// must exist before the response arrives.
		initInfomaction();
		courseActivity = (CourseActivity) getActivity();
		adapter = new CoursecatalogsAdapter(getActivity(), mlList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(this);
	}
	private void initInfomaction() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",HttpUtil.sign);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.homeTaocanString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				CourseSonsbean taoCanbean;
				taoCanbean=Helper.jsonToBean(json, CourseSonsbean.class);
				// State 0 replaces the sections; otherwise the list keeps its contents.
				if(taoCanbean.state==0){
					mlList.clear();
					mlList.addAll(taoCanbean.son);
					adapter.notifyDataSetChanged();
				}


			}

			@Override
			public void onFailure(String json) {

			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",HttpUtil.sign);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("uid", MyApplication.uid);
		// arg2 selects the tapped section; mlList must match the adapter's order.
		params.addBodyParameter("sid", mlList.get(arg2).s_id);
		Helper.Post(HttpUtil.courseVideoString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject object = new JSONObject(json);
					String InfoString = object.getString("data");
					JSONObject js = new JSONObject(InfoString);
					String s_see = js.getString("s_see");//可看
					String s_lock = js.getString("s_lock");//锁定

					// s_see not "0" does nothing; s_see "0" with s_lock not "0" shows the
					// no-permission toast; both "0" request the video address.
					if ("0".equals(s_see)) {
							if ("0".equals(s_lock)) {
								RequestParams params = new RequestParams();
								params.addBodyParameter("sign",HttpUtil.sign);
								params.addBodyParameter("pid", MyApplication.pid);
								params.addBodyParameter("uid", MyApplication.uid);
								params.addBodyParameter("sid", mlList.get(arg2).s_id);
								// Stores the tapped section id in MyApplication.sid before the
								// address request.
								MyApplication.sid = mlList.get(arg2).s_id;
								Helper.Post(HttpUtil.courseVideo, params, new OnHandleCallback() {

									@Override
									public void onSuccess(String json) {
										System.out.println(json+"---所有信息----");
										try {
											JSONObject object = new JSONObject(json);
											String InfoString = object.getString("data");
											JSONObject js = new JSONObject(InfoString);
											String address= js.getString("s_address");
											// Playback is handed to the host activity instead of
											// starting a new one.
											courseActivity.OnclickPlayVedio(address);

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onFailure(String json) {

									}
								});
							}else{
								Toast.makeText(getActivity(), "您还没权限观看该视频-^_^~", Toast.LENGTH_LONG).show();
							}
						}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String json) {

			}
		});
	}
	public void state(String string) {

	}




}
