/*
 * Hosts three swipeable tabs, NewFragment, HotFragment and MineFragment, in a ViewPager backed by
 * the child fragment manager, with a RadioGroup kept in step. One Listener object handles three
 * kinds of event: a radio check moves the pager to the matching page, a page change checks the
 * matching radio, and the edit button opens PostsActivity. onCreateView finds the views first,
 * then attaches the listeners, then creates the pages.
 */
package com.soltenia.android.beautiful.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.soltenia.android.beautiful.R;
import com.soltenia.android.beautiful.activity.PostsActivity;
import com.soltenia.android.beautiful.adapter.MyFragmentPagerAdapter;
import com.soltenia.android.beautiful.fragment.donut.HotFragment;
import com.soltenia.android.beautiful.fragment.donut.MineFragment;
import com.soltenia.android.beautiful.fragment.donut.NewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 甜甜圈页面
 *
 */
public class DonutFragment extends Fragment {
    private RadioGroup rgDonut;
    // 横向滑动
    private ViewPager vpDonut;
    private View ibEdit;
    private List<Fragment> fragments;
    private MyFragmentPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout params of the root element in fragment_donut are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_donut, null);
        // Must run before setListeners and setPagerAdapter, which use the views it finds.
        initLayout(view);
        setListeners();
        setPagerAdapter();
        return view;
    }

    private void initLayout(View view) {
        rgDonut = (RadioGroup) view.findViewById(R.id.rg_donut);
        vpDonut = (ViewPager) view.findViewById(R.id.vp_donut);
        ibEdit = view.findViewById(R.id.ib_edit);
    }

    // 设置监听器
    private void setListeners() {
        Listener l = new Listener();
        ibEdit.setOnClickListener(l);
        vpDonut.setOnPageChangeListener(l);
        rgDonut.setOnCheckedChangeListener(l);
    }

    // 设置PagerAdapter
    private void setPagerAdapter() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new NewFragment());
        fragments.add(new HotFragment());
        fragments.add(new MineFragment());
        // The child fragment manager keeps the page fragments nested under this fragment rather
        // than the activity.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        vpDonut.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one, so all three pages stay created;
        // from page 0, pages 1 and 2 are both within reach.
        vpDonut.setOffscreenPageLimit(2);
    }

    // 编辑按钮、标签与页面切换的事件监听器
    private class Listener implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
            ViewPager.OnPageChangeListener {

        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            // Needs the fragment to be attached, since getActivity supplies both the Intent's
            // context and the starter.
            activity.startActivity(new Intent(activity, PostsActivity.class));
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The ids must match the order of the fragments list (rb_new 0, rb_hot 1, rb_mine 2);
            // other ids are ignored.
            switch (checkedId) {
                case R.id.rb_new:
                    vpDonut.setCurrentItem(0);// 最新
                    break;
                case R.id.rb_hot:
                    vpDonut.setCurrentItem(1);// 最热
                    break;
                case R.id.rb_mine:
                    vpDonut.setCurrentItem(2);// 我的
                    break;
            }
        }

        /**
         * Required by OnPageChangeListener; only the selected page is used.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The inverse of onCheckedChanged; positions outside 0 to 2 leave the radios
            // unchanged.
            switch (position) {
                case 0:
                    rgDonut.check(R.id.rb_new);// 最新
                    break;
                case 1:
                    rgDonut.check(R.id.rb_hot);// 最热
                    break;
                case 2:
                    rgDonut.check(R.id.rb_mine);// 我的
                    break;
            }
        }

    }
}
