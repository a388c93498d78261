/*
 * Shows a paged list of people, either followed users or fans, from the endpoint passed in the
 * "url" extra. ConcernInfo loads page 1 and replaces the list; load-more sends the page value "p"
 * from the last reply and appends the result. The endpoint, page, list, adapter and refresh layout
 * are static, so the static ConcernInfo can reach them and every instance shares them. onDestroy
 * nulls the adapter and layout, and the callbacks null-check them before updating the UI.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyconcernAdapter;
import com.soltenia.android.beautiful.bean.Guanzhubean;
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
 * 我关注的、我的粉丝
 *
 */
public class Myconcern_Activity extends Activity {

    @ViewInject(R.id.concern_listview)
    private ListView listView;

    /**
     * Static adapter, null-checked in callbacks because onDestroy can clear it before a reply
     * arrives.
     */
    private   static  MyconcernAdapter  adapter;

    /**
     * Static so the static ConcernInfo can end the refresh animation; cleared in onDestroy.
     */
    @ViewInject(R.id.My_concernListview)
    private static PullToRefreshLayout   pullToRefreshLayout;

    @ViewInject(R.id.titlebar_info)
    private ImageButton leftImageButton;    //左边按钮
    @ViewInject(R.id.titlebar_seclent)
    private ImageButton rightImageButton;   //右边按钮
    @ViewInject(R.id.titlebar_textview)
    private TextView mTitleTextView;//标题栏

    /**
     * Static endpoint, replaced by each onCreate, so opening a second instance changes the URL for
     * both.
     */
    private static String urlString;

    /**
     * Only the item count of the most recent load-more page.
     */
    private int num;

    /**
     * "1" selects the follows title; any other value, including null, selects the fans title.
     */
    private String  fals;   //标识是关注的还是粉丝的

    /**
     * The "p" value from the last reply, sent by load-more. It is null until the first successful
     * reply.
     */
    private   static  String pageString;
    /**
     * Static list that outlives the activity; a page-1 reply clears it before refilling.
     */
    private static List<Guanzhubean.Guanzhus> list = new LinkedList<Guanzhubean.Guanzhus>();
    /**
     * Result codes passed to refreshFinish.
     */
    public static int SUCCEED = 0;
    public static int FAIL = 1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myconcern_layout);
        ViewUtils.inject(this);

        Intent intent = getIntent();
        // Must be set before ConcernInfo runs, since that method posts to urlString.
        urlString =  intent.getStringExtra("url");
        fals =  intent.getStringExtra("fals");
        initView();
        ConcernInfo();
        Moreinfomation();
        // The adapter wraps the static list itself, so adding to the list and then calling notify
        // shows the new rows.
        adapter = new MyconcernAdapter(this,list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


    @Override
    protected void onDestroy() {
        // Clears the statics only when this instance's ListView still holds the current adapter,
        // so a later instance that replaced them keeps its own.
        if (listView.getAdapter() == adapter) {
            adapter = null;
            pullToRefreshLayout = null;
        }
        super.onDestroy();
    }


    private void Moreinfomation() {

        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                ConcernInfo();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayouts) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("sign", HttpUtil.sign);
                params.addBodyParameter("uid", MyApplication.uid);
                // Asks for the page named by the last reply rather than counting pages locally.
                params.addBodyParameter("p", pageString);

                Helper.Post(urlString, params, new OnHandleCallback() {
                    @Override
                    public void onSuccess(String json) {

                        if (pullToRefreshLayout != null) pullToRefreshLayout.refreshFinish(SUCCEED);

                        Guanzhubean data = Helper.jsonToBean(json, Guanzhubean.class);
                        // Appends to the current rows; repeated load-more keeps growing the list.
                        list.addAll(data.data);
                        num = data.data.size();


                        if (num == 0) {
                            // A zero-item page shows the "all loaded" toast. A duration of 0 is
                            // Toast.LENGTH_SHORT.
                            Toast.makeText(Myconcern_Activity.this, "已加载全部", 0).show();

                        } else {
                            Toast.makeText(Myconcern_Activity.this, "加载成功……", 0).show();

                        }
                        try {
                            JSONObject object = new JSONObject(json);
                            // If "p" is missing, the JSONException leaves pageString unchanged, so
                            // the next load-more asks for the same page again.
                            pageString = object.getString("p");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure only ends the spinner; the list is left as it was.
                        if (pullToRefreshLayout != null) pullToRefreshLayout.refreshFinish(FAIL);

                    }
                });

            }
        });

    }

    private void initView() {
        leftImageButton.setImageResource(R.drawable.fanhui);
        mTitleTextView.setVisibility(View.VISIBLE);
        // Comparing with "1".equals also handles a null extra without throwing.
        if ("1".equals(fals)){
            mTitleTextView.setText("我的关注");
        }else {
            mTitleTextView.setText("我的粉丝");
        }
        rightImageButton.setVisibility(View.GONE);

        leftImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    /**
     * Static first-page load, used by onCreate and by pull-to-refresh.
     */
    public static void  ConcernInfo() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("sign", HttpUtil.sign);
        params.addBodyParameter("uid", MyApplication.uid);
        params.addBodyParameter("p", "1");

        Helper.Post(urlString, params, new OnHandleCallback() {
            @Override
            public void onSuccess(String json) {
                System.out.println(json);
                if (pullToRefreshLayout != null) pullToRefreshLayout.refreshFinish(SUCCEED);
                Guanzhubean data = Helper.jsonToBean(json, Guanzhubean.class);
                // Clearing before adding makes a refresh replace the rows instead of duplicating
                // them.
                list.clear();
                list.addAll(data.data);
                if (adapter != null) adapter.notifyDataSetChanged();
                try {
                    JSONObject object = new JSONObject(json);
                    pageString = object.getString("p");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String json) {
                if (pullToRefreshLayout != null) pullToRefreshLayout.refreshFinish(FAIL);
            }
        });
    }
}
