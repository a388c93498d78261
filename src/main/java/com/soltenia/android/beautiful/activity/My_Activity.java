/*
 * A personal-centre screen that shows the user's name, avatar and three counts, and opens other
 * screens from its buttons. After views are injected, initView registers this activity as the
 * single click listener, and initDate POSTs sign and uid to HttpUtil.personString and fills the
 * views from the reply. initDate runs in both onCreate and onResume, so the profile is
 * re-requested whenever the screen comes back to the foreground. The name and picture path it
 * stores are handed to the personal-info and settings screens. Most click targets first check
 * MyApplication.uid and show a toast or the login screen when it is null.
 */
package com.soltenia.android.beautiful.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.fragment.MyorderFragmentActivity;
import com.soltenia.android.beautiful.handler.Helper;
import com.soltenia.android.beautiful.handler.OnHandleCallback;
import com.soltenia.android.beautiful.http.HttpUtil;
import com.soltenia.android.beautiful.service.MyApplication;
import com.soltenia.android.beautiful.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every registered view reports to onClick, which branches on the view id.
 */
public class My_Activity extends Activity implements View.OnClickListener {

    /**
     * Fields marked ViewInject stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.titlebar_info)
    private ImageButton mImageButton;
    @ViewInject(R.id.titlebar_seclent)
    private ImageButton mRightButton;

    @ViewInject(R.id.gr_info)
    private LinearLayout grInfoImageButton;    //个人信息

    @ViewInject(R.id.titlebar_textview)
    private TextView mTiTextView;
    @ViewInject(R.id.my_guanzhu)
    private LinearLayout myGuanzhu;

    @ViewInject(R.id.my_fensi)
    private LinearLayout myFensi;
    @ViewInject(R.id.my_setting)
    private Button mSetting;
    @ViewInject(R.id.my_shoppingcar)
    private Button mShopping;

    @ViewInject(R.id.my_Ordering)
    private Button mOrderButton;

    @ViewInject(R.id.my_dongtai)
    private LinearLayout myDongtai;

    @ViewInject(R.id.shoucang_course)   //我的收藏
    private LinearLayout shoucangLayout;

    @ViewInject(R.id.study_course)    //我的课程
    private LinearLayout studyLayout;


    @ViewInject(R.id.fabu_course)   //发布我的课程
    private LinearLayout fabuLayout;


    /**
     * Avatar view, loaded by BitmapUtils from HttpUtil.piaopl followed by the m_pic value.
     */
    @ViewInject(R.id.personhear)
    private CircleImageView mcicleview;
    @ViewInject(R.id.my_guanzhunums)
    private TextView mGuanzhu;
    @ViewInject(R.id.my_dongtainums)
    private TextView mDongtai;
    @ViewInject(R.id.my_fensinums)
    private TextView mFensi;
    @ViewInject(R.id.personName)
    private TextView mNameTextView;


    /**
     * Set only after a successful profile reply, so a click on the info or settings entry before
     * that passes a null "names" extra.
     */
    private String nameString;
    /**
     * Holds the raw m_pic value without the piaopl prefix, as sent to other screens under "pigs".
     */
    private String pigString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before inject, because injection looks the annotated ids up
        // in it.
        setContentView(R.layout.student_fragment);

