package com.soltenia.android.beautiful.fragment.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.MessageNumber;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;

/**
 * 消息页面. On every start it asks for the unread counts of the logged-in user and tells its
 * activity, through SetCallListener, the state the server gives: "0" when nothing is unread.
 */
public class MessageFragment extends Fragment {

	private static final String TAG = "MessageFragment";

	/** Implemented by the activity that shows the unread mark. */
	public interface SetCallListener {
		void sendMessage(String message);
	}

	private SetCallListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (SetCallListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		loadMessageNum();
	}

	private void loadMessageNum() {
		LoadMessage.loadMessageNum(new LoadMessage.OnLoadedListener() {

			@Override
			public void onSuccess(String result) {
				try {
					MessageNumber number = JSONParser.parseMessageNumber(result);
					listener.sendMessage(number.getState());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				Log.i(TAG, "error=" + error);
			}
		});
	}
}
