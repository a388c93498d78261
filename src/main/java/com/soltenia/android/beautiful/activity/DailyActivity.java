/*
 * Shows interest courses in an AutoListView that reports pull-to-refresh and load-more back to
 * this activity through its two listener interfaces. t_id counts pages: onStart and onRefresh set
 * it to 1, and onLoad increments it. loadData requests that page through LoadFind, replacing the
 * list for page 1 and appending otherwise. A failed later page decrements t_id so that the next
 * load retries it. Tapping a course opens PostVideoActivity with the course's S_id.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.InterestCourseAdapter;
import com.soltenia.android.beautiful.bean.InterestCourse;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * ClassName  DailyActivity
 */
public class  DailyActivity extends BaseActivity implements AutoListView.OnLoadListener,AutoListView.OnRefreshListener {
    private ImageButton ib_back;
    private AutoListView lvNewCourse;
    /**
     * Page to request next; reset to 1 on start or refresh.
     */
    private int t_id;
    private List<InterestCourse> interestCourses;
    private InterestCourseAdapter interestCourseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);

        //初始化控件
        initLayouts();
        setListeners();

    }

    private void setListeners() {
        // The activity itself is both listeners, so the list calls back into onRefresh and onLoad
        // below.
        lvNewCourse.setOnRefreshListener(this);
        lvNewCourse.setOnLoadListener(this);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvNewCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DailyActivity.this,PostVideoActivity.class);
                InterestCourse interestCourse = (InterestCourse) parent.getAdapter().getItem(position);
                // "is_post_id" holds the name of the other extra, "k_id", which carries the
                // clicked course's S_id.
                intent.putExtra("is_post_id","k_id");
                intent.putExtra("k_id",interestCourse.getS_id());
                startActivity(intent);
            }
        });
    }

    private void initLayouts() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        lvNewCourse = (AutoListView) findViewById(R.id.lvNewCourse);
        interestCourses = new ArrayList<InterestCourse>();
        interestCourseAdapter = new InterestCourseAdapter(this, interestCourses);
        lvNewCourse.setPageSize(5);
        lvNewCourse.setAdapter(interestCourseAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        t_id = 1;
        // 加载数据
        loadData();
    }

    private void loadData() {
        // Captured so the callback can tell a refresh response from a load-more response, even if
        // t_id changes while the request is in flight.
        final int page = t_id;
        LoadFind.loadInterest(page, new LoadFind.OnLoadedListener() {

            @Override
            public void onSuccess(String json) {
                try {
                    List<InterestCourse> data = JSONParser.parseInterestCourses(json);
                    // The result size is handed to the list before it completes, and only on
                    // success; the failure paths skip it.
                    lvNewCourse.setResultSize(data.size());
                    // The page number is the one captured when the request was sent.
                    if (page == 1) {
                        // For page 1 the list is cleared and refilled in the same callback, so no
                        // empty state shows in between.
                        lvNewCourse.onRefreshComplete();
                        interestCourses.clear();
                    } else {
                        lvNewCourse.onLoadComplete();
                    }
                    interestCourses.addAll(data);
                    interestCourseAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadFailed(page);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    onLoadFailed(page);
                }
            }

            @Override
            public void onFail(String error) {
                onLoadFailed(page);
                Toast.makeText(DailyActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Example: t_id is 4 and page 4 fails, so t_id drops to 3 and the next onLoad requests page 4
     * again. If a refresh has already reset t_id to 1, it differs from 4 and is left alone. A
     * failure on page 1 just ends the refresh.
     */
    private void onLoadFailed(int page) {
        if (page == 1) {
            lvNewCourse.onRefreshComplete();
        } else {
            lvNewCourse.onLoadComplete();
            if (t_id == page) {
                t_id--;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reset before loading so that the response is treated as page 1 and replaces the rows
        // instead of appending.
        t_id = 1;
        loadData();
    }

    @Override
    public void onLoad() {
        // t_id is incremented before the request, so the page captured for it is 2 or more and
        // the response appends.
        t_id++;
        loadData();
    }
}
