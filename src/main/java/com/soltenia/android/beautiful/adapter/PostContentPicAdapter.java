/*
 * Shows a list of picture paths for a post's content, one image per row. Each row's ImageView is
 * cached in a ViewHolder in the tag. The picture loads through LoadImageModel from the media host
 * plus the relative path. video_default is shown when the path is null or empty or the load fails.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.PostContent;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class PostContentPicAdapter extends BaseAdapter<String> {

    private LoadImageModel loadImageModel;
    private PostContent postcontent;

    public PostContentPicAdapter(Context context, List<String> pics) {

        super(context, pics);

        loadImageModel = LoadImageModel.getModel();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String pic = getItem(position);

        ViewHolder holder;

        // Inflation and lookup happen once per new row; recycled rows get their holder back from
        // the tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = getInflater().inflate(R.layout.item_post_content_pic, null);

            holder.imagePic = (ImageView) convertView.findViewById(R.id.imageContentPic);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String m_pic = pic;

        if (m_pic != null && !"".equals(m_pic)) {

            m_pic = "http://www.media-server.example" + m_pic;

            // Final copy so the anonymous listener can capture the holder, which is assigned in
            // two branches.
            final ViewHolder holder1 = holder;
            loadImageModel.loadImage(holder.imagePic, m_pic, new IModel.OnImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap response) {
                    holder1.imagePic.setImageBitmap(response);
                }

                @Override
                public void onImageLoadFailed(String error) {
                    holder1.imagePic.setImageResource(R.drawable.video_default);
                }
            });

        } else {
            // Without a path the default is set directly, so a recycled row does not keep the
            // previous picture.
            holder.imagePic.setImageResource(R.drawable.video_default);
        }

        return convertView;

    }

    class ViewHolder {

        ImageView imagePic;

    }

}
