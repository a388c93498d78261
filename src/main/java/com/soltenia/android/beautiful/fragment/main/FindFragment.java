/*
 * Hosts two swipeable tabs, RecommendFragment and HotFragment, in a ViewPager with a RadioGroup
 * kept in step, plus an edit button that opens PostsActivity. It has the same structure as
 * DonutFragment: it finds the views, attaches one Listener for click, check and page events, then
 * builds the pages under the child fragment manager.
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
import com.soltenia.android.beautiful.fragment.find.RecommendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面
 *
 */
public class FindFragment extends Fragment {
    private ViewPager vpFind;
    private RadioGroup rgFind;
    private View ibEdit;
    private List<Fragment> fragments;
    private MyFragmentPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null root means the layout params of the root element in fragment_find are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_find, null);
        initLayout(view);
        setListeners();
        setPagerAdapter();
        return view;
    }

    private void initLayout(View view) {
        vpFind = (ViewPager) view.findViewById(R.id.vp_find);
        rgFind = (RadioGroup) view.findViewById(R.id.rg_find);
        ibEdit = view.findViewById(R.id.ib_edit);
    }

    private void setListeners() {
        Listener l = new Listener();
        ibEdit.setOnClickListener(l);
        vpFind.setOnPageChangeListener(l);
        rgFind.setOnCheckedChangeListener(l);
    }

    private void setPagerAdapter() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new RecommendFragment());
        // 甜甜圈Fragment
        fragments.add(new HotFragment());
        // No offscreen limit is set, so ViewPager's default of one page on each side applies,
        // which with two pages keeps both created.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        vpFind.setAdapter(adapter);
    }

    private class Listener implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
            ViewPager.OnPageChangeListener {

        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            // Needs the fragment to be attached, since getActivity supplies both the context and
            // the starter.
            activity.startActivity(new Intent(activity, PostsActivity.class));
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // rb_recommend maps to page 0 and rb_donut to page 1, matching the order the fragments
            // were added; other ids are ignored.
            switch (checkedId) {
                case R.id.rb_recommend:
                    vpFind.setCurrentItem(0);
                    break;
                case R.id.rb_donut:
                    vpFind.setCurrentItem(1);
                    break;
            }
        }

        /**
         * Required by OnPageChangeListener; scrolling progress is not used.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Mirrors onCheckedChanged so a swipe updates the checked radio; keep both mappings in
            // step when the tabs change.
            switch (position) {
                case 0:
                    rgFind.check(R.id.rb_recommend);
                    break;
                case 1:
                    rgFind.check(R.id.rb_donut);
                    break;
            }
        }

    }
}
