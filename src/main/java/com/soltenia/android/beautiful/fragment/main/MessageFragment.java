/*
 * Builds a page of six message entries, each with a count view and a clickable row. onAttach keeps
 * the host activity as the SetCallListener, which loadMessageNum reaches once the counts arrive.
 * Each start asks LoadMessage for the counts, JSONParser parses them, and each count goes through
 * showNumber to its row. The click listener maps each row id to the activity that lists that kind
 * of message.
 */
package com.soltenia.android.beautiful.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.message.CommentmessageActivity;
import com.soltenia.android.beautiful.activity.message.EventmessageActivity;
import com.soltenia.android.beautiful.activity.message.MyhomeworkActivity;
import com.soltenia.android.beautiful.activity.message.NotifyActivity;
import com.soltenia.android.beautiful.activity.message.OrderassistantActivity;
import com.soltenia.android.beautiful.activity.message.TeacherGuidanceActivity;
import com.soltenia.android.beautiful.bean.MessageNumber;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;

/**
 * 消息页面. On every start it asks for the unread counts of the logged-in user, shows each beside
 * its entry and tells its activity, through SetCallListener, the state the server gives: "0" when
 * nothing is unread. Each entry opens its list.
 */
public class MessageFragment extends Fragment {

	private static final String TAG = "MessageFragment";

	/** Implemented by the activity that shows the unread mark. */
	public interface SetCallListener {
		/**
		 * Receives the state field of the parsed counts, once per successful load.
		 */
		void sendMessage(String message);
	}

	private SetCallListener listener;
	private TextView tvTeacherGuidance;
	private TextView tvHomework;
	private TextView tvCommentMessage;
	private TextView tvNotifyMessage;
	private TextView tvOrderassistance;
	private TextView tvEventmessage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement SetCallListener; any other activity makes this cast
		// throw ClassCastException when the fragment attaches.
		listener = (SetCallListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, null);
		tvTeacherGuidance = (TextView) view.findViewById(R.id.tvTeacherGuidance);
		tvHomework = (TextView) view.findViewById(R.id.tvHomework);
		tvCommentMessage = (TextView) view.findViewById(R.id.tvCommentMessage);
		tvNotifyMessage = (TextView) view.findViewById(R.id.tvNotifyMessage);
		tvOrderassistance = (TextView) view.findViewById(R.id.tvOrderassistance);
		tvEventmessage = (TextView) view.findViewById(R.id.tvEventmessage);
		// One listener serves all six rows and tells them apart by view id.
		OnClickListener l = new OnClickListener();
		view.findViewById(R.id.layoutTeacherGuidance).setOnClickListener(l);
		view.findViewById(R.id.layoutHomework).setOnClickListener(l);
		view.findViewById(R.id.layoutCommentMessage).setOnClickListener(l);
		view.findViewById(R.id.layoutNotifyMessage).setOnClickListener(l);
		view.findViewById(R.id.layoutOrderassistance).setOnClickListener(l);
		view.findViewById(R.id.layoutEventmessage).setOnClickListener(l);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Counts are asked for again on each start, so coming back from a message list can update
		// them.
		loadMessageNum();
	}

	private void loadMessageNum() {
		LoadMessage.loadMessageNum(new LoadMessage.OnLoadedListener() {

			@Override
			public void onSuccess(String result) {
				try {
					MessageNumber number = JSONParser.parseMessageNumber(result);
					// zd 指导 and zy 作业, as the entries of the page
					showNumber(tvTeacherGuidance, number.getZdcount());
					showNumber(tvHomework, number.getZycount());
					showNumber(tvCommentMessage, number.getPlcount());
					showNumber(tvNotifyMessage, number.getTzcount());
					showNumber(tvOrderassistance, number.getDdcount());
					showNumber(tvEventmessage, number.getHdcount());
					listener.sendMessage(number.getState());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String error) {
				// A failed request only logs; the counts and the activity's mark stay as they
				// were.
				Log.i(TAG, "error=" + error);
			}
		});
	}

	/** A count of "0" shows nothing. */
	private void showNumber(TextView tv, String count) {
		tv.setText(count);
		// Only the exact string "0" hides the view; "" and null show an empty view, and "3" shows
		// 3.
		tv.setVisibility("0".equals(count) ? View.GONE : View.VISIBLE);
	}

	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Class<?> target = null;
			switch (v.getId()) {
			case R.id.layoutTeacherGuidance:
				target = TeacherGuidanceActivity.class;
				break;
			case R.id.layoutHomework:
				target = MyhomeworkActivity.class;
				break;
			case R.id.layoutCommentMessage:
				target = CommentmessageActivity.class;
				break;
			case R.id.layoutNotifyMessage:
				target = NotifyActivity.class;
				break;
			case R.id.layoutOrderassistance:
				target = OrderassistantActivity.class;
				break;
			case R.id.layoutEventmessage:
				target = EventmessageActivity.class;
				break;
			// A click from any other view starts nothing.
			default:
				return;
			}
			startActivity(new Intent(getActivity(), target));
		}
	}
}
