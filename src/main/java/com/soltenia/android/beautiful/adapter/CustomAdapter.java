/*
 * Lists course modules as rows whose checkbox expands a grid of that module's courses. Each row's
 * listeners are attached once at inflation; the holder, stored as the checkbox tag, tells the
 * checkbox listener which module the row shows. The expanded state lives on the Module through
 * setDetail, so getView can restore it when a row is recycled. The course grid uses a
 * CourseGvAdapter, reused and refilled when the grid already has one, and a course tap only logs
 * that course.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Course;
import com.soltenia.android.beautiful.bean.Module;

import java.util.List;

public class CustomAdapter extends BaseAdapter<Module> {
	private static final String TAG = "CustomAdapter";
	
	
	public CustomAdapter(Context context, List<Module> modules) {
		super(context, modules);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Module module = getItem(position);
		final ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = getInflater().inflate(R.layout.item_customcourse, null);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.cbDetail = (CheckBox) view.findViewById(R.id.cb_detail);
			holder.gvCourse = (GridView) view.findViewById(R.id.gv_customcurse);
			// Both listeners are attached once per inflated row; recycled rows keep them and only
			// their holder data changes.
			holder.gvCourse.setOnItemClickListener(gvListener);
			holder.cbDetail.setOnCheckedChangeListener(cbListener);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// Position and tag are set before setChecked, because a change in checked state fires
		// cbListener, which reads them from the tag.
		holder.position = position;
		holder.tvName.setText(module.getP_name());
		holder.cbDetail.setTag(holder);
		if(module.isDetail()) {
			holder.cbDetail.setChecked(true);
			holder.gvCourse.setVisibility(View.VISIBLE);
			List<Course> courses = module.getCourses();
			// A recycled row's grid still holds its CourseGvAdapter, which is refilled instead of
			// creating a new one.
			CourseGvAdapter courseAdapter = (CourseGvAdapter) holder.gvCourse.getAdapter();
			if(courseAdapter == null) {
				courseAdapter = new CourseGvAdapter(getContext(), courses);
			} else {
				courseAdapter.setData(courses);
			}
			holder.gvCourse.setAdapter(courseAdapter);
		} else {
			holder.cbDetail.setChecked(false);
			holder.gvCourse.setVisibility(View.GONE);
		}
		return view;
	}
	
	private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			ViewHolder holder = (ViewHolder) buttonView.getTag();
			Module module = getItem(holder.position);
			// Stores the choice on the Module so getView restores it when the row is bound again.
			module.setDetail(isChecked);
			if(isChecked) {
				holder.gvCourse.setVisibility(View.VISIBLE);
				List<Course> courses = module.getCourses();
				// Uses the same reuse rule as getView: build an adapter only if the grid has none,
				// otherwise replace its data.
				CourseGvAdapter courseAdapter = (CourseGvAdapter) holder.gvCourse.getAdapter();
				if(courseAdapter == null) {
					courseAdapter = new CourseGvAdapter(getContext(), courses);
				} else {
					courseAdapter.setData(courses);
				}
				holder.gvCourse.setAdapter(courseAdapter);
			} else {
				holder.gvCourse.setVisibility(View.GONE);
			}
		}
	};
	
	private AdapterView.OnItemClickListener gvListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Adapter adapter = (Adapter) parent.getAdapter();
			// The clicked grid's adapter is a CourseGvAdapter, so the item at this position is a
			// Course.
			Course course = (Course) adapter.getItem(position);
			Log.i(TAG, "course=" + course);
		}
	};

	class ViewHolder{
		TextView tvName;
		CheckBox cbDetail;
		/**
		 * Grid of the module's courses, shown only while the module is expanded.
		 */
		GridView gvCourse;
		int position;
	}

}
