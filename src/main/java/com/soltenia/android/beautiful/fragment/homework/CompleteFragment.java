/*
 * Shows completed homework in a pull list, paged from 1, and reloads page 1 each time the fragment
 * starts. onStart, onRefresh and onLoad set t_id and call loadData. loadData requests with t_id
 * and p_id, then reads t_id again when the response arrives to decide between replacing and
 * appending. Every success builds a fresh adapter over homeworks. Failures roll t_id back for
 * later pages and show a toast when the fragment is attached.
 */
package com.soltenia.android.beautiful.fragment.homework;

import android.util.Log;
import android.widget.Toast;

import com.soltenia.android.beautiful.adapter.CompleteHomeworkAdapter;
import com.soltenia.android.beautiful.bean.Homework;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadMessage;

import java.util.List;

import org.json.JSONException;

/**
 * 已完成作业
 */
public class CompleteFragment extends BaseHomeworkFragment {
    private static final String TAG = "CompleteFragment";
    private CompleteHomeworkAdapter adapter;
    private int t_id;
    private List<Homework> homeworks;
    private String p_id;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this fragment discards appended pages and reloads
        // page 1.
        t_id = 1;
        p_id = "0";
        loadData();
    }

    private void loadData() {
        LoadMessage.loadHomeworks(t_id, p_id, new LoadMessage.OnLoadedListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response=" + result);
                try {
                    List<Homework> data = JSONParser.parseHomeworks(result);
                    getListView().setResultSize(data.size());
                    if (t_id == 1) {
                        homeworks = data;
                        getListView().onRefreshComplete();
                    } else {
                        getListView().onLoadComplete();
                        // Needs homeworks set by an earlier page-1 success; page 1 replaces the
                        // list with the parser's result instead of copying into it.
                        homeworks.addAll(data);
                        getListView().onRefreshComplete();
                    }
                    showDate();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (t_id == 1) {
                        getListView().onRefreshComplete();
                    } else {
                        getListView().onLoadComplete();
                        // A parse failure rolls back like a network failure: t_id 3 becomes 2, so
                        // the next onLoad requests page 3 again.
                        t_id--;
                    }
                }
            }

            @Override
            public void onFail(String error) {
                Log.i(TAG, "error=" + error);
                if (t_id == 1) {
                    getListView().onRefreshComplete();
                } else {
                    getListView().onLoadComplete();
                    t_id--;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showDate() {
        if (getActivity() != null) {
            // A new adapter is set on every success instead of notifying the old one.
            adapter = new CompleteHomeworkAdapter(getActivity(), homeworks);
            getListView().setAdapter(adapter);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Advances t_id to the next page and loads it with the current p_id.
        t_id++;
        loadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Back to page 1 with the current p_id.
        t_id = 1;
        loadData();
    }
}
