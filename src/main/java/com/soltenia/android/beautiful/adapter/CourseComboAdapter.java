/*
 * Lists courses grouped under module headers and lets each row expand a grid of its videos,
 * implementing SectionIndexer for fast scrolling. Sections are the module names taken from runs of
 * consecutive items, built lazily and cached until setData clears them. getView shows a row's
 * header only when it is the first row of its section. Expansion is stored on the Course through
 * setDetail, so it survives row recycling, and showVideo fills the grid with a VideoGvAdapter kept
 * in the grid's tag.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Course;
import com.soltenia.android.beautiful.bean.Video;

import java.util.ArrayList;
import java.util.List;

public class CourseComboAdapter extends BaseAdapter<Course> implements SectionIndexer {

	/**
	 * Lazily built cache of section names; null means it must be rebuilt from the current data.
	 */
	private String[] sections = null;
	
	public CourseComboAdapter(Context context, List<Course> courses) {
		super(context, courses);
		
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Course course = getItem(position);
		final ViewHolder holder;
		if(view == null) {
			view = getInflater().inflate(R.layout.item_combocourse, null);
			holder = new ViewHolder();
			view.findViewById(R.id.iv_cart).setVisibility(View.GONE);
			holder.tvSection = (TextView) view.findViewById(R.id.tv_section);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.cbDetail = (CheckBox) view.findViewById(R.id.cb_detail);
			holder.gvVideo = (GridView) view.findViewById(R.id.gv_customcurse);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		int sectionId = getSectionForPosition(position);
		// Example: module names A, A, B give sections [A, B]; position 1 maps to section 0, whose
		// first position is 0, so only row 0 shows the A header.
		int section = getPositionForSection(sectionId);
		if(section == position) {
			holder.tvSection.setVisibility(View.VISIBLE);
			holder.tvSection.setText(course.getModule().getP_name());
		} else {
			holder.tvSection.setVisibility(View.GONE);
		}
		
		// Position and tag are set before setChecked below, because changing the checked state
		// fires cbListener, which reads them to find the course.
		holder.position = position;
		holder.tvName.setText(course.getS_title());
		holder.cbDetail.setTag(holder);
		holder.cbDetail.setOnCheckedChangeListener(cbListener);
		if(course.isDetail()) {
			holder.cbDetail.setChecked(true);
			holder.gvVideo.setVisibility(View.VISIBLE);
			showVideo(position, holder.gvVideo);
		} else {
			holder.cbDetail.setChecked(false);
			holder.gvVideo.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			ViewHolder holder = (ViewHolder) buttonView.getTag();
			Course course = getItem(holder.position);
			// Saves the expansion on the Course so a recycled row shows the right state when it is
			// bound again.
			course.setDetail(isChecked);
			if(isChecked) {
				holder.gvVideo.setVisibility(View.VISIBLE);
				showVideo(holder.position, holder.gvVideo);
			} else {
				holder.gvVideo.setVisibility(View.GONE);
			}
		}
	};
	
	private void showVideo(int position, GridView gridView) {
		Course course = getItem(position);
		List<Video> videos = course.getVideos();
		// The grid's tag caches its VideoGvAdapter, so a recycled row reuses it and only swaps the
		// data.
		VideoGvAdapter videoAdapter = (VideoGvAdapter) gridView.getTag();
		if(videoAdapter == null) {
			videoAdapter = new VideoGvAdapter(getContext(), videos);
			gridView.setTag(videoAdapter);
		} else {
			videoAdapter.setData(videos);
		}
		gridView.setAdapter(videoAdapter);
	}

	class ViewHolder {
		TextView tvSection;
		TextView tvName;
		CheckBox cbDetail;
		GridView gvVideo;
		
		int position;
	}
	
	@Override
	public void setData(List<Course> data) {
		super.setData(data);
		// New data can have different module names, so the cache is dropped and rebuilt on the
		// next getSections call.
		sections = null;
	}
	
	@Override
	public String[] getSections() {
		if(sections == null) {
			int length = getCount();
			List<String> list = new ArrayList<String>();
			String pre = "";
			// Only a change from the previous name starts a new section; for modules A, B, A the
			// result is [A, B, A].
			for(int i=0; i<length; i++) {
				String now = getItem(i).getModule().getP_name();
				if(!pre.equals(now)) {
					list.add(now);
					pre = now;
				}
			}
			sections = list.toArray(new String[list.size()]);
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first item whose module name matches; if the section's name is repeated, a
		// later section gives the first run's position.
		String str = getSections()[section];
		int length = getCount();
		for(int i=0; i<length; i++) {
			if(str.equals(getItem(i).getModule().getP_name())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String str = getItem(position).getModule().getP_name();
		String[] sections = getSections();
		// Returns the first section with a matching name, or -1 if none matches.
		for(int i=0, length=sections.length; i<length; i++) {
			if(sections[i].equals(str)) {
				return i;
			}
		}
		return -1;
	}
	
}
