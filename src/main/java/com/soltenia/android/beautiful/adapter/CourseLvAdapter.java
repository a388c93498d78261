/*
 * Lists courses as rows whose header area expands or collapses a grid of that course's videos.
 * Expansion is kept on each Course and copied into the row's holder, so recycled rows show the
 * right state. A tap on the header toggles both copies and fills the grid with a VideoGvAdapter. A
 * tap on a video is forwarded to the SetListeners object registered through SendMesage, first with
 * the video id and then with this adapter and the position.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Course;
import com.soltenia.android.beautiful.bean.Video;

import java.util.List;

public class CourseLvAdapter extends BaseAdapter<Course> {
	private static final String TAG = "CourseLvAdapter";
	/**
	 * Receiver of video taps; taps are ignored while it is null.
	 */
	private SetListeners mylistener;

	public CourseLvAdapter(Context context, List<Course> courses) {
		super(context, courses);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Course course = getItem(position);
		ViewHolder holder;
		if (view == null) {
			view = getInflater().inflate(R.layout.item_customcourse, null);
			// The cart icon in the shared row layout is hidden for this list.
			view.findViewById(R.id.iv_cart).setVisibility(View.GONE);
			holder = new ViewHolder();

			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.ivDetail = (ImageView) view.findViewById(R.id.iv_detail);
			holder.gvVideos = (GridView) view.findViewById(R.id.gv_customcurse);
			holder.llCourse = view.findViewById(R.id.ll_course);
			
			// The listener object is read here when a row is inflated, so replacing gvListener
			// later affects only rows inflated after that.
			holder.gvVideos.setOnItemClickListener(gvListener);
			holder.llCourse.setOnClickListener(llListener);
			// The header's tag is the holder, so llListener can find the row's position and grid
			// on a tap.
			holder.llCourse.setTag(holder);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.position = position;
		holder.tvName.setText(course.getS_title());
		if (course.isDetail()) {
			// Copying the course's state into the holder lets the next header tap start from what
			// is on screen.
			holder.isDetail=true;
			holder.ivDetail.setImageResource(R.drawable.detail_checked);
			holder.gvVideos.setVisibility(View.VISIBLE);
			List<Video> videos = getItem(position).getVideos();
			// The grid keeps its adapter, so a recycled row reuses it and only replaces the video
			// list.
			VideoGvAdapter adapter = (VideoGvAdapter) holder.gvVideos
					.getAdapter();
			if (adapter == null) {
				adapter = new VideoGvAdapter(getContext(), videos);
			} else {
				adapter.setData(videos);
			}
			holder.gvVideos.setAdapter(adapter);
		} else {
			holder.isDetail=false;
			holder.ivDetail.setImageResource(R.drawable.detail_unchecked);
			holder.gvVideos.setVisibility(View.GONE);
		}

		return view;
	}

	public void setGridViewListener(AdapterView.OnItemClickListener l) {
		// Replaces the field, but rows already inflated keep the listener they were given in
		// getView.
		gvListener = l;
	}
	
	private View.OnClickListener llListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			Course course = getItem(holder.position);
			// Flips the holder's copy first, then writes it to the course so the state survives
			// recycling.
			holder.isDetail=!holder.isDetail;
			course.setDetail(holder.isDetail);
			if(holder.isDetail) {
				holder.gvVideos.setVisibility(View.VISIBLE);
				holder.ivDetail.setImageResource(R.drawable.detail_checked);
				List<Video> videos = course.getVideos();
				VideoGvAdapter videoAdapter = (VideoGvAdapter) holder.gvVideos.getAdapter();
					if(videoAdapter == null) {
						videoAdapter = new VideoGvAdapter(getContext(), videos);
					} else {
						videoAdapter.setData(videos);
					}
				holder.gvVideos.setAdapter(videoAdapter);
			} else {
				holder.ivDetail.setImageResource(R.drawable.detail_unchecked);
				holder.gvVideos.setVisibility(View.GONE);
			};
		}
	};
	private AdapterView.OnItemClickListener gvListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mylistener != null) {
				// The clicked grid's own adapter holds the Video at this position.
				Adapter adapter = (Adapter) parent.getAdapter();
				Video video = (Video) adapter.getItem(position);
				mylistener.setAnotherMessage(video.getV_id());
				// The position passed is the video's index within its grid, together with this
				// outer list adapter.
				mylistener.setMessage(CourseLvAdapter.this, position);
			}
		}
	};

	class ViewHolder {
		TextView tvName;
		ImageView ivDetail;
		GridView gvVideos;
		View llCourse;
		int position;
		boolean isDetail;
	}

	public void SendMesage(SetListeners mylistener) {
		this.mylistener = mylistener;
	}

	public interface SetListeners {
		public void setMessage(Adapter adapter, int position);

		void setAnotherMessage(String id);
	};
}
