/*
 * Shows the shopping cart rows and turns each row's minus, plus and delete buttons into update
 * requests to the server. Two parallel lists share positions: shopList holds the items, and list
 * holds one map per row whose flag entry says whether the row is checked, so both must keep the
 * same order and length. A count change goes through countChanged, which adjusts ShoppingCart's
 * static running total for checked rows, and then Shopinfo reloads the cart, replaces shopList in
 * place and recomputes myallPrice. Prices are kept in cents inside the code and turned back by
 * ShoppingCart.yuan for requests and display.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.ShoppingCart;
import com.soltenia.android.beautiful.bean.ShopingChartbean;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter{
	
	public  Context mContext;
	private List<ShopingChartbean.ShopingChart> shopList;
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Holds the most recently bound row, and getView reassigns it on every call; the click
	 * listeners read the captured numTextView and position instead.
	 */
	ViewHoudles houdle=null;	
	ShoppingCart mDate;	
	/**
	 * Static. Shopinfo sets it to the sum of the unit price times the count over all items, in
	 * cents.
	 */
	public static int myallPrice;
	
public ShoppingCartAdapter(Context mContext,List<ShopingChartbean.ShopingChart> shopList,ArrayList<HashMap<String, String>> list) {
		this.mContext=mContext;
		this.shopList=shopList;
		this.list=list;
		// A fresh ShoppingCart instance, read only for its total in getView.
		mDate = new ShoppingCart();
	}
	 

	@Override
	public int getCount() {
		
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
	
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			
			 houdle=new ViewHoudles();
			// Records the position this view was first inflated for; it is not updated when the
			// view is recycled.
			houdle.postion=position;
			convertView=LayoutInflater.from(mContext).inflate(R.layout.shopping_item, parent,false);
			houdle.mCheckBox=(CheckBox)convertView.findViewById(R.id.shopitem_checkbox);
			houdle.mImageView=(ImageView)convertView.findViewById(R.id.shopitem_imageview);
		    houdle.mTitle=(TextView)convertView.findViewById(R.id.shopitem_titlename);
			houdle.mPrice=(TextView)convertView.findViewById(R.id.shopitem_price);
			houdle.jianButton=(Button)convertView.findViewById(R.id.shopitem_numjian);
			houdle.mNums=(TextView)convertView.findViewById(R.id.shopitem_nums);
			houdle.mAddButton=(Button)convertView.findViewById(R.id.shopitem_addnum);
			houdle.mSize=(TextView)convertView.findViewById(R.id.shopitem_size);
			houdle.mImageButton=(ImageButton)convertView.findViewById(R.id.shopitem_del);
			convertView.setTag(houdle);
		    // The holder is also set as the tag of both count buttons and the count view, so any
		    // of them leads back to the whole row.
		    houdle.mAddButton.setTag(houdle);
		    houdle.jianButton.setTag(houdle);
		    houdle.mNums.setTag(houdle);
		}else {
			houdle=(ViewHoudles)convertView.getTag();
		}
		 // Final so the three listeners below read this row's count view. The displayed count, set
		 // from c_count, is the base for every change.
		 final TextView numTextView=houdle.mNums;
		// Unfocusable buttons let the row still take list item clicks.
		houdle.jianButton.setFocusable(false);
	    houdle.mAddButton.setFocusable(false);
		houdle.mImageButton.setFocusable(false);
		
		// The checked state comes from the map at the same index: only the string true checks the
		// box, and the map must contain a flag key.
		houdle.mCheckBox.setChecked(list.get(position).get("flag").equals("true"));
		// Copies mDate's total into the shared MyApplication.allSon on every row bind.
		MyApplication.allSon=mDate.total;
	    houdle.mTitle.setText(shopList.get(position).s_name);
	    houdle.mNums.setText(shopList.get(position).c_count);
	    houdle.mPrice.setText("￥"+shopList.get(position).s_newprice);
	    houdle.mSize.setText("规格："+shopList.get(position).c_size);
	   
		BitmapUtils bitmapUtils=new BitmapUtils(mContext);
		bitmapUtils.display(houdle.mImageView,HttpUtil.piaopl+shopList.get(position).s_spic);
		//数量减法
		houdle.jianButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				String testnum=numTextView.getText().toString();
				int allnum=Integer.parseInt(testnum);
				// A count of 1 is the floor: the click sends nothing and leaves the count as it
				// is.
				if(allnum==1){
					numTextView.setText(allnum+"");
					return;
				}else {
					allnum-=1;
				}
				
				double pri=shopList.get(position).s_newprice;
				
				// The price is taken in cents. Example: 19.9 becomes 1990, and with a new count of
				// 3, allprice is 59.70.
				int pr=ShoppingCart.cents(pri);
				
				
				int allprice=allnum*pr;
				
				RequestParams params=new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				params.addBodyParameter("cid", shopList.get(position).c_id);
				params.addBodyParameter("allprice",ShoppingCart.yuan(allprice));
				params.addBodyParameter("type", "other");
				params.addBodyParameter("count", allnum+"");
				// The request carries the new count and its line total. The local count changes
				// only once the server answers, in countChanged.
				Helper.Post(HttpUtil.upDateShopString, params, countChanged(position, allnum));
				
			}
		});
		//数量加法
		Button mButton = houdle.mAddButton;
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

				String testnum=numTextView.getText().toString();
				// There is no upper bound, so each click asks for the shown count plus one.
				// Example: a shown count of 2 at 5.0 gives count 3 and allprice 1500 cents.
				int allnum=Integer.parseInt(testnum)+1;
				

				double pri=shopList.get(position).s_newprice;
				
				int pr=ShoppingCart.cents(pri);
				
				int allprice=allnum*pr;
				
				RequestParams params=new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				params.addBodyParameter("cid", shopList.get(position).c_id);
				params.addBodyParameter("allprice",ShoppingCart.yuan(allprice));
				params.addBodyParameter("type", "other");
				params.addBodyParameter("count", allnum+"");
				Helper.Post(HttpUtil.upDateShopString, params, countChanged(position, allnum));

		 }
		});
		//删除数据
		houdle.mImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String testnum=numTextView.getText().toString();
				System.out.println(testnum+"---delnum---");
				int allnum=Integer.parseInt(testnum);
				double pri=shopList.get(position).s_newprice;
				
				int pr=ShoppingCart.cents(pri);
				System.out.println(pr+"---delpr---");
				int allprice=allnum*pr;
				
				RequestParams params=new RequestParams();
				params.addBodyParameter("sign", HttpUtil.sign);
				params.addBodyParameter("uid", MyApplication.uid);
				params.addBodyParameter("cid", shopList.get(position).c_id);
				params.addBodyParameter("allprice",ShoppingCart.yuan(allprice));
				// The type del marks this request as a deletion and sends the shown count and its
				// line total.
				params.addBodyParameter("type", "del");
				params.addBodyParameter("count", allnum+"");
				Helper.Post(HttpUtil.upDateShopString, params, new OnHandleCallback() {
					
					@Override
					public void onSuccess(String json) {
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
						// After a delete the cart is reloaded, which refreshes the rows and
						// myallPrice.
						Shopinfo();
						
					}
					
					@Override
					public void onFailure(String json) {
						
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * The answer to a count change of row position to newCount, for both the - and the + button.
	 */
	private OnHandleCallback countChanged(final int position, final int newCount) {
		// Captures the item at request time, so the answer updates that object even if Shopinfo
		// has refilled the list in the meantime.
		final ShopingChartbean.ShopingChart item=shopList.get(position);
		return new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				// When the row is checked, the running total moves by the unit price in cents
				// times the change in count that the server accepted.
				if (list.get(position).get("flag").equals("true")) {
					double pris=item.s_newprice;
					int prs=ShoppingCart.cents(pris);
					// The change is measured against the old c_count, so this must run before
					// c_count is overwritten below. Example: 19.9 going from 2 to 3 adds 1990
					// cents.
					ShoppingCart.allson+=(newCount-Integer.parseInt(item.c_count))*prs;
					ShoppingCart.allPrice.setText("总价：￥"+ShoppingCart.yuan(ShoppingCart.allson));
				}
				// The new count is stored locally, and then Shopinfo reloads the cart from the
				// server.
				item.c_count=newCount+"";
				Shopinfo();
				notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(String json) {
				Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
			}
		};
	}

	/**
	 * Fetches the current user's cart and rebuilds the rows from the server's answer.
	 */
	public void Shopinfo(){
		RequestParams params =new RequestParams();
		params.addBodyParameter("sign", HttpUtil.sign);
		params.addBodyParameter("uid", MyApplication.uid);
		Helper.Post(HttpUtil.mLookShopinfo, params, new OnHandleCallback() {
			
			@Override
			public void onSuccess(String json) {
				ShopingChartbean data = Helper.jsonToBean(json, ShopingChartbean.class);
				// clear and addAll change the list in place, so the list object passed to the
				// constructor holds the new rows.
				shopList.clear();
				shopList.addAll(data.data);
				notifyDataSetChanged();
				//计算总价
				int son=0;
				// Sums every item whether or not it is checked, in cents. Example: two items at 19.9 × 3
				// and 5.0 × 2 give 5970 + 1000 = 6970.
				for (int i = 0; i < shopList.size(); i++) {
					
					double pri=shopList.get(i).s_newprice;
					int pr=ShoppingCart.cents(pri);
					int allnum=Integer.parseInt(shopList.get(i).c_count);
					son=son+(pr*allnum);
					
				}
				
				// Set after the list is replaced; a failed request leaves the previous value.
				myallPrice=son;
			}
			
			@Override
			public void onFailure(String json) {
				
			}
		});
	}
	
	public class ViewHoudles{
		public CheckBox mCheckBox;//选择框
		private ImageView mImageView;//图片
		private TextView mTitle;//标题
		private TextView mPrice;//价格
		public Button jianButton;
		private TextView mNums;//数量
		public Button mAddButton;
		private TextView mSize;
		private ImageButton mImageButton;//删除
		int postion;
	}
}
