/*
 * Shows the logged-in user's own posts from HttpUtil.MyDongtai, using the same paging scheme as
 * the follow list but with instance fields. intiView creates the adapter over mList before
 * initGuanzhuInfo requests page 1, because the callbacks call it without a null check.
 * Pull-to-refresh reloads page 1, and load-more appends the page named by the last reply's "p".
 * Tapping a row stores that post's id and picture in MyApplication statics and opens
 * TtqContent_Activity with the row's fields as extras.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MytidingsAdapter;
import com.soltenia.android.beautiful.bean.TtqGuanzhubean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.PullToRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的动态
 *
 */
public class Mytidings_Activity extends Activity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.tidings_listview)
    private ListView listView;

    @ViewInject(R.id.My_tidingsListview)
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Created in intiView over mList; later changes to mList appear after notifyDataSetChanged.
     */
    private MytidingsAdapter listadapter;

    @ViewInject(R.id.titlebar_info)
    private ImageButton leftImageButton;    //左边按钮
    @ViewInject(R.id.titlebar_seclent)
    private ImageButton rightImageButton;   //右边按钮
    @ViewInject(R.id.titlebar_textview)
    private TextView mTitleTextView;//标题栏

    /**
     * Item count of the latest load-more page, used to choose the toast.
     */
    private int num;

    /**
     * Page value "p" from the last reply; null until the first success.
     */
    private String pageString;

    /**
     * Result codes passed to refreshFinish.
     */
    public int SUCCEED = 0;
    public int FAIL = 1;
    /**
     * Backing list shared with listadapter. Load-more appends to it, and a page-1 load replaces
     * it.
     */
    private List<TtqGuanzhubean.TtqGuanzhu> mList = new LinkedList<TtqGuanzhubean.TtqGuanzhu>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytidings_layout);
        ViewUtils.inject(this);
        // Must run before initGuanzhuInfo, whose callback calls listadapter without a null check.
        intiView();
        initGuanzhuInfo();
        MoreInfomations();
        listView.setOnItemClickListener(this);
    }

    private void MoreInfomations() {

        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                initGuanzhuInfo();
            }

            // The parameter shadows the field, so the callbacks below end the refresh on the
            // layout passed to this listener.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("sign", HttpUtil.sign);
                params.addBodyParameter("uid", MyApplication.uid);
                // Sends the page value from the previous reply; if no reply has succeeded yet, it
                // is null.
                params.addBodyParameter("p", pageString);


                Helper.Post(HttpUtil.MyDongtai, params, new OnHandleCallback() {
                    @Override
                    public void onSuccess(String json) {

                        pullToRefreshLayout.refreshFinish(SUCCEED);

                        TtqGuanzhubean data = Helper.jsonToBean(json, TtqGuanzhubean.class);
                        // Counted before appending. A zero-item page leaves the list unchanged and
                        // shows "all loaded"; a duration of 0 is Toast.LENGTH_SHORT.
                        num = data.data.size();
                        mList.addAll(data.data);
                        listadapter.notifyDataSetChanged();

                        if (num == 0) {
                            Toast.makeText(Mytidings_Activity.this, "已加载全部", 0).show();

                        } else {
                            Toast.makeText(Mytidings_Activity.this, "加载成功……", 0).show();

                        }
                        try {
                            JSONObject object = new JSONObject(json);
                            // A missing "p" keeps the old pageString, so the next load-more
                            // repeats that page.
                            pageString = object.getString("p");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String json) {
                        // Unlike a failed page-1 load, a failed load-more also shows a network
                        // toast.
                        pullToRefreshLayout.refreshFinish(FAIL);
                        Toast.makeText(Mytidings_Activity.this, "数据加载失败，请检查网络……", 0).show();


                    }
                });

            }
        });

    }

    private void intiView() {

        listadapter = new MytidingsAdapter(this, mList);
        // The adapter receives the ListView as well as the data list.
        listadapter.setListView(listView);
        listView.setAdapter(listadapter);

        leftImageButton.setImageResource(R.drawable.fanhui);
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("我的动态");
        rightImageButton.setVisibility(View.GONE);

        leftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Loads page 1; called at start and on pull-to-refresh.
     */
    public void initGuanzhuInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("sign", HttpUtil.sign);
        params.addBodyParameter("uid", MyApplication.uid);
        params.addBodyParameter("p", "1");

        Helper.Post(HttpUtil.MyDongtai, params, new OnHandleCallback() {
            @Override
            public void onSuccess(String json) {
                System.out.println(json + "--------------");
                pullToRefreshLayout.refreshFinish(SUCCEED);
                TtqGuanzhubean data = Helper.jsonToBean(json, TtqGuanzhubean.class);
                // Clearing first makes a refresh replace the rows rather than duplicate them.
                mList.clear();
                mList.addAll(data.data);
                listadapter.notifyDataSetChanged();
                try {
                    JSONObject object = new JSONObject(json);
                    pageString = object.getString("p");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String json) {
                pullToRefreshLayout.refreshFinish(FAIL);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses position directly as the index into mList. The post id and picture go into
        // MyApplication statics, and the other fields go into intent extras.
        MyApplication.s_sid = mList.get(position).s_id;
        MyApplication.s_pic = mList.get(position).s_pic;
        Intent intent = new Intent();
        intent.setClass(this, TtqContent_Activity.class);
        intent.putExtra("s_content", mList.get(position).s_content);
        intent.putExtra("s_addtime", mList.get(position).s_addtime);
        intent.putExtra("m_pic", mList.get(position).m_pic);
        intent.putExtra("m_name", mList.get(position).m_name);
        intent.putExtra("son_num", mList.get(position).son_num);
        // The "prr" extra is added only when s_pic has at least two characters. For example, an
        // s_pic of "ab" includes it, while "a" or "" omits it.
        if (mList.get(position).s_pic.length() >= 2) {
            intent.putExtra("prr", mList.get(position).prr);
        }
        startActivity(intent);

    }
}
