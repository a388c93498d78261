/*
 * Shows user search results as list rows with avatar, name, text and a follow button whose label
 * and visibility depend on each user's g_state. The caller hands in the list, may swap it later
 * with setData and may set a highlight keyword with setKeyWords. getView reads both on every bind,
 * and neither setter notifies, so the caller calls notifyDataSetChanged for a change to show. A
 * button click posts the current uid and the row's m_id, calls
 * Search_Activity.initSearchUsernameinfo and shows the response's info field in a toast.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.Search_Activity;
import com.soltenia.android.beautiful.bean.SearchUsernamebean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//用户
public class SearchAdapter extends BaseAdapter{
     
	private List<SearchUsernamebean.SearchUsername> list;
	private Context mContext;
	
	/**
	 * Highlight keyword for names; null or empty turns highlighting off.
	 */
	private String keywords;
	public SearchAdapter(Context mContext,List<SearchUsernamebean.SearchUsername> list) {
		
		this.mContext=mContext;
		this.list=list;
	}
	
	/**
	 * Only replaces the list reference; the view updates after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<SearchUsernamebean.SearchUsername> info){
		this.list=info;
	}
	
	public void setKeyWords(String keywords){
		this.keywords=keywords;
	}
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public SearchUsernamebean.SearchUsername getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHoudle houdle=null;
		// A new row is inflated once and its child views are cached in its tag. A recycled row
		// gets them back from the tag, so every view below must be rebound for this position.
		if (convertView==null) {
			houdle=new ViewHoudle();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.search_items, parent,false);
			houdle.mCircleImageView=(CircleImageView)convertView.findViewById(R.id.searchuser_bitmap);
			houdle.name=(TextView)convertView.findViewById(R.id.searchuser_name);
			houdle.content=(TextView)convertView.findViewById(R.id.searchuser_content);
			houdle.mButton=(Button)convertView.findViewById(R.id.searchuser_button);
			
			
			// A focusable button inside a list row would take the row's item clicks; making it
			// unfocusable keeps both working.
			houdle.mButton.setFocusable(false);
			
			convertView.setTag(houdle);
		}else {
			houdle=(ViewHoudle)convertView.getTag();
		}
		BitmapUtils utils=new BitmapUtils(mContext);
		utils.display(houdle.mCircleImageView, HttpUtil.piaopl+list.get(position).m_pic);
       if (!TextUtils.isEmpty(keywords)) {
		// Each character is compared with the whole keyword, so only a one-character keyword can
		// match, and each match is wrapped in a colored bold tag. Example: name abca with keyword
		// a gives both a's wrapped, with b and c left plain, and Html.fromHtml renders the result.
		char[] mychar=list.get(position).m_name.toCharArray();
		String temp="";
		for (int i = 0; i < mychar.length; i++) {
			String str=mychar[i]+"";
			if (keywords.equals(str)) {
				str="<font color='#ff1978'><b>"+str+"</b></font>";
				
			}
			temp=temp+str;
		}
		
		houdle.name.setText(Html.fromHtml(temp));
		}else {
			
			houdle.name.setText(list.get(position).m_name);
		}
		houdle.content.setText(list.get(position).m_content);
		
	// g_state "0" and "1" show the button with different labels; any other value, null included,
	// hides it. The listener is set again on every bind, so a recycled row never keeps the click
	// target of its former position.
	if ("0".equals(list.get(position).g_state)) {
		houdle.mButton.setVisibility(View.VISIBLE);
		houdle.mButton.setText("已关注");
		houdle.mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestParams params=new RequestParams();
				params.addBodyParameter("sign",HttpUtil.sign);
				params.addBodyParameter("uid",MyApplication.uid);
				params.addBodyParameter("gid",list.get(position).m_id);
				Helper.Post(HttpUtil.addguanzhuString, params, new OnHandleCallback() {
					
					@Override
					public void onSuccess(String json) {
					
						try {
							// This call runs before the response is parsed, so it happens even
							// when the JSON parsing below throws.
							Search_Activity.initSearchUsernameinfo();
							
							JSONObject object=new JSONObject(json);
							Toast.makeText(mContext, object.getString("info"), Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(String json) {
						
					}
				});
			}
		});
	}else if ("1".equals(list.get(position).g_state)) {
		
		
		houdle.mButton.setVisibility(View.VISIBLE);
		houdle.mButton.setText("+关注");
		houdle.mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestParams params=new RequestParams();
				params.addBodyParameter("sign",HttpUtil.sign);
				params.addBodyParameter("uid",MyApplication.uid);
				params.addBodyParameter("gid",list.get(position).m_id);
				Helper.Post(HttpUtil.addguanzhuString, params, new OnHandleCallback() {
					
					@Override
					public void onSuccess(String json) {
						try {
							Search_Activity.initSearchUsernameinfo();
							JSONObject object=new JSONObject(json);
							Toast.makeText(mContext, object.getString("info"), Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(String json) {
						
					}
				});
			}
		});
	}else{
		
		houdle.mButton.setVisibility(View.GONE);
	}
		return convertView;
	}

	class ViewHoudle{
		private CircleImageView mCircleImageView;//头像
		private TextView name;
		private TextView content;//内容
		private Button mButton;//关注
	}
	
}
