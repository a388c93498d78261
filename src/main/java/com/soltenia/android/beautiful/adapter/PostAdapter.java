/*
 * Renders square posts in one row layout that holds two alternative blocks, an official block and
 * a general block, and shows one while hiding the other. The post's s_pid decides the form. "2"
 * fills the official title and time. Any other value fills author, time, title and counts and
 * loads the author picture; after that, "0" loads up to three post pictures and "1" loads a video
 * cover into the first slot. Every image goes through LoadImageModel with a fallback drawable, and
 * views are cached in a ViewHolder kept in the row tag.
 */
package com.soltenia.android.beautiful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.Post;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.LoadImageModel;

import java.util.List;

public class PostAdapter extends BaseAdapter<Post> {

    private LoadImageModel model;

    public PostAdapter(Context context, List<Post> posts) {

        super(context, posts);

        model = LoadImageModel.getModel();

    }

    /**
     * Binding runs on every call, for fresh and recycled rows alike; only the view lookup is
     * limited to fresh rows.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        Post post = getItem(position);

        ViewHolder holder;

        if (view == null) {

            holder = new ViewHolder();

            view = getInflater().inflate(R.layout.item_post, null);
            // Setting the tag before the fields are filled is harmless, because the tag holds the
            // same holder object that is filled below.
            view.setTag(holder);

            holder.rlOfficial = view.findViewById(R.id.rl_official);
            holder.tvOfficialTitle = (TextView) view.findViewById(R.id.tv_official_title);
            holder.tvOfficialTime = (TextView) view.findViewById(R.id.tv_official_time);
            holder.llGeneral = view.findViewById(R.id.ll_general);
            holder.ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.ivPic1 = (ImageView) view.findViewById(R.id.iv_pic1);
            holder.ivPic2 = (ImageView) view.findViewById(R.id.iv_pic2);
            holder.ivPic3 = (ImageView) view.findViewById(R.id.iv_pic3);
            holder.tvAttention = (TextView) view.findViewById(R.id.tv_attention);
            holder.tvComment = (TextView) view.findViewById(R.id.tv_comment);

        } else {
            holder = (ViewHolder) view.getTag();
        }
            // Both blocks have their visibility set on every bind, since a recycled row may have
            // shown the other kind of post.
            if ("2".equals(post.getS_pid())) {

                holder.rlOfficial.setVisibility(View.VISIBLE);
                holder.llGeneral.setVisibility(View.GONE);

                holder.tvOfficialTitle.setText(post.getS_title());
                holder.tvOfficialTime.setText(post.getTime());

            } else {

                holder.rlOfficial.setVisibility(View.GONE);
                holder.llGeneral.setVisibility(View.VISIBLE);

                holder.tvName.setText(post.getM_name());
                holder.tvTime.setText(post.getTime());
                holder.tvTitle.setText(post.getS_title());
                holder.tvAttention.setText(post.getZcount());
                holder.tvComment.setText(post.getPcount());

                // The author picture falls back to header_image both when the path is null or
                // empty and when the load fails.
                String m_pic = post.getM_pic();

                if (m_pic != null && !"".equals(m_pic)) {

                    m_pic = "http://www.media-server.example" + m_pic;

                    // holder is assigned in two branches, so this final copy is what the anonymous
                    // listener captures.
                    final ViewHolder holder1 = holder;
                    // The loader receives the target view as well as the callback; the callback
                    // writes the bitmap or the fallback into the holder's view.
                    model.loadImage(holder.ivHeader, m_pic, new IModel.OnImageLoadedListener() {
                        @Override
                        public void onImageLoaded(Bitmap response) {
                            holder1.ivHeader.setImageBitmap(response);
                        }

                        @Override
                        public void onImageLoadFailed(String error) {
                            holder1.ivHeader.setImageResource(R.drawable.header_image);
                        }
                    });

                } else {
                    holder.ivHeader.setImageResource(R.drawable.header_image);
                }


                // The three picture slots map one to one to s_pic1, s_pic2 and s_pic3. An empty
                // path clears its slot with a null bitmap so a recycled row does not keep another
                // post's image, while a failed load shows video_default.
                if ("0".equals(post.getS_pid())) {

                    m_pic = post.getS_pic1();

                    if (m_pic != null && !"".equals(m_pic)) {

                        m_pic = "http://www.media-server.example" + m_pic;

                        final ViewHolder holder1 = holder;
                        model.loadImage(holder.ivPic1, m_pic, new IModel.OnImageLoadedListener() {
                            @Override
                            public void onImageLoaded(Bitmap response) {
                                holder1.ivPic1.setImageBitmap(response);
                            }

                            @Override
                            public void onImageLoadFailed(String error) {
                                holder1.ivPic1.setImageResource(R.drawable.video_default);
                            }
                        });
                    } else {
                        holder.ivPic1.setImageBitmap(null);
                    }

                    m_pic = post.getS_pic2();

                    if (m_pic != null && !"".equals(m_pic)) {

                        m_pic = "http://www.media-server.example" + m_pic;

                        final ViewHolder holder1 = holder;
                        model.loadImage(holder.ivPic2, m_pic, new IModel.OnImageLoadedListener() {
                            @Override
                            public void onImageLoaded(Bitmap response) {
                                holder1.ivPic2.setImageBitmap(response);
                            }

                            @Override
                            public void onImageLoadFailed(String error) {
                                holder1.ivPic2.setImageResource(R.drawable.video_default);
                            }
                        });
                    } else {
                        holder.ivPic2.setImageBitmap(null);
                    }

                    m_pic = post.getS_pic3();

                    if (m_pic != null && !"".equals(m_pic)) {

                        m_pic = "http://www.media-server.example" + m_pic;

                        final ViewHolder holder1 = holder;
                        model.loadImage(holder.ivPic3, m_pic, new IModel.OnImageLoadedListener() {
                            @Override
                            public void onImageLoaded(Bitmap response) {
                                holder1.ivPic3.setImageBitmap(response);
                            }

                            @Override
                            public void onImageLoadFailed(String error) {
                                holder1.ivPic3.setImageResource(R.drawable.video_default);
                            }
                        });
                    } else {
                        holder.ivPic3.setImageBitmap(null);
                    }

                }

                // A video post uses only the first slot, for its cover from getV_pic.
                if ("1".equals(post.getS_pid())) {

                    m_pic = post.getV_pic();

                    // Slots two and three are cleared up front because a recycled row may still
                    // show pictures from an s_pid "0" post.
                    holder.ivPic2.setImageBitmap(null);
                    holder.ivPic3.setImageBitmap(null);

                    if (m_pic != null && !"".equals(m_pic)) {

                        m_pic = "http://www.media-server.example" + m_pic;

                        final ViewHolder holder1 = holder;
                        model.loadImage(holder.ivPic1, m_pic, new IModel.OnImageLoadedListener() {

                            @Override
                            public void onImageLoaded(Bitmap response) {
                                holder1.ivPic1.setImageBitmap(response);
                            }

                            @Override
                            public void onImageLoadFailed(String error) {
                                holder1.ivPic1.setImageResource(R.drawable.video_default);
                            }

                        });

                    } else {
                        // With no cover path the first slot is cleared as well, leaving all three
                        // slots empty.
                        holder.ivPic1.setImageBitmap(null);
                    }

                }

            }

        return view;

    }

    /**
     * Holds views for both blocks, since the same inflated row can be rebound to either an
     * official or a general post.
     */
    class ViewHolder {

        //官方推文
        View rlOfficial;
        TextView tvOfficialTitle;
        TextView tvOfficialTime;

        //普通广场文章
        View llGeneral;
        ImageView ivHeader;
        TextView tvName;
        TextView tvTime;
        TextView tvTitle;
        ImageView ivPic1;
        ImageView ivPic2;
        ImageView ivPic3;
        TextView tvAttention; //点赞数
        TextView tvComment; //评论数

    }

}
