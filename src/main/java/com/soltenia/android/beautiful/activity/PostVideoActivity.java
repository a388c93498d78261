/*
 * Shows one video post: plays its video in a Vitamio VideoView, fills in the author, title and
 * counts, lists the post's comments with their nested replies, and for posts opened by k_id shows
 * related goods and up to four related videos. onCreate reads the intent to set either s_id or
 * k_id, sets the other to null, and passes that pair to every LoadFind request. onStart sends two
 * independent requests, one for the post and one for its comments, so their callbacks can arrive
 * in either order. A comment tap in the list goes through prepareComment, which sets the reply
 * target (mid, sc_id, position), and comment() sends the text and resets the target once the
 * server confirms. The full-screen button, the back button and the back key all switch orientation
 * through doFullScreen.
 */
package com.soltenia.android.beautiful.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.AboutProductAdapter;
import com.soltenia.android.beautiful.adapter.PostContentReplyAdapter;
import com.soltenia.android.beautiful.adapter.PostContentReplyAdapter.OnItemClickListener;
import com.soltenia.android.beautiful.bean.PostReply;
import com.soltenia.android.beautiful.bean.PostVideo;
import com.soltenia.android.beautiful.bean.Product;
import com.soltenia.android.beautiful.bean.RelateVideo;
import com.soltenia.android.beautiful.bean.Rereply;
import com.soltenia.android.beautiful.bean.User;
import com.soltenia.android.beautiful.util.CommonUtils;
import com.soltenia.android.beautiful.util.IModel.OnImageLoadedListener;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.util.LoadFind.OnLoadedListener;
import com.soltenia.android.beautiful.util.LoadImageModel;
import com.soltenia.android.beautiful.widget.CircleImageView;
import com.soltenia.android.beautiful.widget.NewListView;
import com.soltenia.android.beautiful.widget.RatioImageView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.MediaController.OnClickFullScreenListener;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频帖
 * 
 */
public class PostVideoActivity extends BaseActivity {
    /**
     * Log tag used by the load and comment callbacks.
     */
    private static final String TAG = "PostVideoActivity";

    /**
     * Hint shown when the loaded reply list is null or empty; each successful comment hides it
     * again.
     */
    private TextView tvWhetherCpmment;
    /**
     * k_id keys a knowledge post and is null when the page was opened by s_id; idone to idFour
     * hold the post ids of the first four related videos, set by getAboutPic and read by
     * MyListeners, and stay null for slots never filled.
     */
    private String k_id, idone, idTwo, idThree, idFour;
    // 评论开头的字符串
    private String commentStart = "";
    // 被评论者的id
    private String mid = "";
    // 评论开始前的位置position
    protected int position = -1;
    // 评论的帖子的id
    private String s_id;
    // 评论的主楼的id
    protected String sc_id;

    /**
     * 视频View
     */
    private VideoView learnvideo;
    /**
     * 显示视频界面的外框
     */
    private View rlVideo;

    /**
     * 显示视频界面
     */
    private View clVideo;

    /**
     * 用户头像
     */
    private CircleImageView imagePost;

    /**
     * 用户名截图
     */
    private TextView tvPostName;

    /**
     * 时间截图
     */
    private TextView tvTime;

    /**
     * 用户发帖视频的名称
     */
    private TextView tv_video_name;
    /**
     * 帖子内容列表显示评论内容
     */
    private ListView lvPost;
    /**
     * 评论编辑的EditText
     */
    private EditText etPost;
    /**
     * 评论提交的Button
     */
    private Button btPost;
    /**
     * 浏览数
     */
    private TextView tvSee;
    /**
     * 评论数
     */
    private TextView tvTake;

    /**
     * 关联商品
     */
    private NewListView lvAboutGoods;

    /**
     * Back control; if the requested orientation is landscape it switches back to portrait before
     * finishing.
     */
    private View ibBack;

    /**
     * 商品适配器
     */
    private AboutProductAdapter adapterProduct;

    /**
     * 评论里面点击的对话适配器
     */
    protected PostContentReplyAdapter adapterReply;

    /**
     * 加载媒体图片的类
     */
    private LoadImageModel loadImageModel;

