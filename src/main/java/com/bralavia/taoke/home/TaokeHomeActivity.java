/*
 * Home screen that shows one tab per topic category from the view model's index result, with a
 * back button and a search entry. initView subscribes to indexLiveData, and every non-empty result
 * replaces the pager adapter and relinks the tab strip. Each category page is either the index
 * page, which receives the whole result, or a category page built from its id. A trade initializer
 * is started as a posted task after the base observers are registered.
 */
package com.bralavia.taoke.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;

import com.miretor.btl.page.StatusBarConfig;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.ui.widget.CustomViewPager;
import com.miretor.stl.ui.widget.SlidingTabLayout;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.component.router.RouteNavigator;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.sdk.TradeInitializer;
import com.bralavia.taoke.home.fragment.CategoryFragment;
import com.bralavia.taoke.home.fragment.IndexFragment;
import com.bralavia.taoke.home.model.IndexResult;
import com.bralavia.taoke.home.model.TopicCategory;

import java.util.List;

/**
 * 淘客首页
 */
public class TaokeHomeActivity extends BasePageActivity<TaokeHomeViewModel> {
    private CustomViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private RelativeLayout searchJumpLayout;
    protected View topicView;
    private ImageButton backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tk_home;
    }

    @Override
    protected StatusBarConfig createStatusBarConfig() {
        return getStatusBarConfig()
                .setViewPadding(findViewById(R.id.status_padding_view), R.color.color_white)
                .setStatusBarVisible(true)
                .useDefaults();
    }

    @Override
    public String getModuleName() {
        return "taoke";
    }

    @Override
    public void bindView(View rootView) {
        // initView dereferences these fields, so they must be bound before it runs.
        topicView = findViewById(R.id.view_topic);
        backButton = findViewById(R.id.ib_back);
        searchJumpLayout = findViewById(R.id.rl_search_jump);
        tabLayout = findViewById(R.id.sli_tab_layout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // LiveData delivers the latest index, including a cached one set in the view model's
        // onFinish, once this activity is at least started.
        observeData();
        // 返回按钮
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        // 跳转搜索页
        searchJumpLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the route taoke/searchHistory.
                RouteNavigator.open("taoke/searchHistory");
            }
        });
    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        // TradeInitializer is started through a posted task rather than inline, and only after
        // super.registerObservers() has run.
        getRequestHandler().postTask(new Runnable() {
            @Override
            public void run() {
                new TradeInitializer().init();
            }
        });
    }

    public void observeData() {
        getViewModel().indexLiveData.observe(this, new Observer<IndexResult>() {
            @Override
            public void onChanged(@Nullable IndexResult indexResult) {
                // A null result, or one with no categories, is ignored and leaves the current
                // pager unchanged.
                if (indexResult != null && indexResult.category != null && indexResult.category.size() > 0) {
                    // A new adapter is created on every emission, so a cached index and then the
                    // network result each rebuild the tabs.
                    TopicPagerAdapter pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), indexResult);
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // After each rebuild the pager jumps to the first tab without animation.
                    viewPager.setCurrentItem(0, false);
                    // Keeps up to two pages on each side of the current one alive.
                    viewPager.setOffscreenPageLimit(2);
                }
            }
        });
    }

    /**
     * One page per category of the index result, in list order.
     */
    private class TopicPagerAdapter extends FragmentPagerAdapter {
        IndexResult indexResult;
        List<TopicCategory> categories;

        public TopicPagerAdapter(FragmentManager fm, IndexResult indexResult) {
            super(fm);
            this.indexResult = indexResult;
            this.categories = indexResult.category;
        }

        @Override
        public Fragment getItem(int position) {
            TopicCategory category = categories.get(position);
            long categoryID = category.categoryID;
            // A category id of zero or less selects the index page. For example, categories with
            // ids 0 and 12 give IndexFragment at position 0 and CategoryFragment(12) at position
            // 1.
            if (categoryID <= 0) {
                return IndexFragment.newInstance(indexResult);
            } else {
                return CategoryFragment.newInstance(categoryID);
            }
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
         * super.destroyItem is not called, so the FragmentPagerAdapter never detaches a page's
         * fragment.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // pages are kept instead of being destroyed
        }
    }
}
