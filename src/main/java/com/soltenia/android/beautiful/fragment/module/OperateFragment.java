/*
 * Lets the user pick a school and a time slot for the current module and submit the choice. When a
 * user is signed in, onStart fetches the options with LoadCourse.loadModuleOperates, parses them
 * into operates and fills the school spinner; selecting a school rebuilds the time spinner from
 * that school's times. The commit button, disabled when the module state is 0, sends the chosen
 * slot's id, school and time together with the host's p_id through LoadCourse.upLoadOperate, and
 * the reply is only logged. Positions in both spinners index directly into operates and into the
 * chosen Operate's times, so the adapters must keep the same order.
 */
package com.soltenia.android.beautiful.fragment.module;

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

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.ModulecourseActivity;
import com.soltenia.android.beautiful.bean.Operate;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadCourse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 操作界面
 */
public class OperateFragment extends Fragment {

	private static final String TAG = "OperateFragment";
	private Spinner spSchool;
	private Spinner spTime;
	private Button btCommit;
	/**
	 * Parsed options; null until the first successful load and replaced on each later one.
	 */
	private List<Operate> operates;
	/**
	 * School names in the same order as operates, so a spinner position maps to the same Operate.
	 */
	private ArrayList<String> schools;
	private List<String> times;
	private ArrayAdapter<String> timeAdapter;
	private ArrayAdapter<String> schoolAdapter;
	private ModulecourseActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_module_operate, null);
		initLayout(view);
		setListeners();
		// Assigned here, after setListeners; the listeners read it only when they fire.
		activity = (ModulecourseActivity) getActivity();
		return view;
	}

	private void initLayout(View view) {
		spSchool = (Spinner) view.findViewById(R.id.sp_school);
		spTime = (Spinner) view.findViewById(R.id.sp_time);
		btCommit = (Button) view.findViewById(R.id.bt_commit);
	}

	private void setListeners() {
		btCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int timePosition = spTime.getSelectedItemPosition();
				int schoolPosition = spSchool.getSelectedItemPosition();
				// Nothing is sent before the options load or while either spinner has no
				// selection, which getSelectedItemPosition reports as -1.
				if (operates == null || schoolPosition < 0 || timePosition < 0) {
					return;
				}
				Operate operate = operates.get(schoolPosition);
				// The time position indexes getTimes(), while the time spinner is filled from
				// getTr_times(), so both lists must share one order.
				Operate.Time t = operate.getTimes().get(timePosition);
				Log.i(TAG, "school=" + operate.getTr_school() + "&time=" + t.getTr_time() + "&id=" + t.getTr_id());
				String pa_id = "";
				LoadCourse.upLoadOperate(pa_id , activity.p_id,t.getTr_id(),operate.getTr_school(),t.getTr_time(),new LoadCourse.OnLoadedListener() {
					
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

		spSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Replacing the adapter resets the time choice whenever the school changes.
				times = operates.get(position).getTr_times();
				timeAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item,times);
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
		// Without a signed-in user nothing loads and the button keeps its state from the layout.
		if (MyApplication.getApp().getCurrentUser() != null) {
			LoadCourse.loadModuleOperates(new LoadCourse.OnLoadedListener() {

				@Override
				public void onSuccess(String response) {
					Log.i(TAG, "response=" + response);
					try {
						operates = JSONParser.parseOperate(response);
						showData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(String error) {
					Log.i(TAG, "error=" + error);
				}
			});
			
			// Runs right after the request is sent, not after it returns; state 0 disables commit
			// and any other value enables it.
			if (activity.module.getState() == 0) {
				btCommit.setEnabled(false);
			}else {
				btCommit.setEnabled(true);
			}
		}
	}

	private void showData() {
		getSchools();
		// A new adapter is built on each load instead of updating the old one.
		schoolAdapter = new ArrayAdapter<String>(
				activity,
				android.R.layout.simple_spinner_item,
				schools);
		spSchool.setAdapter(schoolAdapter);
	}

	private void getSchools() {
		// Rebuilt from scratch on each load so the names stay aligned with operates by index.
		schools = new ArrayList<String>();
		for (Operate operate : operates) {
			schools.add(operate.getTr_school());
		}
	}
}