    /**
     * 关联图的4张图片
     */
    private RatioImageView ImageGoodsOne, ImageGoodsTwo, ImageGoodsThree, ImageGoodsFour;

    /**
     * 关联图的四张图下面的介绍
     */
    private TextView tvGoodsOne, tvGoodsTwo, tvGoodsThree, tvGoodsFour;
    /**
     * 评论界面的view
     */
    private View rlPost;

    /**
     * 关联商品的view
     */
    private View llAboutGoods;
    /**
     * listview外面的ScrollView
     */
    private ScrollView svPost;
    /**
     * 跳转图片的位置id
     */
    private LinearLayout llyOnePic, llyTwoPic, llyThreePic, llyFourPic;
    /**
     * 视频的控制器
     */
    private MediaController mController;

    /**
     * Aspect ratio read in onPrepared and passed to setVideoLayout so the video scales to its own
     * proportions.
     */
    protected float ratio;
    /**
     * 封装视频的发帖信息
     */
    private PostVideo postvideo;
    /**
     * 封装评论的发帖信息
     */
    protected List<PostReply> postreplys;
    /**
     * 说明评论是否正在加载
     */
    private boolean isCommentUploading = false;

    /**
     * The is_post_id extra selects the key: the value "s_id" reads the s_id extra, and any other
     * value or a missing extra reads k_id. Views and listeners are set up here, while the post and
     * its comments load in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化插件
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_post_video);
        if ("s_id".equals(getIntent().getStringExtra("is_post_id"))) {
            s_id = getIntent().getStringExtra("s_id");
            k_id = null;
        } else {
            s_id = null;
            k_id = getIntent().getStringExtra("k_id");
        }

        // initLayout must run after k_id is assigned, because it shows or hides the related goods
        // section depending on whether k_id is null.
        initLayout();
        // setListeners attaches to views that initLayout assigns, so it must come second or those
        // fields would still be null.
        setListeners();
    }

    /**
     * 初始化界面
     */
    private void initLayout() {

        // 视频View
        learnvideo = (VideoView) findViewById(R.id.learnvideo);
        // 用户头像
        imagePost = (CircleImageView) findViewById(R.id.imagePost);
        // 用户名截图
        tvPostName = (TextView) findViewById(R.id.tvPostName);
        // 时间截图
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvSee = (TextView) findViewById(R.id.tvSee);
        tvTake = (TextView) findViewById(R.id.tvTake);
        tv_video_name = (TextView) findViewById(R.id.tv_video_name);
        // 显示文章内容以及评论的ListView
        lvPost = (ListView) findViewById(R.id.lvPost);
        // 用来评论的EditText
        etPost = (EditText) findViewById(R.id.etPost);
        // 用来提交评论的Button
        btPost = (Button) findViewById(R.id.btPost);
        rlPost = findViewById(R.id.rlPost);
        ibBack = findViewById(R.id.ib_back);

        // 关联商品
        lvAboutGoods = (NewListView) findViewById(R.id.lvAboutGoods);

        ImageGoodsOne = (RatioImageView) findViewById(R.id.ImageGoodsOne);
        tvGoodsOne = (TextView) findViewById(R.id.tvGoodsOne);

        ImageGoodsTwo = (RatioImageView) findViewById(R.id.ImageGoodsTwo);
        tvGoodsTwo = (TextView) findViewById(R.id.tvGoodsTwo);

        ImageGoodsThree = (RatioImageView) findViewById(R.id.ImageGoodsThree);
        tvGoodsThree = (TextView) findViewById(R.id.tvGoodsThree);

        ImageGoodsFour = (RatioImageView) findViewById(R.id.ImageGoodsFour);
        tvGoodsFour = (TextView) findViewById(R.id.tvGoodsFour);
        // 文章还没有评论，沙发出自你之手
        tvWhetherCpmment = (TextView) findViewById(R.id.tvWhetherCpmment);
        // 使用来点击跳向另一个问题的LinearLayout
        llyOnePic = (LinearLayout) findViewById(R.id.llyOnePic);
        llyTwoPic = (LinearLayout) findViewById(R.id.llyTwoPic);
        llyThreePic = (LinearLayout) findViewById(R.id.llyThreePic);
        llyFourPic = (LinearLayout) findViewById(R.id.llyFourPic);

        // 关联商品
        llAboutGoods = findViewById(R.id.ll_about_goods);
        // Only k_id posts show related goods; an s_id post sets the section to GONE, so it also
        // takes no space.
        if (k_id != null) {// 如果是知识的评论
            llAboutGoods.setVisibility(View.VISIBLE);
        } else {
            llAboutGoods.setVisibility(View.GONE);
        }

        rlVideo = findViewById(R.id.rl_video);

        // The height of this frame is switched between WRAP_CONTENT and MATCH_PARENT by
        // doFullScreen.
        clVideo = findViewById(R.id.cl_video);

        // The controller's full-screen button calls doFullScreen, which is the same toggle the
        // back button and back key use.
        mController = new MediaController(this);

        // 添加全屏按钮的监听事件
        mController.setOnClickFullScreenListener(new OnClickFullScreenListener() {
            @Override
            public void onClick(MediaController parent, ImageButton v) {
                doFullScreen();
            }
        });

        learnvideo.setMediaController(mController);
        // 设置VideoViews获取焦点
        learnvideo.requestFocus();
        // 设置准备完成的监听
        learnvideo.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // 设置播放速度
                mediaPlayer.setPlaybackSpeed(1.0f);
                // The ratio is kept in a field once the player is prepared, and setVideoLayout
                // uses it to scale the video.
                ratio = learnvideo.getVideoAspectRatio();
                // 按视频宽高比设置显示方式
                learnvideo.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, ratio);
            }
        });
    }

    /**
     * 横屏和竖屏切换效果
     */
    private void doFullScreen() {
        // The direction depends on the requested orientation, not the device's actual one: only a
        // landscape request goes back to portrait, and any other value (unspecified or portrait)
        // switches to landscape. Example: on the first tap the request is unspecified, so it
        // becomes landscape with height MATCH_PARENT; a second tap restores portrait with
        // WRAP_CONTENT.
        int orientation = getRequestedOrientation();
        ViewGroup.LayoutParams params = clVideo.getLayoutParams();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            params.height = LayoutParams.WRAP_CONTENT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            params.height = LayoutParams.MATCH_PARENT;
        }
        // The changed params are set back on the frame so the new height applies along with the
        // orientation request below.
        clVideo.setLayoutParams(params);
        /**
         * 切换屏幕方向
         */
        setRequestedOrientation(orientation);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        ibBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the page is in landscape full screen, the back button first switches to
                // portrait through doFullScreen; the activity finishes in both cases.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    doFullScreen();
                }
                finish();
            }
        });
        btPost.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a logged-in user can send a comment; the success callbacks read this same
                // current user to build the local entry.
                if (MyApplication.getApp().getCurrentUser() == null) {
                    Toast.makeText(PostVideoActivity.this, "请先登陆，再评论！", Toast.LENGTH_SHORT).show();
                    return;
                }
                comment();
            }
        });

        // A single listener instance serves all four related-video slots and tells them apart by
        // view id.
        MyListeners l = new MyListeners();
        // 点击关联图片跳转的监听器
        llyOnePic.setOnClickListener(l);
        llyTwoPic.setOnClickListener(l);
        llyThreePic.setOnClickListener(l);
        llyFourPic.setOnClickListener(l);

    }

    // 已经确定了评论的主楼的id和被评论者的id
    private void prepareComment(PostReply postReply) {
        // Called by the adapter's comment tap with the item at that position. For a floor, the box
        // is prefilled with a reply prefix built from the author's name, and mid and sc_id point
        // at that floor; comment() later treats text that still starts with this prefix as a floor
        // reply. A null item clears the prefix and target.
        if (postReply != null) {
            commentStart = "回复 " + postReply.getM_name() + ":";
            mid = postReply.getM_id();
            sc_id = postReply.getSc_id();
            etPost.setText(commentStart);
        } else { // 被评论者信息为空，说明是主楼
            commentStart = "";
            mid = "";
            etPost.setText(commentStart);
        }
    }

    private void comment() {
        // isCommentUploading blocks a second send until the current request reports back; both the
        // success and failure callbacks clear it.
        if (isCommentUploading) {
            Toast.makeText(this, "正在发布评论，请稍等！", Toast.LENGTH_SHORT).show();
            return;
        }
        this.isCommentUploading = true;
        // The text is trimmed before the prefix check and before it is sent.
        final String content = etPost.getText().toString().trim();
        // The text is sent as a main comment when no floor was chosen or when the user deleted the
        // reply prefix. Example: after tapping a floor by user A, the box holds "回复 A:". The text
        // "回复 A:nice" still starts with that prefix and goes to the floor, with the prefix kept in
        // the sent content; the text "nice" does not, so it goes to the post with mid and sc_id
        // set to "0".
        if (commentStart.equals("") || !content.startsWith(commentStart)) {
            mid = "0";
            // 此时说明是给主楼加评论
            sc_id = "0";
            // 将position置为空
            position = -1;
            // k_id and s_id are passed as onCreate set them, so one of the two is null.
            LoadFind.comment(k_id, s_id, mid, sc_id, content, new OnLoadedListener() {

                @Override
                public void onSuccess(String response) {
                    Log.i(TAG, "response=" + response);
                    User user = MyApplication.getApp().getCurrentUser();
                    PostReply postreply = new PostReply();
                    postreply.setM_id(user.getM_id());
                    postreply.setM_name(user.getM_name());
                    postreply.setM_pic(user.getM_pic());
                    postreply.setSc_content(content);
                    tvWhetherCpmment.setVisibility(View.GONE);
                    // The local entry shows the fixed text 刚刚 in place of a server time; the
                    // response body is only logged.
                    postreply.setTime("刚刚");
                    // The new comment is appended to the list loaded in onStart. A missing list is
                    // created first. The adapter is set again so the list redraws.
                    if (postreplys == null) {
                        postreplys = new ArrayList<PostReply>();
                        adapterReply = getNewReplyAdapter();
                    }
                    postreplys.add(postreply);
                    lvPost.setAdapter(adapterReply);

                    // 将当前评论的相关属性置为无效
                    mid = "";
                    sc_id = "";
                    position = -1;
                    etPost.setText("");
                    isCommentUploading = false;
                }

                @Override
                public void onFail(String error) {
                    // A failure only releases the send lock and shows the error, so the typed text
                    // and the reply target stay for another try.
                    Log.i(TAG, "error=" + error);
                    isCommentUploading = false;
                    Toast.makeText(PostVideoActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // 说明是对楼层进行留言
        final int replyPosition = position;
        // The floor position is copied into a final local before sending, because another comment
        // tap can change the field while the request is running.
        LoadFind.comment(k_id, s_id, mid, sc_id, content, new OnLoadedListener() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response=" + response);
                User user = MyApplication.getApp().getCurrentUser();
                // A floor reply becomes a Rereply added to the chosen floor's nested list, not a
                // new top-level PostReply.
                Rereply rereply = new Rereply();
                rereply.setM_id(user.getM_id());
                rereply.setM_name(user.getM_name());
                rereply.setC_content(content);
                rereply.setC_tiem("刚刚");
                tvWhetherCpmment.setVisibility(View.GONE);
                // replyPosition is the floor chosen when the reply was sent, so the new entry
                // lands under the floor whose mid and sc_id were sent. The fields are reset only
                // after the reply has been added.
                postreplys.get(replyPosition).getRereply().add(rereply);
                // Setting the same adapter again makes the list rebuild its rows so the added
                // nested reply appears.
                lvPost.setAdapter(adapterReply);

                // 将当前评论的相关属性置为无效
                mid = "";
                sc_id = "";
                position = -1;
                etPost.setText("");
                isCommentUploading = false;
            }

            @Override
            public void onFail(String error) {
                Log.i(TAG, "error=" + error);
                isCommentUploading = false;
                Toast.makeText(PostVideoActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both loads run on every onStart, so coming back from another activity, such as the reply
        // board, reloads the post and its comments.
        LoadFind.postView(k_id, s_id, new OnLoadedListener() {

            @Override
            public void onSuccess(String response) {
                // The parsed post is stored in a field that all three fill methods below read.
                postvideo = JSONParser.parsePostVideo(response);
                getVideoDatas();
                getAboutProduct();
                getAboutPic();
            }

            @Override
            public void onFail(String error) {
                Log.i(TAG, error);
                Toast.makeText(PostVideoActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });

        LoadFind.postReply(k_id, s_id, new OnLoadedListener() {

            @Override
            public void onSuccess(String response) {
                // postreplys is replaced by the fresh list, and any entries added locally since
                // the last load are dropped.
                postreplys = JSONParser.parseReplys(response);
                // A null or empty list shows the first-comment hint, but the adapter is still
                // created so the list and its click listeners are in place.
                if (postreplys == null || postreplys.isEmpty()) {
                    // 文章还没有评论，沙发出自你之手
                    tvWhetherCpmment.setVisibility(View.VISIBLE);
                }
                adapterReply = getNewReplyAdapter();
                lvPost.setAdapter(adapterReply);
            }

            @Override
            public void onFail(String error) {
                Log.i(TAG, error);
                Toast.makeText(PostVideoActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 关联商品
     */
    protected void getAboutProduct() {
        // A null or empty product list leaves the goods list without an adapter.
        List<Product> pros = postvideo.getProducts();
        if (pros != null && !pros.isEmpty()) {
            adapterProduct = new AboutProductAdapter(this, pros);
            lvAboutGoods.setAdapter(adapterProduct);
        }
    }

    /**
     * 关联图
     */
    protected void getAboutPic() {
        // Fills up to four related-video slots in order; each slot records its post id for
        // MyListeners, shows its title, and loads its picture after joining the relative path to
        // the media host.
        List<RelateVideo> videoPics = postvideo.getVideopics();
        // 如果关联图没有，我们就不设置图展示图片
        if (videoPics == null || videoPics.isEmpty()) {
            return;
        }
        // 获取第一张图
        RelateVideo one = videoPics.get(0);
        String picOne = one.getS_pic();
        // 提取跳转的帖子id
        idone = one.getS_id();
        String textOne = one.getS_title();
        tvGoodsOne.setText(textOne);
        if (picOne == null || "".equals(picOne)) {
            ImageGoodsOne.setImageResource(R.drawable.video_default);
            return;
        } else {
            // The loader reports back through the listener, and a failed load falls back to the
            // default video image.
            picOne = "http://www.media-site.example" + picOne;
            LoadImageModel.getModel().loadImage(ImageGoodsOne, picOne, new OnImageLoadedListener() {

                @Override
                public void onImageLoaded(Bitmap response) {
                    ImageGoodsOne.setImageBitmap(response);
                }

                @Override
                public void onImageLoadFailed(String error) {
                    ImageGoodsOne.setImageResource(R.drawable.video_default);
                }
            });
        }

        // 获取第2张图
        if (videoPics.size() >= 2) {
            // This slot is filled only when the list holds at least two entries; for example, with
            // two entries slots one and two are filled and the method returns before slot three.
            RelateVideo two = videoPics.get(1);
            String picTwo = two.getS_pic();
            // 提取跳转的帖子id
            idTwo = two.getS_id();
            String TextTwo = two.getS_title();
            tvGoodsTwo.setText(TextTwo);
            if (picTwo == null || "".equals(picTwo)) {
                ImageGoodsTwo.setImageResource(R.drawable.video_default);
                return;
            } else {
                picTwo = "http://www.media-site.example" + picTwo;
                LoadImageModel.getModel().loadImage(ImageGoodsTwo, picTwo, new OnImageLoadedListener() {

                    @Override
                    public void onImageLoaded(Bitmap response) {
                        ImageGoodsTwo.setImageBitmap(response);
                    }

                    @Override
                    public void onImageLoadFailed(String error) {
                        ImageGoodsTwo.setImageResource(R.drawable.video_default);
                    }
                });
            }
        } else {
            return;
        }

        // 获取第3张图
        if (videoPics.size() >= 3) {
            RelateVideo three = videoPics.get(2);
            String picThree = three.getS_pic();
            // 提取跳转的帖子id
            idThree = three.getS_id();
            String TextThree = three.getS_title();
            tvGoodsThree.setText(TextThree);
            if (picThree == null || "".equals(picThree)) {
                ImageGoodsThree.setImageResource(R.drawable.video_default);
                return;
            } else {
                picThree = "http://www.media-site.example" + picThree;
                LoadImageModel.getModel().loadImage(ImageGoodsThree, picThree, new OnImageLoadedListener() {

                    @Override
                    public void onImageLoaded(Bitmap response) {
                        ImageGoodsThree.setImageBitmap(response);
                    }

                    @Override
                    public void onImageLoadFailed(String error) {
                        ImageGoodsThree.setImageResource(R.drawable.video_default);
                    }
                });
            }
        } else
            return;

        // 获取第4张图
        if (videoPics.size() >= 4) {
            RelateVideo four = videoPics.get(3);
            // 提取跳转的帖子id
            String picFour = four.getS_pic();
            // The id is stored before the picture check, so a slot without a picture still opens
            // its post when tapped.
            idFour = four.getS_id();
            String TextFour = four.getS_title();
            tvGoodsFour.setText(TextFour);
            if (picFour == null || "".equals(picFour)) {
                ImageGoodsFour.setImageResource(R.drawable.video_default);
            } else {
                picFour = "http://www.media-site.example" + picFour;
                LoadImageModel.getModel().loadImage(ImageGoodsFour, picFour, new OnImageLoadedListener() {

                    @Override
                    public void onImageLoaded(Bitmap response) {
                        ImageGoodsFour.setImageBitmap(response);
                    }

                    @Override
                    public void onImageLoadFailed(String error) {
                        ImageGoodsFour.setImageResource(R.drawable.video_default);
                    }
                });
            }
        }

    }

    /**
     * 关联图跳转的监听器
     */
    class MyListeners implements OnClickListener {

        /**
         * Each slot opens another PostVideoActivity keyed by k_id, using the id that getAboutPic
         * stored; a null id, meaning that slot was never filled, makes the tap do nothing.
         */
        @Override
        public void onClick(View v) {
            Intent intentO, intentT, intentTh, intentF;
            switch (v.getId()) {
            // 知识第一张图的Id跳转
            case R.id.llyOnePic:
                if (idone == null) break;
                intentO = new Intent(PostVideoActivity.this, PostVideoActivity.class);
                intentO.putExtra("is_post_id", "k_id");
                intentO.putExtra("k_id", idone);
                startActivity(intentO);
                break;
            // 知识第二张图的Id跳转
            case R.id.llyTwoPic:
                if (idTwo == null) break;
                intentT = new Intent(PostVideoActivity.this, PostVideoActivity.class);
                intentT.putExtra("is_post_id", "k_id");
                intentT.putExtra("k_id", idTwo);
                startActivity(intentT);
                break;
            // 知识第三张图的Id跳转
            case R.id.llyThreePic:
                if (idThree == null) break;
                intentTh = new Intent(PostVideoActivity.this, PostVideoActivity.class);
                intentTh.putExtra("is_post_id", "k_id");
                intentTh.putExtra("k_id", idThree);
                startActivity(intentTh);
                break;
            // 知识第四张图的Id跳转
            case R.id.llyFourPic:
                if (idFour == null) break;
                intentF = new Intent(PostVideoActivity.this, PostVideoActivity.class);
                intentF.putExtra("is_post_id", "k_id");
                intentF.putExtra("k_id", idFour);
                startActivity(intentF);
                break;
            }
        }
    }

    /**
     * 创建评论适配器并为每一个Item设置监听事件
     * 
     * @return
     */

    private PostContentReplyAdapter getNewReplyAdapter() {
        // 评论ListView的适配器
        adapterReply = new PostContentReplyAdapter(this, postreplys);
        // 设置主楼内部点击事件
        adapterReply.setHeaderClickListener(new OnItemClickListener() {

            @Override
            public void onClick(Adapter parent, int position) {
                // A tap on a floor's header opens OthersActivity with that floor author's member
                // id.
                PostReply postReply = adapterReply.getItem(position);
                // 监听主楼的View的点击事件
                // 进入到对方的更多内容查看的ctivity
                Intent intent = new Intent(PostVideoActivity.this, OthersActivity.class);
                // 说明是资料点击进入到那人的个人信息界面
                intent.putExtra("m_mid", postReply.getM_id());
                startActivity(intent);
            }
        });

        // 设置用户评论标识按钮点击事件的时候，此时需要改变评论的内容
        adapterReply.setCommentClickListener(new OnItemClickListener() {

            @Override
            public void onClick(Adapter parent, int position) {
                PostReply postReply = adapterReply.getItem(position);
                // The tapped position is saved in the activity field so comment() can later add
                // the reply under this floor; the parameter has the same name, so the field is
                // qualified.
                PostVideoActivity.this.position = position;
                prepareComment(postReply);
            }
        });

        // 如果点击二楼的楼层，那么应该进入留言板
        adapterReply.setReplyClickListener(new OnItemClickListener() {

            @Override
            public void onClick(Adapter parent, int position) {
                PostReply postReply = adapterReply.getItem(position);
                Intent intent = new Intent(PostVideoActivity.this, ReplyActivity.class);
                // The reply board is opened with the same kind of key this page was opened with,
                // plus the floor's sc_id.
                if (k_id == null) {
                    intent.putExtra("is_post_id", "s_id");
                    intent.putExtra("s_id", s_id);
                } else {
                    intent.putExtra("is_post_id", "k_id");
                    intent.putExtra("k_id", k_id);
                }
                intent.putExtra("sc_id", postReply.getSc_id());
                startActivity(intent);
            }
        });
        // The adapter is both stored in the field and returned; both callers assign the result to
        // that same field.
        return adapterReply;
    }

    /**
     * 获取详细的视频信息
     */

    protected void getVideoDatas() {
        // 获取当前视频的id
        postvideo.getV_id();
        // 获取视频的url路径
        String v_url = postvideo.getV_url();
        // 获取当前状态
        postvideo.getC_state();
        // 首先要判断当前是否有网络
        switch (CommonUtils.getConnectionState()) {
        case 0:
            Toast.makeText(this, "没有联网，无法播放！", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(this, "现在是数据流量联网，请在WIFI状态下观看！", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }

        // The connection check above only shows a warning; the video path is set whenever it is
        // non-empty, whatever the connection state. The title, author, counts and avatar are
        // filled only in this branch, so an empty path leaves them unset and shows an error.
        if (v_url != null && !"".equals(v_url)) {// 判断路径是否正确
            learnvideo.setVideoPath(v_url);
            // 获取发帖人的id
            postvideo.getM_id();
            tv_video_name.setText(postvideo.getS_title());
            // 获取发帖姓名
            tvPostName.setText(postvideo.getM_name());
            // 获取创建时间
            tvTime.setText(postvideo.getS_time());
            // 获取浏览次数
            tvSee.setText("浏览数：" + postvideo.getLcount());
            // 获取评论次数
            tvTake.setText("评论数：" + postvideo.getPcount());
            String m_pic = postvideo.getM_pic();
            if (m_pic == null || "".equals(m_pic)) {
                imagePost.setImageResource(R.drawable.header_image);
            } else {
                // The avatar path is relative like the related pictures, and a failed load falls
                // back to the default header image.
                m_pic = "http://www.media-site.example" + m_pic;
                loadImageModel = LoadImageModel.getModel();
                loadImageModel.loadImage(imagePost, m_pic, new OnImageLoadedListener() {

                    @Override
                    public void onImageLoaded(Bitmap response) {
                        imagePost.setImageBitmap(response);
                    }

                    @Override
                    public void onImageLoadFailed(String error) {
                        imagePost.setImageResource(R.drawable.header_image);
                    }
                });
            }
        } else {
            Toast.makeText(this, "播放路径不正确", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On every rotation the controller is hidden and the video layout is set again for the new
        // size.
        mController.hide();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("info", "横屏");
            learnvideo.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
        } else {
            Log.e("info", "竖屏");
            learnvideo.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key first switches back to portrait, and the event is still passed
        // to super.onKeyDown.
        if (KeyEvent.KEYCODE_BACK == keyCode && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            doFullScreen();
        }
        return super.onKeyDown(keyCode, event);
    }
}
