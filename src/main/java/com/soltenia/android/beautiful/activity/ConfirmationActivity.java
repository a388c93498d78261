/*
 * Shows a confirmation layout whose only wired control is an image that closes the screen when
 * tapped.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soltenia.android.beautiful.R;

public class ConfirmationActivity extends BaseActivity {
    private ImageView imageFunofAdress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        imageFunofAdress = (ImageView) findViewById(R.id.inageAddAdress);
        //添加监听
        MyClickListener listener = new MyClickListener();
        imageFunofAdress.setOnClickListener(listener);
    }
    /**
     * One listener instance handles clicks by view id. Ids other than the image fall through
     * without effect, so more views can share it.
     */
    class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.inageAddAdress:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
