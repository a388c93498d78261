/*
 * Lays out each ListGoods item as one row with an optional large header image (iv_1_big) and three
 * small image/text slots. Each small image carries its goods' s_id as a tag. The shared ivListener
 * opens GoodsdetailActivity with that s_id under "goods.s_id", and only logs when the tag is null.
 * setData chooses the layout by list size. Up to three goods fill the slots and show a header only
 * at position 0 when big is set. Longer lists show a header picked by position and fill the slots
 * from elements 1 to 3. The public field big is read on every bind.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.GoodsdetailActivity;
import com.soltenia.android.beautiful.bean.ListGoods;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.ArrayList;
import java.util.List;

public class GridGoodsAdapter extends BaseAdapter<ListGoods> {

	private View.OnClickListener ivListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the goods' s_id, or null for an empty slot.
			String s_id = (String) v.getTag();
			if (s_id != null) {
				Log.i("GridGoodsAdapter", "click s_id=" + s_id);
				Intent intent = new Intent(getContext(), GoodsdetailActivity.class);
				intent.putExtra("goods.s_id", s_id);
				getContext().startActivity(intent);
			} else {
				Log.i("GridGoodsAdapter", "you don't click this");
			}
		}
	};
	
	/**
	 * In the short-list case, big picks the header drawable: 1 cosmetic, 2 makeup, 3 fashion, 4
	 * performance; -1 means no header.
	 */
	public int big = -1;

	public GridGoodsAdapter(Context context, List<ListGoods> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = getInflater().inflate(R.layout.item_gridgoods, null);
			holder = new ViewHolder();
			holder.init(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.setData(position);
		return view;
	}

	class ViewHolder {

		List<ImageView> imageViews;
		List<TextView> textViews;
		int position;

		public void init(View view) {
			imageViews = new ArrayList<ImageView>();
			textViews = new ArrayList<TextView>();
			// Index 0 is the large header; image i+1 pairs with text i for the three small slots.
			imageViews.add((ImageView) view.findViewById(R.id.iv_1_big));
			imageViews.add((ImageView) view.findViewById(R.id.iv_1_small_1));
			imageViews.add((ImageView) view.findViewById(R.id.iv_1_small_2));
			imageViews.add((ImageView) view.findViewById(R.id.iv_1_small_3));
			textViews.add((TextView) view.findViewById(R.id.tv_1_small_1));
			textViews.add((TextView) view.findViewById(R.id.tv_1_small_2));
			textViews.add((TextView) view.findViewById(R.id.tv_1_small_3));
			// Starting at 1 leaves the large header without a click listener.
			for(int i = 1; i < imageViews.size(); i++) {
				imageViews.get(i).setOnClickListener(ivListener);
			}
		}

		public void setData(int position) {
			this.position = position;

			ListGoods listGoods = getItem(position);
			if (listGoods.size() <= 3) {
				// Example: with big = 2, position 0 shows makeup_header and every other position
				// hides the header.
				if (position == 0 && big != -1) {
					imageViews.get(0).setVisibility(View.VISIBLE);
					int id = -1;
					switch (big) {
					case 1:
						id = R.drawable.cosmetic_header;
						break;
					case 2:
						id = R.drawable.makeup_header;
						break;
					case 3:
						id = R.drawable.fashion_header;
						break;
					case 4:
						id = R.drawable.performance_header;
						break;
					}
					imageViews.get(0).setImageResource(id);
				} else {
					imageViews.get(0).setVisibility(View.GONE);
				}
				// Example: with two goods, slots 0 and 1 are filled; slot 2 gets empty text, a
				// null bitmap and a null tag, so tapping it only logs.
				for (int i = 0; i < 3; i++) {
					if (i < listGoods.size()) {
						textViews.get(i).setText(listGoods.get(i).getS_name());
						// Each goods' s_pic must have at least one entry, because get(0) is
						// unchecked.
						loadImage(imageViews.get(i + 1), (String) listGoods.get(i)
								.getS_pic().get(0));
						imageViews.get(i + 1).setTag(listGoods.get(i).getS_id());
					} else {
						textViews.get(i).setText("");
						imageViews.get(i + 1).setImageBitmap(null);
						imageViews.get(i + 1).setTag(null);
					}
				}
			} else {
				imageViews.get(0).setVisibility(View.VISIBLE);
				// i = 0 is the header; i = 1..3 read listGoods.get(1..3), so element 0 is not
				// shown and elements past index 3 are ignored (five goods show elements 1, 2 and
				// 3).
				for (int i = 0; i < 4; i++) {
					if (i == 0) {
						int id = 0;
						// The header here depends on the row position (0 cosmetic, 1 makeup, 2
						// fashion), not on big.
						switch (position) {
						case 0:
							id = R.drawable.cosmetic_header;
							break;
						case 1:
							id = R.drawable.makeup_header;
							break;
						case 2:
							id = R.drawable.fashion_header;
							break;
						}
						imageViews.get(0).setImageResource(id);
					} else {
						textViews.get(i - 1).setText(
								listGoods.get(i).getS_name());
						loadImage(imageViews.get(i), (String) listGoods.get(i).getS_pic()
								.get(0));
						imageViews.get(i).setTag(listGoods.get(i).getS_id());
					}
				}
			}

		}

		/**
		 * An empty path shows video_default without a request; otherwise the host prefix is added
		 * and a failed load shows the same drawable.
		 */
		private void loadImage(final ImageView imageView, String url) {
			if (url == null || url.equals("")) {
				imageView.setImageResource(R.drawable.video_default);
				return;
			}
			url = "http://www.app.example" + url;
			LoadImageModel.getModel().loadImage(imageView, url,
					new IModel.OnImageLoadedListener() {
						@Override
						public void onImageLoaded(Bitmap response) {
							imageView.setImageBitmap(response);
						}

						@Override
						public void onImageLoadFailed(String error) {
							imageView.setImageResource(R.drawable.video_default);
						}
					});
		}
	}

}
