/*
 * Lists the course catalog from the application-wide course list. Each course row holds a grid of
 * lessons, and tapping a lesson makes it the activity's current video through setV_id.
 */
package com.soltenia.android.beautiful.fragment.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.PrimervideoActivity;
import com.soltenia.android.beautiful.adapter.CourseLvAdapter;
import com.soltenia.android.beautiful.bean.Course;
import com.soltenia.android.beautiful.bean.Video;

import java.util.List;

public class CatalogFragment extends Fragment {

	private PrimervideoActivity activity;
	private View view;
	private CourseLvAdapter adapter;
	private ListView lvCatalog;
	// lvCatalog 的数据来源-getCourses()
	private List<Course> courses;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_video_catalog, null);
		initLayout();
		// onStart reads activity, and it runs after onCreateView, so the field is set by then.
		activity = (PrimervideoActivity) getActivity();
		return view;
	}

	private void initLayout() {
		// 初始化控件
		lvCatalog = (ListView) view.findViewById(R.id.lv_catalog);

	}

	@Override
	public void onStart() {
		super.onStart();
		// The adapter is rebuilt from MyApplication on every start, so changes to the shared
		// course list show up when the fragment restarts.
		courses = MyApplication.getApp().getCourses();
		adapter = new CourseLvAdapter(activity, courses);
		// 点击某一个目录课时，设置当前视频
		adapter.setGridViewListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped item comes from the grid's own adapter and is cast to Video, so that
				// adapter must hold Video objects.
				Video video = (Video) ((Adapter) parent.getAdapter()).getItem(position);
				activity.setV_id(video.getV_id());
			}
		});
		lvCatalog.setAdapter(adapter);
	
	}
}
