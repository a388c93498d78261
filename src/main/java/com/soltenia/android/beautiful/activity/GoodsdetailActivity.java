/*
 * Shows one product's detail screen. onCreate reads the product id from the launching intent and
 * wires views to a single shared listener; onStart then fetches the detail, parses it into goods
 * and fills the header, price, HTML description and image pager. The goods field stays null until
 * that load succeeds, so the buy and add-to-cart clicks check it before opening the quantity
 * dialog. A radio group switches among the detail, attribute and comment panels. The comment list
 * pages through t_id, which refresh resets to 1, load-more increments and a failed later page
 * steps back. The dialog's ok button uses flag to either add to the cart over the network or open
 * the order screen with the chosen color and count.
 */
package com.soltenia.android.beautiful.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.GoodsCommentAdapter;
import com.soltenia.android.beautiful.bean.Goods;
import com.soltenia.android.beautiful.bean.GoodsComment;
import com.soltenia.android.beautiful.util.IModel;
import com.soltenia.android.beautiful.util.JSONParser;
import com.soltenia.android.beautiful.util.LoadFind;
import com.soltenia.android.beautiful.util.LoadGoods;
import com.soltenia.android.beautiful.util.LoadImageModel;
import com.soltenia.android.beautiful.widget.PullListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GoodsdetailActivity extends BaseActivity {

    private static final String TAG = "GoodsdetailActivity";
    private PagerAdapter adapter;
    private ViewPager viewPager;
    private View ibBack;
    private RadioGroup radioGroup;
    private View llDetail;
    private View llAttribute;
    private View llComment;
    private TextView tvNumber;
    private WebView wvDetail;
    private TextView tvAttribute;
    private TextView tvName, tvSold;
    private RatingBar rtbScore;
    private TextView tvScore, tvPrice;
    private TextView tvOldPrice;
    private View tvOldPriceLine;
    private View btAdd;
    private View btBuy;
    private PullListView lvComment;
    private List<GoodsComment> goodsComments;
    private GoodsCommentAdapter commentAdapter;
    private Goods goods;
    private View view;
    /**
     * Quantity chosen in the purchase dialog. It is reset to 1 each time the dialog shows and is
     * sent by both addCart and createOrder.
     */
    public int number;
    private AlertDialog dialog;
    private List<Bitmap> bms = new ArrayList<Bitmap>();
    /**
     * Selected color text, looked up in goods' colors by the checked button's id. It stays empty
     * until a color is picked and is not cleared when a new dialog opens.
     */
    private String color = "";
    private String size = "";
    /**
     * t_id is the comment page requested next, where 1 is the first page. flag records which
     * button opened the dialog: 1 for add to cart, 2 for buy.
     */
    private int t_id, flag;
    /**
     * Product id from the intent extra "goods.s_id", used by the detail, comment, cart and order
     * requests.
     */
    private String s_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        // The id has to come from the launching intent, because every later request for this
        // product uses it.
        s_id = getIntent().getStringExtra("goods.s_id");
        initLayout();
        setListeners();
    }

    private void initLayout() {
        ibBack = findViewById(R.id.ib_back);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSold = (TextView) findViewById(R.id.tv_sold);
        tvScore = (TextView) findViewById(R.id.tv_score);
        rtbScore = (RatingBar) findViewById(R.id.ratingBar);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        tvOldPriceLine = findViewById(R.id.tv_old_price_line);

        btAdd = findViewById(R.id.bt_add);
        btBuy = findViewById(R.id.bt_buy);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        llDetail = findViewById(R.id.ll_detail);
        llAttribute = findViewById(R.id.ll_attribute);
        llComment = findViewById(R.id.ll_comment);

        wvDetail = (WebView) findViewById(R.id.wv_detail);
        tvAttribute = (TextView) findViewById(R.id.tv_attribute);
        lvComment = (PullListView) findViewById(R.id.tv_comment);
        lvComment.setPagerSize(15);
        // The list and the adapter share goodsComments, so loadComment only changes this list and
        // then calls notifyDataSetChanged.
        goodsComments = new ArrayList<GoodsComment>();
        commentAdapter = new GoodsCommentAdapter(this, goodsComments);
        lvComment.setAdapter(commentAdapter);
    }

    private void setListeners() {
        // One inner listener instance serves clicks, pager changes, tab changes, pull-to-refresh
        // and load-more, so they all share the activity's fields.
        OnClickListener l = new OnClickListener();
        ibBack.setOnClickListener(l);
        btAdd.setOnClickListener(l);
        btBuy.setOnClickListener(l);
        viewPager.setOnPageChangeListener(l);
        radioGroup.setOnCheckedChangeListener(l);
        lvComment.setRefresher(l);
        lvComment.setLoader(l);
    }

    /**
     * Requests comment page t_id for this product. page captures t_id at request time, so the
     * callback knows whether it answers a refresh (page 1, which replaces the list) or a load-more
     * (which appends), even if t_id has changed since.
     */
    private void loadComment() {
        final int page = t_id;
        LoadGoods.loadGoodsComment(s_id, t_id,
                new LoadGoods.OnLoadedListener() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            List<GoodsComment> data = JSONParser.parseGoodsComments(response);
                            // Completion is reported to the list with the number of items received
                            // before the old items are cleared. For example, a first page of 15
                            // replaces whatever was shown.
                            if (page == 1) {
                                lvComment.onRefreshComplete(data.size());
                                goodsComments.clear();
                            } else {
                                lvComment.onLoadComplete(data.size());
                            }
                            goodsComments.addAll(data);
                            commentAdapter.notifyDataSetChanged();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            onCommentFailed(page);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onCommentFailed(page);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        onCommentFailed(page);
                    }
                });
    }

    /**
     * Ends the list's refresh or load state after a failed request. A failed refresh reports 0 and
     * a failed later page reports -1. For a later page, t_id steps back only if no newer request
     * has moved it: after page 3 fails while t_id is still 3, the next load-more asks for page 3
     * again.
     */
    private void onCommentFailed(int page) {
        if (page == 1) {
            lvComment.onRefreshComplete(0);
        } else {
            if (t_id == page) {
                t_id--;
            }
            lvComment.onLoadComplete(-1);
        }
    }

    /**
     * Handles all top-level screen events. refresh and load drive comment paging by setting t_id
     * before they call loadComment.
     */
    private class OnClickListener implements View.OnClickListener,
            ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,
            PullListView.Refresher, PullListView.Loader {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_back:
                    finish();
                    break;
                case R.id.bt_buy:
                    // Buying needs a logged-in user and loaded goods, because the dialog reads
                    // stock, price and colors from goods.
                    if (MyApplication.getApp().getCurrentUser() == null) {
                        Toast.makeText(GoodsdetailActivity.this,
                                "请先登陆，才能购买！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (goods == null) {
                            Toast.makeText(GoodsdetailActivity.this,
                                    "正在加载商品，请稍后！", Toast.LENGTH_SHORT).show();
                        } else {
                            // flag 2 makes the dialog's ok button start an order instead of adding
                            // to the cart.
                            flag = 2;
                            showDialog();
                        }
                    }
                    break;
                case R.id.bt_add:
                    if (MyApplication.getApp().getCurrentUser() == null) {
                        Toast.makeText(GoodsdetailActivity.this,
                                "请先登陆，才能添加购物车！", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (goods == null) {
                            Toast.makeText(GoodsdetailActivity.this,
                                    "正在加载商品，请稍后！", Toast.LENGTH_SHORT).show();
                        } else {
                            // flag 1 sends the dialog's ok button to addCart.
                            flag = 1;
                            showDialog();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Shows a one-based position over the image count; for example, the third of five
            // images shows 3/5.
            tvNumber.setText(new StringBuilder().append(position + 1).append("/")
                    .append(goods.getS_pic().size()));
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // All three panels are hidden first, so only the chosen panel is visible after the
            // switch.
            llDetail.setVisibility(View.GONE);
            llAttribute.setVisibility(View.GONE);
            llComment.setVisibility(View.GONE);
            switch (checkedId) {
                case R.id.rb_detail:
                    llDetail.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_attribute:
                    llAttribute.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_comment:
                    llComment.setVisibility(View.VISIBLE);
                    // Opening the comment tab always reloads from page 1, which replaces the
                    // earlier comments.
                    t_id = 1;
                    loadComment();
                    break;

            }
        }

        @Override
        public void refresh(PullListView view) {
            t_id = 1;
            loadComment();
        }

        @Override
        public void load(PullListView view) {
            // Moves to the next page before requesting it; onCommentFailed steps it back if that
            // page fails.
            t_id++;
            loadComment();
        }
    }

    /**
     * Builds a new dialog each time, shows it, then adds the inflated content to its window and
     * slides the content in with the push_in animation. The ViewHolder then binds the dialog views
     * and fills them from goods, so goods must already be loaded. The dialog field is replaced on
     * each call, and later callbacks dismiss whichever dialog was opened last.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        view = View.inflate(this, R.layout.dialog_goods, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.addContentView(view, params);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.push_in);
        view.setAnimation(animation);
        ViewHolder holder = new ViewHolder();
        holder.init(view);
        holder.showData();
    }

    /**
     * Holds the dialog's views. init binds them and their listeners, showData fills them, and the
     * nested listener updates number, color and the button states.
     */
    private class ViewHolder {

        View ibCancel;
        View btDecrease, btIncrease;
        TextView tvNumber;
        TextView tvPrice, tvTotalNumber;
        View btOk;
        RadioGroup rgColor;
        ImageView ivPic;

        public void init(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            ibCancel = view.findViewById(R.id.ib_cancel);
            tvTotalNumber = (TextView) view.findViewById(R.id.tv_total_number);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            btDecrease = view.findViewById(R.id.bt_decrease);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            btIncrease = view.findViewById(R.id.bt_increase);
            btOk = view.findViewById(R.id.bt_ok);
            rgColor = (RadioGroup) view.findViewById(R.id.rg_color);
            // check(-1) clears any selection, so no color starts selected.
            rgColor.check(-1);
            OnDialogClickListener l = new OnDialogClickListener();
            ibCancel.setOnClickListener(l);
            btDecrease.setOnClickListener(l);
            btIncrease.setOnClickListener(l);
            btOk.setOnClickListener(l);
            rgColor.setOnCheckedChangeListener(l);

        }

        public void showData() {
            // 第一次进来数量默认为一，并且数量减号变灰色不可点击状态
            number = 1;
            // The first pager child's current image is reused as the dialog thumbnail. If the
            // pager has no child yet, the layout's default image remains.
            ImageView iv = (ImageView) viewPager.getChildAt(0);
            if (iv != null) {
                ivPic.setImageDrawable(iv.getDrawable());
            }
            tvNumber.setText(new StringBuilder().append(number).toString());
            btDecrease.setEnabled(false);
            // s_hits is parsed as the stock limit, both here and in the increase handler. With
            // stock of 1 or less, increase is disabled from the start. A non-numeric value throws
            // NumberFormatException.
            if (number >= Integer.parseInt(goods.getS_hits())) {
                btIncrease.setEnabled(false);
            } else {
                btIncrease.setEnabled(true);
            }
            tvPrice.setText("￥" + goods.getS_newprice());
            tvTotalNumber.setText("库存数量" + goods.getS_hits() + "件");
            showColor(goods.getColors());
        }

        /**
         * Adds one radio button per color and uses its list index as the view id, so
         * onCheckedChanged can map the checked id straight back to goods.getColors(). A null list
         * adds no buttons.
         */
        private void showColor(List<String> colors) {
            if (colors != null) {
                for (int i = 0; i < colors.size(); i++) {
                    RadioButton rb = (RadioButton) View.inflate(
                            GoodsdetailActivity.this,
                            R.layout.item_radiogroup_color, null);
                    rb.setId(i);
                    rb.setText(colors.get(i));
                    rb.setChecked(false);
                    rgColor.addView(rb);
                }
            }
        }

        class OnDialogClickListener implements View.OnClickListener,
                RadioGroup.OnCheckedChangeListener {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ib_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.bt_decrease:
                        // Decrease is enabled only while number is above 1, so number never drops
                        // below 1; going from 2 to 1 disables it again.
                        number--;
                        tvNumber.setText(new StringBuilder().append(number)
                                .toString());
                        btIncrease.setEnabled(true);
                        if (number == 1) {
                            btDecrease.setEnabled(false);
                        } else {
                            btDecrease.setEnabled(true);
                        }
                        break;
                    case R.id.bt_increase:
                        // Increase stays enabled only while number is below stock. With stock 3,
                        // going from 1 to 2 keeps it on and going from 2 to 3 turns it off.
                        number++;
                        tvNumber.setText(new StringBuilder().append(number)
                                .toString());
                        btDecrease.setEnabled(true);
                        if (number >= Integer.parseInt(goods.getS_hits())) {
                            btIncrease.setEnabled(false);
                        } else {
                            btIncrease.setEnabled(true);
                        }
                        break;
                    case R.id.bt_ok:
                        // flag was set by the button that opened the dialog: 1 adds to the cart,
                        // and any other value starts an order.
                        if (flag == 1) {
                            addCart();
                        } else {
                            createOrder();
                        }
                        break;
                }
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId equals the color's index, because showColor set each button's id to
                // its index.
                color = goods.getColors().get(checkedId);
                Log.i(TAG, "color=" + color);
            }
        }
    }

    /**
     * Sends the product id, chosen color, size and quantity. On success a toast shows and the
     * dialog closes; on failure the error text is shown and the dialog stays open for another try.
     */
    private void addCart() {
        LoadGoods.addGoodsCart(s_id, color, size, number,
                new LoadGoods.OnLoadedListener() {

                    @Override
                    public void onSuccess(String response) {
                        Toast.makeText(GoodsdetailActivity.this, "添加成功！",
                                Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFail(String error) {
                        Toast.makeText(GoodsdetailActivity.this, error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Passes the selection to the order confirmation screen as string extras: state "0", product
     * id, color, and count as text. This method does not dismiss the dialog.
     */
    private void createOrder() {
        Intent intent = new Intent(this, OrderEnsureActivity.class);
        intent.putExtra("state", "0");
        intent.putExtra("id", s_id);
        intent.putExtra("color", color);
        intent.putExtra("count", new StringBuilder().append(number).toString());
        startActivity(intent);
    }

    /**
     * Because loading happens in onStart, the detail is fetched again each time the activity
     * returns to the foreground, which refreshes goods and the views.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }

    /**
     * On success, goods is replaced and the views are redrawn. Parse errors are only printed and
     * failures are ignored, so goods stays as it was (null on the first load).
     */
    private void loadData() {
        LoadFind.loadGoodsDetail(s_id, new LoadFind.OnLoadedListener() {

            @Override
            public void onSuccess(String response) {
                try {
                    goods = JSONParser.parseGoodsDetail(response);
                    showData();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * Fills the header, the description web view, the old price and the image pager from goods. It
     * is called only after goods has been parsed.
     */
    private void showData() {
        tvName.setText(goods.getS_name());
        tvSold.setText(goods.getS_hits());
        // s_rate is treated as a count of half-points; for example, a value of 9 gives 4.5, which
        // is shown both as score text and as rating stars.
        double rate = Integer.parseInt(goods.getS_rate()) / 2.0;
        tvScore.setText(new StringBuilder().append(rate).append("分"));
        rtbScore.setRating((float) rate);
        tvPrice.setText("￥" + goods.getS_newprice());

        String str2 = "<html><head></head><body>" + goods.getS_content()
                + "</body></html>";
        // Relative image paths in the detail HTML are made absolute
        String str = str2.replaceAll("src=\\\"",
                "src=\"http://www.shop.example");
        wvDetail.loadData(str, "text/html;charset=utf-8", null);
        // The logged text is str2, taken before the image paths were rewritten.
        Log.i(TAG, "detail=" + str2);
        // State 1 shows the old price with its strike line. Any other state hides them with
        // INVISIBLE, so the layout keeps their space.
        if (1 == goods.getS_state()) {
            tvOldPrice.setText("￥" + goods.getS_oldprice());
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPriceLine.setVisibility(View.VISIBLE);
        } else {
            tvOldPrice.setVisibility(View.INVISIBLE);
            tvOldPriceLine.setVisibility(View.INVISIBLE);
        }
        // The adapter reads goods on every call, so the page count and URLs follow the current
        // goods. A new adapter is set on every showData call.
        adapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, so an identity comparison is
                // enough.
                return object == view;
            }

            @Override
            public int getCount() {
                return goods.getS_pic().size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ImageView imageView = new ImageView(
                        GoodsdetailActivity.this);
                // 填充满View控件
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The view is added to the container right away, and the image is filled in later
                // by the async callback.
                container.addView(imageView);
                String url = goods.getS_pic().get(position);
                // A null or empty path shows the default drawable; any other path gets the fixed
                // host prefix added in front.
                if (url == null || "".equals(url)) {
                    imageView.setImageResource(R.drawable.video_default);
                } else {
                    url = "http://www.shop.example" + url;
                    LoadImageModel.getModel().loadImage(imageView, url,
                            new IModel.OnImageLoadedListener() {

                                @Override
                                public void onImageLoaded(Bitmap response) {

                                    imageView.setImageBitmap(response);
                                }

                                @Override
                                public void onImageLoadFailed(String error) {
                                    imageView
                                            .setImageResource(R.drawable.video_default);
                                }
                            });
                }
                return imageView;
            }
        };
        viewPager.setAdapter(adapter);
        // The counter starts from the pager's current item and uses the same one-based format as
        // onPageSelected.
        tvNumber.setText(new StringBuilder().append(viewPager.getCurrentItem() + 1)
                .append("/").append(goods.getS_pic().size()));
    }

}
