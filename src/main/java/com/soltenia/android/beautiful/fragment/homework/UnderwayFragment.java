/*
 * Loads one page of current homework each time the fragment starts and shows it in the list; it
 * has no refresh or paging handling of its own. The request uses page 1 and p_id "1", and the
 * parsed result replaces homeworks before a new adapter is set.
 */
package com.soltenia.android.beautiful.fragment.homework;

import android.util.Log;
import android.widget.Toast;

import com.soltenia.android.beautiful.adapter.UnderwayHomeworkAdapter;
import com.soltenia.android.beautiful.bean.Homework;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;

import java.util.List;

import org.json.JSONException;

/**
 * 当前作业
 *
 */
public class UnderwayFragment extends BaseHomeworkFragment {
    private static final String TAG = "UnderwayFragment";
    private UnderwayHomeworkAdapter adapter;
    private List<Homework> homeworks;

    @Override
    public void onStart() {
        super.onStart();
        int t_id = 1;
        String p_id = "1";
        LoadMessage.loadHomeworks(t_id, p_id, new LoadMessage.OnLoadedListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response=" + result);
                try {
                    // Replaced, not appended, so each start shows only the latest page 1; a parse
                    // failure only prints the stack trace.
                    homeworks = JSONParser.parseHomeworks(result);
                    showDate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                Log.i(TAG, "error=" + error);
                // The toast needs a context, so it is skipped when the fragment is detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showDate() {
        // As in CompleteFragment: nothing is shown once the fragment is detached.
        if (getActivity() != null) {
            adapter = new UnderwayHomeworkAdapter(getActivity(), homeworks);
            getListView().setAdapter(adapter);
        }
    }


}
