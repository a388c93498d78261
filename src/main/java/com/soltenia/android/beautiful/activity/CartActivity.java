/*
 * Shows the user's cart in a pull-to-refresh list and sends the user's edits back to the server.
 * onStart, refresh and load-more all fetch the full cart and build a new adapter, and that adapter
 * reports a list of ids into d_ids through a callback. onStop sends those ids, comma-joined,
 * through cartChangeDelete, then the current ids and counts through cartGoodsChange. The buy
 * button uses the same id and count strings to open the payment screen.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.CartGoodsAdapter;
import com.soltenia.android.beautiful.bean.CartGood;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadGoods;
import com.soltenia.android.beautiful.widget.AutoListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartActivity extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	private View ibBack;
	private Button bt_buy;
	public AutoListView lvCar;
	public CheckBox cbCar;
	public ImageView imageDelete;
	private List<CartGood> cargoods;
	public CartGoodsAdapter adapter;
	private String data;
	/**
	 * Filled only by the adapter callback; stays null until the adapter sends a list.
	 */
	private List<String> d_ids;
	private String d_id;
	/**
	 * id and count are parallel comma-joined strings written by toIdAndCount and read by the
	 * change request and the buy intent.
	 */
	private String id;
	private String count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		
		initLayout();
		setListeners();
	}
	
	private void initLayout() {
		ibBack = findViewById(R.id.ib_back);
		lvCar = (AutoListView) findViewById(R.id.lvCar);
		cbCar = (CheckBox) findViewById(R.id.cbCar);
		imageDelete = (ImageView) findViewById(R.id.imageDelete);
		bt_buy = (Button) findViewById(R.id.bt_buy);
	}

	private void setListeners() {
		OnClickListener l = new OnClickListener();

		ibBack.setOnClickListener(l);
		lvCar.setOnRefreshListener(this);
		lvCar.setOnLoadListener(this);
		bt_buy.setOnClickListener(l);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("d_ids", ""+d_ids);
		data = CommonUtils.cartToJsonArray(cargoods);
		Log.i("cargoods", data);
		// Joins the ids and drops the trailing comma: ["4","9"] builds "4,9," and then "4,9". A
		// null or empty list gives "".
		if (d_ids !=null && d_ids.size()!=0) {
			StringBuilder build = new StringBuilder();
			for (int i = 0; i < d_ids.size(); i++) {
				String id = d_ids.get(i);
				build.append(id+",");
			}
			d_id = build.substring(0, build.length()-1).toString();
		} else {
			d_id ="";
		}
			
		Log.i("d_id", d_id);
		// Neither request is waited for: responses are only logged and the fail callbacks do
		// nothing.
		LoadGoods.cartChangeDelete(d_id, new LoadGoods.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("CartActivityCartDelete", response);

				

			}
			
			@Override
			public void onFail(String error) {
				
			}
		});
		
		// Recomputed here so the change request carries the cart as it stands when the screen
		// stops.
		toIdAndCount();
		
		LoadGoods.cartGoodsChange(this.id,this.count, new LoadGoods.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("CartActivityCartChange", response);

				

			}
			
			@Override
			public void onFail(String error) {
				
			}
		});
	}
	
	// 购物车商品的id与数量，以逗号连接
	private void toIdAndCount() {
		// Reset first, so a JSON error leaves empty strings rather than values from an earlier
		// call.
		this.id = "";
		this.count = "";
		try {
			JSONArray ary = new JSONArray(CommonUtils.cartToJsonArray(cargoods));
			StringBuilder buildone = new StringBuilder();
			StringBuilder buildtwo = new StringBuilder();
			for (int i = 0; i < ary.length(); i++) {
				JSONObject obj = ary.getJSONObject(i);
				// getString throws JSONException if a key is missing; the catch below then leaves
				// both strings empty.
				String id = obj.getString("id");
				String count = obj.getString("count");
				buildone.append(id+",");
				buildtwo.append(count+",");
			}
			// The two strings stay parallel: items {id 3, count 2} and {id 7, count 1} give "3,7"
			// and "2,1". An empty cart leaves id and count as empty strings.
			if (buildone.length() > 0) {
				this.id = buildone.substring(0, buildone.length()-1).toString();
				this.count = buildtwo.substring(0, buildtwo.length()-1).toString();
			}
			Log.i("Cart_id", this.id);
			Log.i("Cart_count", this.count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		loadData();
	}
	
	/**
	 * Every call replaces cargoods and builds a new adapter, so load-more reloads the whole cart
	 * just as refresh does.
	 */
	private void loadData() {
		LoadGoods.buyCart(new LoadGoods.OnLoadedListener() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("CartActivity", response);

				try {
					cargoods = JSONParser.parseCartGoods(response);
					// Both completion calls are made because one method serves both refresh and
					// load-more.
					lvCar.setResultSize(cargoods.size());
					lvCar.onRefreshComplete();
					lvCar.onLoadComplete();
					
					adapter = new CartGoodsAdapter(CartActivity.this, cargoods);
					// Each callback replaces d_ids with the list the adapter sends.
					adapter.startSendMessage(new CartGoodsAdapter.setCallbackListener() {
						@Override
						public void sendMessage(List<String> data) {
							d_ids = data;
						}
					});
					lvCar.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					// On a parse or setup error the list's refresh and load indicators are still
					// stopped.
					lvCar.onRefreshComplete();
					lvCar.onLoadComplete();
				}
				

			}
			
			@Override
			public void onFail(String error) {
				lvCar.onRefreshComplete();
				lvCar.onLoadComplete();
			}
		});
		
	}
	

	@Override
	public void onLoad() {
		loadData();
		
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.bt_buy:
				// Recomputed from cargoods so the purchase matches the list as shown.
				toIdAndCount();
				Intent intent = new Intent(CartActivity.this,PayDemoActivity.class);
				intent.putExtra("c_id", id);
				intent.putExtra("count", count);
				// Sends the parallel id and count strings with state "1" to PayDemoActivity.
				intent.putExtra("state", "1");
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	}
}
