package com.soltenia.android.beautiful.fragment.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.beautiful.R;

/**
 * 视频的商品页. No call of the app gives the goods of a course video, so the page shows its layout
 * only.
 */
public class GoodsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_goods, null);
	}
}