        // Must precede initView, which calls methods on the injected fields and would get null
        // otherwise.
        ViewUtils.inject(this);
        initView();
        //在没有登陆状态时显示
        if (MyApplication.uid == null) {
            mcicleview.setImageResource(R.drawable.appphotos);
            mNameTextView.setText("未登录账号");
            mNameTextView.setTextColor(0xffb7b8b9);
        }
        // Android calls onResume right after onCreate, which calls initDate again, so a fresh
        // launch sends two profile requests.
        initDate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        initDate();
        // Unlike onCreate, this branch also blanks the three counts, so values from an earlier
        // login are cleared after a logout.
        if (MyApplication.uid == null) {
            mcicleview.setImageResource(R.drawable.appphotos);
            mNameTextView.setText("未登录账号");
            mNameTextView.setTextColor(0xffb7b8b9);
            mDongtai.setText("");
            mGuanzhu.setText("");
            mFensi.setText("");

        }


    }

    /**
     * Loads the profile; only the success path touches the views.
     */
    private void initDate() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("sign", HttpUtil.sign);
        // The request is sent even when uid is null.
        params.addBodyParameter("uid", MyApplication.uid);

        Helper.Post(HttpUtil.personString, params, new OnHandleCallback() {

            @Override
            public void onSuccess(String json) {
                try {
                    System.out.println(json + "------ss-----");
                    JSONObject object = new JSONObject(json);
                    // The "data" field is read as a string and parsed again, which works whether
                    // the server sends a nested object or a JSON-encoded string.
                    String dataString = object.getString("data");
                    JSONObject objs = new JSONObject(dataString);
                    // Each getString throws JSONException on a missing key, and fields set before
                    // it keep their new values. For example, if m_pic is absent, the name and
                    // counts update but pigString and the avatar do not.
                    mNameTextView.setText(objs.getString("m_name"));
                    mDongtai.setText(objs.getString("mcount"));
                    mGuanzhu.setText(objs.getString("gcount"));
                    mFensi.setText(objs.getString("fcount"));
                    nameString = objs.getString("m_name");
                    pigString = objs.getString("m_pic");
                    // The avatar URL is the piaopl prefix plus m_pic, so an m_pic of "a.png" loads
                    // piaopl + "a.png".
                    BitmapUtils bitmapUtils = new BitmapUtils(My_Activity.this);
                    bitmapUtils.display(mcicleview, HttpUtil.piaopl
                            + objs.getString("m_pic"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            // Failures are ignored, so the views keep whatever they showed before.
            @Override
            public void onFailure(String json) {

            }
        });

    }

    /**
     * Shows the title, then registers this activity as the listener for the twelve clickable
     * views, each of which has a case in onClick.
     */
    private void initView() {
        mTiTextView.setVisibility(View.VISIBLE);

        mTiTextView.setText("个人中心");


        myFensi.setOnClickListener(this);//我的粉丝
        mSetting.setOnClickListener(this);//设置
        mShopping.setOnClickListener(this);//购物车
        myDongtai.setOnClickListener(this); //动态
        myGuanzhu.setOnClickListener(this); //关注
        fabuLayout.setOnClickListener(this);  //发布视频
        studyLayout.setOnClickListener(this);  //我的课程
        mOrderButton.setOnClickListener(this);//我的订单
        mImageButton.setOnClickListener(this);//顶部左边通知按钮
        mRightButton.setOnClickListener(this);//顶部右边搜索按钮
        shoucangLayout.setOnClickListener(this);   //收藏
        grInfoImageButton.setOnClickListener(this);  //个人信息

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.gr_info:    //个人信息
                // The personal-info entry opens the login screen when logged out instead of
                // showing a toast.
                if (MyApplication.uid == null) {
                    startActivity(new Intent(My_Activity.this, Login_Activity.class));
                } else {
                    Intent intents = new Intent();
                    intents.setClass(this, PersonalInfo_Activity.class);
                    // The "names" and "pigs" extras carry the cached name and picture path; the
                    // settings case sends the same two keys.
                    intents.putExtra("names", nameString);
                    intents.putExtra("pigs", pigString);
                    startActivity(intents);
                }

                break;

            //动态
            case R.id.my_dongtai:
                if (MyApplication.uid == null) {

                    Toast.makeText(My_Activity.this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();

                } else {
                    Intent datai = new Intent(this, Mytidings_Activity.class);
                    startActivity(datai);
                }

                break;

            //我的关注
            case R.id.my_guanzhu:

                if (MyApplication.uid == null) {

                    Toast.makeText(My_Activity.this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();

                } else {
                    Intent it = new Intent();
                    it.setClass(My_Activity.this, Myconcern_Activity.class);
                    // Follows and fans share Myconcern_Activity. "url" picks the list endpoint,
                    // and "fals" "1" picks the follows title.
                    it.putExtra("url", HttpUtil.Myfollowers);
                    it.putExtra("fals", "1");
                    startActivity(it);
                }

                break;
            //我的粉丝
            case R.id.my_fensi:
                if (MyApplication.uid == null) {

                    Toast.makeText(My_Activity.this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();
                } else {
                    Intent its = new Intent();
                    its.setClass(My_Activity.this, Myconcern_Activity.class);
                    its.putExtra("url", HttpUtil.MyFensi);
                    // Any "fals" value other than "1" gives the fans title there.
                    its.putExtra("fals", "2");

                    startActivity(its);
                }

                break;
            //发布视频
            case R.id.fabu_course:
                // This entry shows the toast whether or not anyone is logged in.
                Toast.makeText(this, "抱歉，该功能暂未开放，敬请期待……", Toast.LENGTH_LONG).show();
                break;

            //我的课程
            case R.id.study_course:
                if (MyApplication.uid == null) {

                    Toast.makeText(this, "您还没有登入账号……", Toast.LENGTH_LONG).show();
                } else {

                    startActivity(new Intent(this, StudyCourse_Activity.class));
                }
                break;


            //收藏课程
            case R.id.shoucang_course:
                if (MyApplication.uid == null) {

                    Toast.makeText(My_Activity.this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(My_Activity.this, Collection_Activity.class));
                }

                break;
            //我的购物车
            case R.id.my_shoppingcar:  //购物车
                if (MyApplication.uid == null) {

                    Toast.makeText(My_Activity.this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();
                } else {

                    //启动我的购物车界面
                    startActivity(new Intent(My_Activity.this, ShoppingCart.class));
                }
                break;

            //我的订单
            case R.id.my_Ordering:
                if (MyApplication.uid == null) {

                    Toast.makeText(My_Activity.this, "账号未登入，请先登入账号！！！", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(My_Activity.this, MyorderFragmentActivity.class));
                }
                break;

            //设置中心
            case R.id.my_setting:

                // Settings opens without a login check, possibly with null name and picture
                // extras.
                Intent intent = new Intent();
                intent.setClass(this, Setting_Activity.class);
                intent.putExtra("names", nameString);
                intent.putExtra("pigs", pigString);
                startActivity(intent);

                break;

            //通知
            case R.id.titlebar_info:

                // The notification and search buttons open their screens without a login check.
                startActivity(new Intent(My_Activity.this, Notify_Activity.class));

                break;

            //搜索按钮
            case R.id.titlebar_seclent:

                startActivity(new Intent(My_Activity.this, Search_Activity.class));


                break;

            default:
                break;
        }

    }

}
