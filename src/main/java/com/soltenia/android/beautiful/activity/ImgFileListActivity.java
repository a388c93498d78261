/*
 * Picks several images from the device's media store. loadFolders runs once in onCreate and groups
 * every image path by parent folder. The ListView shows one row per folder, and tapping a row
 * swaps in a GridView backed by that folder's paths. Taps in the grid toggle paths in selected,
 * which persists across folders, and OK returns that list as "selected_picture". Thumbnails in
 * both lists go through loadThumb, which decodes on a two-thread pool and posts back to the main
 * thread.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.BaseAdapter;
import com.soltenia.android.beautiful.util.ImgCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册选图：先列出媒体库里存有图片的文件夹，点开一个文件夹后勾选其中的图片，
 * "确定"把所选图片的路径放在 "selected_picture" 里返回（RESULT_OK）。
 */
public class ImgFileListActivity extends BaseActivity {

	private ListView listView;
	private GridView gridView;
	private Button btOk;

	/** 文件夹路径 -> 其中的图片路径，按媒体库给出的顺序 */
	private Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
	private ArrayList<String> selected = new ArrayList<String>();

	/**
	 * Refers to the grid's current adapter, and the grid click handler reads paths from it, so it
	 * must be replaced together with the grid's adapter.
	 */
	private ImgsAdapter imgsAdapter;

	// 缩略图在后台解码，解码好后回到主线程
	private ExecutorService pool = Executors.newFixedThreadPool(2);
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgfilelist);
		listView = (ListView) findViewById(R.id.listView);
		gridView = (GridView) findViewById(R.id.gridView);
		btOk = (Button) findViewById(R.id.bt_ok);

		loadFolders();
		// Folder order follows each folder's first appearance in a query sorted newest first, so
		// the folder holding the latest modified image is on top.
		listView.setAdapter(new FolderAdapter(new ArrayList<String>(folders.keySet())));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点开文件夹：列表换成该文件夹的图片
				String folder = (String) parent.getAdapter().getItem(position);
				imgsAdapter = new ImgsAdapter(folders.get(folder));
				gridView.setAdapter(imgsAdapter);
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点一下选中，再点一下取消
				String path = imgsAdapter.getItem(position);
				// remove returns false when the path was not selected, which is the cue to add it;
				// a path is therefore held at most once.
				if (!selected.remove(path)) {
					selected.add(path);
				}
				imgsAdapter.notifyDataSetChanged();
				btOk.setText("确定(" + selected.size() + ")");
			}
		});
		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("selected_picture", selected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * 查询媒体库中的全部图片，按所在文件夹分组
	 */
	private void loadFolders() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves folders empty and the folder list blank.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			String folder = new File(path).getParent();
			// A folder entry is created only when its first image arrives, so every list in
			// folders has at least one path, which FolderAdapter relies on with get(0).
			if (!folders.containsKey(folder)) {
				folders.put(folder, new ArrayList<String>());
			}
			folders.get(folder).add(path);
		}
		cursor.close();
	}

	@Override
	public void onBackPressed() {
		// 在图片页按返回，回到文件夹列表
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		pool.shutdownNow();
		super.onDestroy();
	}

	/**
	 * 在后台解码 path 的缩略图（边长约 120 像素），解码好后经 ImgCallBack 放到 imgV 上；
	 * 只在 imgV 还显示同一张图时才放，复用的行不会显示别的图
	 */
	private void loadThumb(final ImageView imgV, final String path) {
		// A view already tagged with this path keeps its bitmap, or its pending decode, so redraws
		// after notifyDataSetChanged do not decode again.
		if (path.equals(imgV.getTag())) {
			return;
		}
		// The tag records which path this view now waits for, and clearing the image stops a
		// recycled row from showing its old picture in the meantime.
		imgV.setTag(path);
		imgV.setImageBitmap(null);
		final ImgCallBack callBack = new ImgCallBack() {

			@Override
			public void resultImgCall(ImageView imgV, Bitmap b) {
				// A recycled view may have been re-tagged with another path before the decode
				// ends, and the stale bitmap is then dropped.
				if (path.equals(imgV.getTag())) {
					imgV.setImageBitmap(b);
				}
			}
		};
		pool.execute(new Runnable() {

			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// The first decode read only the size. For example, 3000x4000 gives min 3000 / 120
				// = 25, while a 100-pixel short side gives 0, which is raised to 1 (full size).
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 120);
				options.inJustDecodeBounds = false;
				final Bitmap b = BitmapFactory.decodeFile(path, options);
				// Views may be touched only on the main thread, so the bitmap is handed over
				// through handler.
				handler.post(new Runnable() {

					@Override
					public void run() {
						callBack.resultImgCall(imgV, b);
					}
				});
			}
		});
	}

	/** 文件夹列表：第一张图、文件夹名、图片数 */
	private class FolderAdapter extends BaseAdapter<String> {

		public FolderAdapter(List<String> data) {
			super(ImgFileListActivity.this, data);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getInflater().inflate(R.layout.imgfileadapter, null);
			}
			String folder = getItem(position);
			List<String> imgs = folders.get(folder);
			((TextView) view.findViewById(R.id.filename_textview)).setText(new File(folder).getName());
			((TextView) view.findViewById(R.id.filecount_textview)).setText(imgs.size() + "张");
			ImageView photo = (ImageView) view.findViewById(R.id.filephoto_imgview);
			loadThumb(photo, imgs.get(0));
			return view;
		}
	}

	/** 一个文件夹里的图片，已选中的打勾 */
	private class ImgsAdapter extends BaseAdapter<String> {

		public ImgsAdapter(List<String> data) {
			super(ImgFileListActivity.this, data);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getInflater().inflate(R.layout.imgsitem, null);
			}
			String path = getItem(position);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			loadThumb(imageView, path);
			((CheckBox) view.findViewById(R.id.checkBox1)).setChecked(selected.contains(path));
			return view;
		}
	}
}
