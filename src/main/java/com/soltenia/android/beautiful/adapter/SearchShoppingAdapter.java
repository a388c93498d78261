/*
 * Shows product search results as rows with image, name and content text, and highlights matching
 * characters in the name when a keyword is set. setData swaps the list and setKeyWords sets the
 * keyword. Neither one notifies, so the caller calls notifyDataSetChanged afterwards.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.SearchShoppingbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SearchShoppingAdapter extends BaseAdapter{
	
	private List<SearchShoppingbean.SearchShopping> list;
	private Context mContext;
	private String keywords;
	public SearchShoppingAdapter(Context mContext,List<SearchShoppingbean.SearchShopping> list) {
		this.list=list;
		this.mContext=mContext;
	}
	 public void setData(List<SearchShoppingbean.SearchShopping> info){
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
	public SearchShoppingbean.SearchShopping getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHoudle houdle=null;
		// A new view is inflated and its three children are cached in its tag. A recycled view
		// reuses them, so all three are rebound below.
		if (convertView==null) {
			houdle=new ViewHoudle();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.searchshop_item, parent,false);
			houdle.mImageView=(ImageView)convertView.findViewById(R.id.searchgridview_imageview);
			houdle.titleTextView=(TextView)convertView.findViewById(R.id.searchgridview_titlename);
			houdle.contextTextView=(TextView)convertView.findViewById(R.id.searchgridview_price);
			convertView.setTag(houdle);
		}else {
			houdle=(ViewHoudle)convertView.getTag();
		}

		BitmapUtils utils=new BitmapUtils(mContext);
		// The image path is relative, so HttpUtil.piaopl is put in front of it to form the full
		// address.
		utils.display(houdle.mImageView, HttpUtil.piaopl+ list.get(position).s_spic);
		houdle.contextTextView.setText(list.get(position).s_content);
		
		
		// Uses the same per-character match as the user search, so only a one-character keyword
		// can match. Each matching character gets a colored bold tag before Html.fromHtml renders
		// the name. An empty or null keyword shows the plain name.
		if (!TextUtils.isEmpty(keywords)) {
			char[] mychar=list.get(position).s_name.toCharArray();
			String temp="";
			for (int i = 0; i < mychar.length; i++) {
				String str=mychar[i]+"";
				if (keywords.equals(str)) {
					str="<font color='#ff1978'><b>"+str+"</b></font>";
					
				}
				temp=temp+str;
			}
			
			houdle.titleTextView.setText(Html.fromHtml(temp));
			}else {
				
				houdle.titleTextView.setText(list.get(position).s_name);
			}
		
			return convertView;
	}
	class ViewHoudle{
		private ImageView mImageView;//图片
		private TextView titleTextView;//标题
		private TextView contextTextView;//内容
	}

}
