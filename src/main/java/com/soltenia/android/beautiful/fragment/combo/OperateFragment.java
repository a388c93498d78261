/*
 * Lets a signed-in user choose a school and a time slot and submit them for the combo of the host
 * CombocourseActivity. onStart fetches the list of Operate entries; showData fills the school
 * spinner from them in order, and choosing a school fills the time spinner from that entry's
 * times. The commit button is enabled unless the combo's state is 0. It sends the chosen school
 * and time with the activity's pa_id, and the reply is only logged.
 */
package com.soltenia.android.beautiful.fragment.combo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CombocourseActivity;
import com.soltenia.android.beautiful.bean.Operate;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择学校和时间并提交Operate信息
 * 
 */
public class OperateFragment extends Fragment{
	
	private static final String TAG = "OperateFragment";
	//学校下拉框
	private Spinner spSchool; 
	//时间下拉框
	private Spinner spTime;
	private CombocourseActivity activity;
	//提交按钮
	private Button btCommit;
	//时间下拉框适配器
	private ArrayAdapter<String> timeAdapter;
	//学校下拉框适配器
	private ArrayAdapter<String> schoolAdapter;
	//学校列表
	private ArrayList<String> schools;
	//时间列表
	private List<String> times;
	//操作信息列表
	private List<Operate> operates;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_module_operate, null);
		initLayout(view);//初始化布局对象
		setListeners();//设置监听器
		activity = (CombocourseActivity) getActivity();
		return view;
	}
	
	private void initLayout(View view) {
		spSchool = (Spinner) view.findViewById(R.id.sp_school);
		spTime = (Spinner) view.findViewById(R.id.sp_time);
		btCommit = (Button) view.findViewById(R.id.bt_commit);
	}
	
	private void setListeners() {
		//提交按钮监听器
		btCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The p_id argument is always sent as an empty string.
				String p_id = "";

				// Nothing is sent before the Operate list has loaded, or while either spinner has
				// no selection (a position below 0).
				if (operates == null) {
					return;
				}
				int tIndex = spTime.getSelectedItemPosition();
				int sIndex = spSchool.getSelectedItemPosition();
				if (sIndex < 0 || tIndex < 0) {
					return;
				}
				
				// The school index maps straight into operates because the school spinner lists
				// them in the same order. The time index is looked up in getTimes, so that list
				// must keep the same order as getTr_times, which filled the time spinner.
				Operate operate = (Operate) operates.get(sIndex);
				Operate.Time time = (Operate.Time) operate.getTimes().get(tIndex);
				
				Log.i(TAG, "school=" + operate.getTr_school() + "&time=" + time.getTr_time() + "&id=" + time.getTr_id());
				
				//提交操作信息
				LoadCourse.upLoadOperate(activity.pa_id, p_id, time.getTr_id(),
						operate.getTr_school(), time.getTr_time(),
						new LoadCourse.OnLoadedListener() {
							
							@Override
							public void onSuccess(String response) {
								Log.i(TAG, "response=" + response);
							}
							
							@Override
							public void onFail(String error) {
								Log.i(TAG, "error=" + error);
							}
						});
			}
		});
		
		//学校下拉框监听器
		spSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				//通过position条件去拿时间列表
				times = ((Operate) operates.get(position)).getTr_times();
				//重新创建时间适配器
				timeAdapter = new ArrayAdapter<String>(activity,
						android.R.layout.simple_spinner_item, times);
				//将时间列表的适配器设置给时间下拉框
				spTime.setAdapter(timeAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Without a current user nothing loads, and the commit button keeps its previous enabled
		// state.
		if (MyApplication.getApp().getCurrentUser() == null) {
			return;
		}
		//加载操作信息
		LoadCourse.loadModuleOperates(new LoadCourse.OnLoadedListener() {

			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "response=" + response);
				try {
					// A JSON error only prints the stack trace and leaves operates as it was, null
					// on the first start, so commit then does nothing.
					operates = JSONParser.parseOperate(response);
					showData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				Log.i(TAG, "error=" + error);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// This runs right after the request is sent, not when it completes, and needs activity to
		// have been set in onCreateView.
		if (activity.combo.getState()== 0) {
			btCommit.setEnabled(false);
		} else {
			btCommit.setEnabled(true);
		}
	}
	
	/** 显示数据 */
	private void showData() {
		getSchools();
		//重新创建学校列表适配器
		schoolAdapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, schools);
		//将学校列表的适配器设置给学校下拉框
		spSchool.setAdapter(schoolAdapter);
	}
	
	/** 获取学校列表 */
	private void getSchools() {
		schools = new ArrayList<String>();
		for (Operate operate : operates) {
			schools.add(operate.getTr_school());
		}
	}
}
