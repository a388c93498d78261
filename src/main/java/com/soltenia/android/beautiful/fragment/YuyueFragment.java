/*
 * Lets the user book a practical session by picking a school and a time from one server-supplied
 * list of entries, then submitting both choices. onActivityCreated sends the course-info request
 * and then attaches the click listeners. The response's "xxsc" value decides what is shown: "0",
 * "1" and "2" hide the form and show the "xc_info" text, while "3" shows the form and refills
 * mlList. The location field and the time field each open a single-choice dialog over that same
 * mlList, and item clicks store the chosen values in fields. The confirm button posts those stored
 * values and, on success, reloads the course info and shows the server's "info" message.
 */
package com.soltenia.android.beautiful.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.SchoolAdapter;
import com.soltenia.android.beautiful.adapter.YuyueAdapter;
import com.soltenia.android.beautiful.bean.Yuyuebean;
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

/**
 * 预约
 * @Name YuyueFragment
 */
public class YuyueFragment extends Fragment implements View.OnClickListener{
	/**
	 * These view fields are bound by ViewUtils.inject in onCreateView and stay null until it runs.
	 */
	@ViewInject(R.id.yuyue_textview)
	private TextView mTextView;          //上课地点
	@ViewInject(R.id.edittext_time)
	private TextView mEditText;          //上课时间
	@ViewInject(R.id.yuyue_ok)
	private Button mButton;              //确认预约
	@ViewInject(R.id.yueyuescrollview)
	private ScrollView mScrollView;
	@ViewInject(R.id.textviewyuyue)
	private TextView mTextViewyuTextView;
	
	/**
	 * Both pickers read this one list, and only the "3" branch of getCourseInfo fills it, so a
	 * school pick and a time pick both index the same entries.
	 */
	private List<Yuyuebean.Yuyue> mlList = new LinkedList<Yuyuebean.Yuyue>();
	/**
	 * Set by the time picker and sent as "tr_time" when booking.
	 */
	private String timess;
	/**
	 * Set together with schoolName by the school picker, from the same entry.
	 */
	private String trid;   //获取地址school的ID
	private YuyueAdapter adapter;
	private String schoolName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.yuyue_layout,
				container,false);
		// Must run before onActivityCreated, which uses the injected views right away.
		ViewUtils.inject(this,contentView);
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request is asynchronous and the listeners are attached straight after it, so a click
		// that comes before the response finds mlList empty and gets only the toast.
		getCourseInfo();
		mEditText.setOnClickListener(this);
		SchoolInfo();
		Okbutton();
	}
	/**
	 * 地点
	 */
	private void SchoolInfo() {
		mTextView.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				View listview = LayoutInflater.from(getActivity()).inflate(R.layout.yuyueaddress_listview, null, false);
				ListView mListView = (ListView)listview.findViewById(R.id.yuyueaddress_listview);
				// A new adapter is built on each click over the shared list, so the highlighted
				// row is not kept between openings of the dialog.
				final SchoolAdapter adapter1 = new SchoolAdapter(getActivity(), mlList);
				// With no entries, only the toast is shown and no dialog opens.
				if (mlList.size()==0) {
					Toast.makeText(getActivity(), "暂无实操安排", Toast.LENGTH_LONG).show();
				}else{
					mListView.setAdapter(adapter1);
					mListView.setItemsCanFocus(true);
					mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					
					AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
					build.setTitle("选择学校");
					build.setView(listview);
					// Both buttons have null listeners and only close the dialog, because the
					// choice is already applied when an item is clicked.
					build.setPositiveButton("确定",null);
					build.setNegativeButton("取消", null);
					build.show();
					
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Clicking row 1, for example, takes trid and the school name from
							// mlList entry 1 and shows the name in the location field.
							trid = mlList.get(position).tr_id;
							mTextView.setText(mlList.get(position).tr_school);
							
							schoolName = mlList.get(position).tr_school;
							adapter1.setSelectedPosition(position);
							// Redraws the rows so the adapter can mark the row stored by
							// setSelectedPosition.
							adapter1.notifyDataSetInvalidated();
						}
					});
				}
			}
		});
	}
	/**
	 *请求学校时间 
	 */
	private void getCourseInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",HttpUtil.sign);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("uid", MyApplication.uid);
		params.addBodyParameter("sid", MyApplication.sid);
		Helper.Post(HttpUtil.courseVideo, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					// "data" is read as a string and parsed again, because the same string is
					// later given to jsonToBean.
					String dataString = new JSONObject(json).getString("data");
					JSONObject  object = new JSONObject(dataString);
					// Any "xxsc" value other than "0" to "3" leaves the views and the list
					// unchanged, and a missing key throws a JSONException that is only logged.
					if ("0".equals(object.getString("xxsc"))) {
						mScrollView.setVisibility(View.GONE);
						mTextViewyuTextView.setText(object.getString("xc_info"));
					}else if("1".equals(object.getString("xxsc"))){
						mTextViewyuTextView.setText(object.getString("xc_info"));
						mScrollView.setVisibility(View.GONE);
					}else if("2".equals(object.getString("xxsc"))){
						mTextViewyuTextView.setText(object.getString("xc_info"));
						mScrollView.setVisibility(View.GONE);
					}else if("3".equals(object.getString("xxsc"))){
						mScrollView.setVisibility(View.VISIBLE);
					Yuyuebean data = Helper.jsonToBean(dataString, Yuyuebean.class);
					// Clearing before adding makes a reload replace the entries instead of
					// doubling them.
					mlList.clear();
					mlList.addAll(data.scdata);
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
	/**
	 * 确认
	 */
	private void Okbutton() {
		
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends whatever school and time were last picked.
				PutInfo();
			}
		});
		
		
	}
	/**
	 * 提交预约
	 */
	private void PutInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid",MyApplication.uid);
		params.addBodyParameter("pid",MyApplication.pid);
		// These three values come only from the item clicks in the two dialogs.
		params.addBodyParameter("school",schoolName);
		params.addBodyParameter("tr_time",timess );
		params.addBodyParameter("trid", trid);
		Helper.Post(HttpUtil.yuyueString, params, new OnHandleCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					// Reloads the course info before the reply is parsed, so the shown status is
					// refreshed even if the reply has no "info" key.
					getCourseInfo();
					JSONObject js = new JSONObject(json);
					// getActivity() returns null once the fragment is detached, so the toast is
					// skipped in that case.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), js.getString("info"), Toast.LENGTH_LONG).show();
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
	
	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// Works like the school picker, but keeps its YuyueAdapter in the adapter field and stores
		// tr_time instead.
		View listview = LayoutInflater.from(getActivity()).inflate(R.layout.yuyueaddress_listview, null, false);
		ListView mListView = (ListView)listview.findViewById(R.id.yuyueaddress_listview);
		adapter = new YuyueAdapter(getActivity(), mlList);
		
		if (mlList.size()==0) {
			Toast.makeText(getActivity(), "暂无实操安排", Toast.LENGTH_LONG).show();
		}else{
		mListView.setAdapter(adapter);
		mListView.setItemsCanFocus(true);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
		build.setTitle("选择时间");
		build.setView(listview);
		build.setPositiveButton("确定",null);
		build.setNegativeButton("取消", null);
		build.show();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking row 2, for example, shows entry 2's tr_time and keeps it in timess for
				// the booking request.
				mEditText.setText(mlList.get(position).tr_time);
				timess = mlList.get(position).tr_time;
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetInvalidated();
			}
		});
		}
	}
	
}
