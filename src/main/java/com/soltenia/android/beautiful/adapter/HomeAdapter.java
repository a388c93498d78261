/*
 * Fills home-page rows from HomeListbeans entries with a picture, a course name, a fixed
 * satisfaction line and a learner count. The entry's p_type chooses between two layouts. For
 * p_type "0" the row shows the teacher's name and avatar. For any other p_type it shows a price
 * and hides the avatar. When a keyword is set with setKeyWords, the characters of p_name that
 * equal it are wrapped in coloured bold HTML. Rendering a p_type "0" row also writes that entry's
 * m_id into the shared MyApplication.mid.
 */
package com.soltenia.android.beautiful.adapter;

import android.annotation.SuppressLint;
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
import com.soltenia.android.beautiful.bean.HomeListbean;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 主页adapter
 * @ClassName: HomeAdapter
 */
public class HomeAdapter extends BaseAdapter{

	private Context context;
	private List<HomeListbean.HomeListbeans> listbeans;
	private String keywords;
	

	public HomeAdapter(Context context, List<HomeListbean.HomeListbeans> listbeans) {
		super();
		this.context=context;
		this.listbeans=listbeans;
	}
	/**
	 * Swaps the list without calling notifyDataSetChanged, so callers trigger the redraw
	 * themselves.
	 */
	public void setData(List<HomeListbean.HomeListbeans> listbeans) {
		this.listbeans=listbeans;
	}
	
	/**
	 * Used only at bind time; set it before the list redraws for highlighting to apply.
	 */
	public void setKeyWords(String keyword) {
		this.keywords=keyword;
	}
	
	@Override
	public int getCount() {
		return listbeans.size();
	}

	@Override
	public HomeListbean.HomeListbeans getItem(int position) {
		return listbeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder houlder;
		if(convertView==null){
			houlder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.home_listview_item, null,false);
			houlder.mImageView=(ImageView)convertView.findViewById(R.id.home_ImageVIew);
			houlder.courseNameTextView=(TextView)convertView.findViewById(R.id.home_coursename);
			houlder.mCircleImageView=(CircleImageView)convertView.findViewById(R.id.home_CircleImageView);
			houlder.nameTextView=(TextView)convertView.findViewById(R.id.home_name);
			houlder.hotTextView=(TextView)convertView.findViewById(R.id.home_hot);
			houlder.numbertTextView=(TextView)convertView.findViewById(R.id.home_number);
			convertView.setTag(houlder);
		}else{
			houlder=(ViewHolder)convertView.getTag();
		}
		BitmapUtils bitmapUtils=new BitmapUtils(context);
		bitmapUtils.display(houlder.mImageView, HttpUtil.piaopl+listbeans.get(position).p_pic);
		houlder.hotTextView.setText("100%的满意度");
		// Shows kjsum wrapped between a leading space and the learned suffix, as in " 12 人已学" for
		// 12.
		houlder.numbertTextView.setText(" "+listbeans.get(position).kjsum+" 人已学");
		
		if ("0".equals(listbeans.get(position).p_type)) {
			houlder.mCircleImageView.setVisibility(View.VISIBLE);
			// Runs on every bind of such a row, so mid ends up holding the m_id of whichever
			// p_type "0" row was drawn last.
			MyApplication.mid=listbeans.get(position).m_id;
			if(!TextUtils.isEmpty(keywords)){
				// Compares each single character against the whole keyword, so only a
				// one-character keyword can match. With keyword "a" and p_name "bab", name becomes
				// "b" + "<font color='#ff1978'><b>a</b></font>" + "b".
				char[] chars=listbeans.get(position).p_name.toCharArray();
				String name="";
				for (int i = 0; i < chars.length; i++) {
					String t=""+chars[i];
					if(keywords.equals(t)){
						t="<font color='#ff1978'><b>"+t+"</b></font>";
					}
					name+=t;					
				}
				
				houlder.courseNameTextView.setText(Html.fromHtml(name));
			}else{
				houlder.courseNameTextView.setText(listbeans.get(position).p_name);
			}
			
			
			houlder.nameTextView.setText(listbeans.get(position).m_name);
			BitmapUtils bitmapUtils2=new BitmapUtils(context);
			bitmapUtils2.display(houlder.mCircleImageView, HttpUtil.piaopl+listbeans.get(position).m_pic);
		
		}else {
			// While a keyword is set, this branch shows the highlighted name without the "[套餐]"
			// prefix that the plain path adds.
			if(!TextUtils.isEmpty(keywords)){
				char[] chars=listbeans.get(position).p_name.toCharArray();
				String name="";
				for (int i = 0; i < chars.length; i++) {
					String t=""+chars[i];
					if(keywords.equals(t)){
						t="<font color='#ff1978'><b>"+t+"</b></font>";
					}
					name+=t;					
				}
				houlder.courseNameTextView.setText(Html.fromHtml(name));
			}else{
				houlder.courseNameTextView.setText("[套餐]"+listbeans.get(position).p_name);
			}
			
			// The name slot holds the price here, prefixed with the currency sign.
			houlder.nameTextView.setText("￥ "+listbeans.get(position).p_price);
			
			// Hidden because recycled rows may have shown the avatar for a p_type "0" entry.
			houlder.mCircleImageView.setVisibility(View.GONE);	
		}
		
		return convertView;
	}
	class ViewHolder{
		private ImageView mImageView;
		private TextView courseNameTextView,nameTextView,hotTextView,numbertTextView;
		private CircleImageView mCircleImageView;
	}
}
