/*
 * Settings screen with a menu of buttons that open the personal, address, feedback and version
 * screens, plus a back control and a logout action. onCreate finds the views and attaches one
 * shared click listener that dispatches by view id. It also shows the signed-in user's phone
 * number from MyApplication. Logout asks for confirmation in an AlertDialog, then clears the
 * current user and finishes with RESULT_OK and an "is_logout" extra, so the screen that started
 * this one can react.
 */
package com.soltenia.android.beautiful.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soltenia.android.beautiful.MyApplication;
import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.bean.User;

/**
 * 设置activity
 */
public class SetActivity extends BaseActivity {

    private Button buttonAdress;
    private Button buttonMine;
    private View btExit;
    private Button buttonIdea;
    private Button buttonPPL;
    private View ibBack;
    private ImageView imageShop;
    private TextView tvNumber;
    private ToggleButton tbCall;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set);
        initLayout();
        setListeners();
        // 获取电话
        User user = MyApplication.getApp().getCurrentUser();
        String mobile = user.getM_phone();
        if (mobile != null) {
            tvNumber.setText(mobile);
            tbCall.setChecked(true);
        } else {
            tbCall.setChecked(false);
        }

        // The listener is attached after the initial setChecked calls, so setting the starting
        // state does not itself trigger onCheckedChanged.
        tbCall.setOnCheckedChangeListener(new OnCheckedChangeListener());
    }

    /**
     * Only caches view references; it must run before setListeners and before the phone lookup in
     * onCreate, both of which use these fields.
     */
    private void initLayout() {
        buttonAdress = (Button) findViewById(R.id.buttonAdress);
        buttonMine = (Button) findViewById(R.id.buttonMine);
        btExit = findViewById(R.id.btExit);
        buttonIdea = (Button) findViewById(R.id.buttonIdea);
        buttonPPL = (Button) findViewById(R.id.buttonPPL);
        ibBack = findViewById(R.id.ib_back);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tbCall = (ToggleButton) findViewById(R.id.tbCall);
    }

    /**
     * 监听器
     */
    private void setListeners() {
        // One listener instance serves all six controls; MyClickListener tells them apart by view
        // id.
        MyClickListener myClickListener = new MyClickListener();
        buttonAdress.setOnClickListener(myClickListener);
        buttonMine.setOnClickListener(myClickListener);
        btExit.setOnClickListener(myClickListener);
        buttonIdea.setOnClickListener(myClickListener);
        buttonPPL.setOnClickListener(myClickListener);
        ibBack.setOnClickListener(myClickListener);
    }

    /**
     * 监听器
     *
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent;
            // Each menu id maps to one target activity, started without extras; ids not listed
            // fall to default and do nothing.
            switch (v.getId()) {
                case R.id.ib_back:
                    SetActivity.this.finish();
                    break;
                // 个人
                case R.id.buttonMine:
                    intent = new Intent(SetActivity.this, PersonalActivity.class);
                    startActivity(intent);
                    break;

                // 地址
                case R.id.buttonAdress:
                    intent = new Intent(SetActivity.this, AddressActivity.class);
                    startActivity(intent);
                    break;

                // 意见反馈
                case R.id.buttonIdea:
                    intent = new Intent(SetActivity.this, OpinionActivity.class);
                    startActivity(intent);
                    break;

                // 版本
                case R.id.buttonPPL:
                    intent = new Intent(SetActivity.this, VersionActivity.class);
                    startActivity(intent);
                    break;

                // 退出
                case R.id.btExit:
                    exit();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 退出当前用户
     */
    public void exit() {

        // The dialog only collects the choice; nothing is logged out until the positive button is
        // pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this);
        builder.setIcon(R.drawable.mine_already_checked);
        builder.setTitle("漂漂亮提示您");
        builder.setMessage("您确定要离开？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication app = MyApplication.getApp();
                // The stored user is removed through MyApplication before the result is set and
                // the screen closes.
                app.deleteCurrentUser();
                int resultCode = RESULT_OK;
                Intent data = new Intent();
                // The result intent carries is_logout = "logout" alongside RESULT_OK. The calling
                // screen's onActivityResult can check it to tell a logout apart from other
                // results.
                data.putExtra("is_logout", "logout");
                setResult(resultCode, data);
                SetActivity.this.finish();
            }
        });
        // The negative handler is empty because AlertDialog buttons dismiss the dialog on their
        // own; cancelling leaves the user signed in.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * CheckedChangeListener
     *
     */
    class OnCheckedChangeListener implements
            CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.tbCall:

                    break;

                default:
                    break;
            }

        }

    }

}
