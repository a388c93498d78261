/*
 * Course detail screen with five tabs: a RadioGroup of buttons paired with a ViewPager, each
 * control following the other. onCreate finds the views and attaches a MyFragmentPagerAdapter over
 * the fragments list. It then wires the back button and the two-way tab and page listeners. The
 * tab order (catalog, interaction, task, test, operation) matches page indices 0 to 4 in both
 * switches.
 */
package com.soltenia.android.beautiful.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情
 */
public class ToLearnActivity extends BaseFragmentActivity {

    private static final String TAG = "ToLearnActivity";
    private ImageView ivBack;
    private ImageView ivShare;
    private ViewPager vpTolearn;
    /**
     * Page source for the pager adapter; a fragment's position in this list is the page index the
     * tabs refer to.
     */
    private List<Fragment> fragments;
    private RadioGroup rgTolearn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_learn);

        initLayout();

        // Runs after initLayout because it needs vpTolearn to be assigned.
        setFragmentAdapter();

        setListeners();

    }

    private void initLayout() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        rgTolearn = (RadioGroup) findViewById(R.id.rgToLearn);
        vpTolearn = (ViewPager) findViewById(R.id.vp_tolearn);
    }

    private void setFragmentAdapter() {

        // Fragment列表
        fragments = new ArrayList<Fragment>();
        // 适配数据，将ViewPager和fragments连接起来
        vpTolearn.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));

    }

    private void setListeners() {
        MyClickListener listener = new MyClickListener();
        ivBack.setOnClickListener(listener);
        ivShare.setOnClickListener(listener);
        // Tab to page: checking rbTest, for instance, moves the pager to index 3. An id outside
        // the five cases leaves the page unchanged.
        rgTolearn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rbCatalog:
                        vpTolearn.setCurrentItem(0);
                        break;
                    case R.id.rbInteraction:
                        vpTolearn.setCurrentItem(1);
                        break;
                    case R.id.rbTask:
                        vpTolearn.setCurrentItem(2);
                        break;
                    case R.id.rbTest:
                        vpTolearn.setCurrentItem(3);
                        break;
                    case R.id.rbOperation:
                        vpTolearn.setCurrentItem(4);
                        break;
                }
            }
        });
        // Page to tab, the inverse of the switch above, so swiping keeps the checked button in
        // step. Calling check on the already-checked id, or setCurrentItem on the already-current
        // page, does not fire the listeners again. The two handlers therefore settle after one
        // round instead of looping.
        vpTolearn.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        rgTolearn.check(R.id.rbCatalog);
                        break;
                    case 1:
                        rgTolearn.check(R.id.rbInteraction);
                        break;
                    case 2:
                        rgTolearn.check(R.id.rbTask);
                        break;
                    case 3:
                        rgTolearn.check(R.id.rbTest);
                        break;
                    case 4:
                        rgTolearn.check(R.id.rbOperation);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 点击监听器
     *
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.iv_back:
                    // Back closes this screen and returns to the previous one in the task.
                    ToLearnActivity.this.finish();
                    break;
            }
        }

    }
}
