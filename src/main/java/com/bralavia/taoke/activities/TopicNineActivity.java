/*
 * Shows a fixed-titled screen with one tab and one pager page per topic category. It observes
 * `TopicNineActViewModel.categoriesLiveData`. Each emission builds a new pager adapter, links the
 * tab strip to the pager and jumps to the first tab. Each page is a `TopicNineFragment` created
 * from its category's ID.
 */
package com.bralavia.taoke.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;

import com.miretor.stl.ui.widget.CustomViewPager;
import com.miretor.stl.ui.widget.SlidingTabLayout;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.taoke.R;
import com.bralavia.taoke.activities.fragment.TopicNineFragment;
import com.bralavia.taoke.home.model.TopicCategory;

import java.util.List;

public class TopicNineActivity extends BasePageActivity<TopicNineActViewModel> {

    private CustomViewPager viewPager;
    private SlidingTabLayout tabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_nine;
    }

    @Override
    public void bindView(View contentView) {
        tabLayout = findViewById(R.id.sli_tab_layout);
        viewPager = findViewById(R.id.viewPager);

    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        setTitle("9.9包邮");
    }

    @Override
    public void registerObservers() {
        getViewModel().categoriesLiveData.observe(this, new Observer<List<TopicCategory>>() {
            @Override
            public void onChanged(List<TopicCategory> categories) {

                // A new adapter is created for every emission, so the tabs and pages always match
                // the latest list.
                TopicCategoryPagerAdapter adapter = new TopicCategoryPagerAdapter(getSupportFragmentManager(), categories);
                viewPager.setAdapter(adapter);
                // The tabs are linked after the adapter is set, so the tab titles come from
                // `getPageTitle`.
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(0, false);
                // Up to two pages on each side of the current one are kept loaded.
                viewPager.setOffscreenPageLimit(2);
            }
        });
    }

    @Override
    public String getModuleName() {
        return "taoke";
    }

    private class TopicCategoryPagerAdapter extends FragmentPagerAdapter {


        /**
         * The adapter keeps the list passed in; positions index straight into it, so its order
         * sets the tab order.
         */
        List<TopicCategory> categories;

        TopicCategoryPagerAdapter(FragmentManager fm, List<TopicCategory> categories) {
            super(fm);
            this.categories = categories;
        }


        @Override
        public Fragment getItem(int position) {
            // `FragmentPagerAdapter` calls this only when no fragment exists yet for the position,
            // so each category gets one fragment carrying its `categoryID`.
            return TopicNineFragment.newInstance(categories.get(position).categoryID);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).title;
        }

        /**
         * Because `super` is not called, a fragment is never detached once created, so pages
         * scrolled out of range keep their views and state.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are kept instead of being destroyed
        }
    }

}
