/*
 * Lists the course sections for MyApplication.pid and gates video playback behind two server
 * checks. initInfomaction fills mlList from HttpUtil.homeTaocanString, and the adapter shows
 * mlList in place. A tap first asks HttpUtil.courseVideoString for the tapped section's flags.
 * Only when the user is signed in and state, s_buy, s_see and s_lock all read "0" does it ask
 * HttpUtil.courseVideo for s_address, and it then starts CourseActivity with that address. The
 * host activity must be a CoursecoverActivity because onActivityCreated casts it.
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.soltenia.android.beautiful.activity.CoursecoverActivity;
import com.soltenia.android.beautiful.activity.Login_Activity;
import com.soltenia.android.beautiful.adapter.CoursecatalogAdapter;
import com.soltenia.android.beautiful.bean.CourseSonbean;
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

public class CoursecatalogFragment extends Fragment implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.CoursecatalogFragment_listview)
	private ListView mListView;
	private CoursecatalogAdapter adapter;
	/**
	 * Created in onActivityCreated and filled in place, so the adapter built over it sees each
	 * refresh.
	 */
	List<CourseSonbean.CourseSon> mlList;
	/**
	 * Set by casting the host, which throws ClassCastException if the host is any other activity.
	 */
	public CoursecoverActivity course;
	public CourseActivity courseActivity;
	public String address;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coursecatalog_fragment, container,false);
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		course = (CoursecoverActivity) getActivity();
		mlList = new LinkedList<CourseSonbean.CourseSon>();
		// The request starts before the adapter is created, and its onSuccess calls
		// adapter.notifyDataSetChanged, so the adapter must exist by the time the response is
		// delivered.
		initInfomaction();
		adapter = new CoursecatalogAdapter(getActivity(), mlList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	private void initInfomaction() {
        //进行数据请求
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",HttpUtil.sign);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.homeTaocanString, params, new OnHandleCallback() {			
			
			@Override
			public void onSuccess(String json) {
				CourseSonbean taoCanbean;
				taoCanbean=Helper.jsonToBean(json, CourseSonbean.class);
				// A state of 0 replaces the sections; any other state, or a failure, leaves the
				// list as it was.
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
		// The tapped position picks the section whose s_id is checked; the result decides whether
		// to fetch its video.
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",HttpUtil.sign);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("sid", mlList.get(arg2).s_id);
		Helper.Post(HttpUtil.courseVideoString, params, new OnHandleCallback() {

			@Override
			public void onSuccess(String json) {
				// Stops when the fragment has detached, since the toasts and intents below need an
				// activity.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject object = new JSONObject(json);
					String InfoString = object.getString("data");
					JSONObject js = new JSONObject(InfoString);
					String s_bay = js.getString("s_buy");//购买
					String s_see = js.getString("s_see");//可看
					String s_lock = js.getString("s_lock");//锁定
					// A missing data, flag or state key throws and goes to the catch, so the tap
					// has no visible effect.
					String state = object.getString("state");
					// A null uid shows a sign-in prompt and opens Login_Activity before any flag
					// is checked.
					if (MyApplication.uid!=null) {
						if ("0".equals(state)) {
							// Outcomes: state not "0" does nothing; s_buy not "0" shows the
							// not-purchased toast; s_see not "0" does nothing; s_lock not "0"
							// shows the no-permission toast; all "0" fetches the video.
							if ("0".equals(s_bay)) {
								if ("0".equals(s_see)) {
									if ("0".equals(s_lock)) {
										RequestParams params = new RequestParams();
										params.addBodyParameter("sign",HttpUtil.sign);
										params.addBodyParameter("pid", MyApplication.pid);
										params.addBodyParameter("uid", MyApplication.uid);
										params.addBodyParameter("sid", mlList.get(arg2).s_id);
										// The tapped section's id is stored in MyApplication.sid
										// before the video request, so other code reading it sees
										// this section.
										MyApplication.sid = mlList.get(arg2).s_id;
										Helper.Post(HttpUtil.courseVideo, params, new OnHandleCallback() {

											@Override
											public void onSuccess(String json) {
												if (getActivity() == null) {
													return;
												}
												try {
													JSONObject object = new JSONObject(json);
													String InfoString = object.getString("data");
													JSONObject js  = new JSONObject(InfoString);
													String addString = js.getString("s_address");
													// The intent is built with the application context
													// but started through the fragment's startActivity.
													Context context = getActivity().getApplicationContext();
													Intent intent = new Intent(context, CourseActivity.class);
													Bundle bundle = new Bundle();
													// CourseActivity gets the video location under the
													// "address" key.
													bundle.putString("address",addString);
													intent.putExtras(bundle);
													startActivity(intent);
												} catch (JSONException e) {
													e.printStackTrace();
												}

											}

											@Override
											public void onFailure(String json) {
												
											}
										});
									}else{
										Toast toast = Toast.makeText(getActivity(), "你还没权限观看视频~~~",Toast.LENGTH_LONG);
										toast.show();
									}
								}
							}else {
								Toast toast = Toast.makeText(getActivity(), "你还没购买该视频~~~",Toast.LENGTH_LONG);
								toast.show();
							}
						}
					} else{
						Toast toast = Toast.makeText(getActivity(), "您还没登入账号，请先登入……", Toast.LENGTH_LONG);
						toast.show();
						Intent intent = new Intent(getActivity(), Login_Activity.class);
						startActivity(intent);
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
}
