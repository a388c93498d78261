/*
 * Loads the packages for the id in MyApplication.pid, shows them in a list and opens a course
 * screen when a row is tapped. A single request is made from onActivityCreated. Its response fills
 * mlList for the adapter and is also parsed by hand into lesson entries in list. The adapter is
 * created through the handler message 0x111.
 */
package com.soltenia.android.beautiful.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.CoursecoverActivity;
import com.soltenia.android.beautiful.adapter.TaocanTestAdapter;
import com.soltenia.android.beautiful.bean.TaocanItembean;
import com.soltenia.android.beautiful.bean.Taocantests;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐讲解
 *
 */
public class TaocanTestFragment extends Fragment implements AdapterView.OnItemClickListener{
  /**
   * Injected in onCreateView, before onActivityCreated sets its listener and selector.
   */
  @ViewInject(R.id.taocantest_listview)
    private ListView mlListView;
    private TaocanTestAdapter adapter;
    /**
     * Packages shown in the list, indexed by row position in onItemClick.
     */
    private List<Taocantests.Taocanming> mlList=new LinkedList<>();
    /**
     * Lessons flattened from every package's "son" array, appended in response order.
     */
    private List<TaocanItembean> list=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taocantest_fragment,container,false);
        ViewUtils.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initInfomaction();
        mlListView.setOnItemClickListener(this);
        // A transparent selector hides the pressed-row highlight.
        mlListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Posts sign, pid and uid; the response carries packages under "son", each with its own
     * lessons under "son".
     */
    private void initInfomaction() {
    	RequestParams params = new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("pid", MyApplication.pid);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.homeTaocanString, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				// Prints the raw response to standard out.
				System.out.println((json)+"--json--");
				Taocantests shop = Helper.jsonToBean(json, Taocantests.class);
				// Cleared first, since a recreated view requests again on the same fragment.
				mlList.clear();
				mlList.addAll(shop.son);
				// The adapter rebuild is queued before lesson parsing, so a parse failure still
				// leaves the packages shown.
				handler.sendEmptyMessage(0x111);
				try {
					JSONObject jsonObject=new JSONObject(json);
					String sonobject=jsonObject.getString("son");

					JSONArray array=new JSONArray(sonobject);

					// Each package's own "son" array holds its lessons. A missing key throws
					// JSONException and stops the lesson parsing.
					for (int i = 0; i < array.length(); i++) {
						
						JSONObject course=array.getJSONObject(i);
						String sonj=course.getString("son");
						
						JSONArray array2=new JSONArray(sonj);
						for (int j = 0; j < array2.length(); j++) {
							JSONObject jsonObject1=array2.getJSONObject(j);
							TaocanItembean itembean=new TaocanItembean();
							itembean.setS_id(jsonObject1.getString("s_id"));
							itembean.setS_title(jsonObject1.getString("s_title"));
							itembean.setS_videotime(jsonObject1.getString("s_videotime"));
							list.add(itembean);
						}
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String json) {
				
			}
		});

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(getActivity(), CoursecoverActivity.class);
		// Sends the tapped package's p_id with type "0"; position maps onto mlList because the
		// adapter is built over it.
		intent.putExtra("pid", mlList.get(position).p_id);
		intent.putExtra("type","0");
		startActivity(intent);
	}
	/**
	 * A no-argument Handler bound to the creating thread's looper; each 0x111 message builds a new
	 * TaocanTestAdapter over mlList and sets it on the list.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==0x111){
				adapter=new TaocanTestAdapter(getActivity(), mlList);
				mlListView.setAdapter(adapter);
				
			}
		};	
	};
}
