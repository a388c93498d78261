/*
 * Shows a list of See entries for the id passed in the "m_mid" intent extra. onCreate starts the
 * fetch through LoginAndRegist.startResolve, then finds the views and wires the listeners. The
 * network callbacks parse the response with JSONParser and install a fresh SeeAdapter on the
 * AutoListView. Pull-to-refresh and load-more both rerun the same full fetch, and the back image
 * finishes the activity.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.SeeAdapter;
import com.soltenia.android.beautiful.bean.See;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoginAndRegist;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class SeeActivity extends BaseActivity implements AutoListView.OnLoadListener,
        AutoListView.OnRefreshListener {

    private static final String TAG = "SeeActivity";
    private ImageView imageViewSee;
    private String m_mid;
    private AutoListView lvSee;
    /**
     * Each successful parse replaces this list rather than appending to it, so earlier results are
     * dropped.
     */
    private List<See> sees = new ArrayList<See>();
    protected SeeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see);
        // loadData only starts the request; its callbacks use lvSee, which initLayout assigns on
        // the next line.
        loadData();
        initLayout();
        setListeners();
    }

    /**
     * 加载数据
     */
    private void loadData() {

        Intent intent = getIntent();
        m_mid = intent.getStringExtra("m_mid");
        // The extra is read again on every call, so refresh and load-more always query the same
        // id.
        LoginAndRegist.startResolve(m_mid, new LoginAndRegist.NetWorkListener() {

            @Override
            public void onSuccess(String msg) {
                Log.i(TAG, msg);
                sees = JSONParser.parseSee(msg);
                lvSee.onRefreshComplete();
                lvSee.setResultSize(1);
                // Each response gets a new adapter instead of an update to the old one, so every
                // load shows exactly the latest list.
                adapter = new SeeAdapter(sees, SeeActivity.this);
                lvSee.setAdapter(adapter);
            }

            @Override
            public void onFail(String error) {
                Log.i("tag", "解析失败");
                // onRefreshComplete is called on both paths, so a failed request ends the refresh
                // the same way a successful one does.
                lvSee.onRefreshComplete();
                lvSee.setResultSize(1);
                Toast.makeText(SeeActivity.this, error, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 监听器
     */
    private void setListeners() {

        imageViewSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SeeActivity.this.finish();
            }
        });


        lvSee.setOnLoadListener(this);
        lvSee.setOnRefreshListener(this);
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        imageViewSee = (ImageView) findViewById(R.id.imageViewSee);
        lvSee = (AutoListView) this.findViewById(R.id.lvSee);

    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoad() {
        // Load-more reruns the whole fetch rather than requesting a further page.
        loadData();
    }

}
