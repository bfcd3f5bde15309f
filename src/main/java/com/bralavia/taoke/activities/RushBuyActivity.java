/*
 * Shows timed rush-buy slots as tabs over a pager, with one RushBuyFragment per slot keyed by its
 * timeId. The title and the slot list arrive as LiveData from the view model. When the slots
 * arrive, the pager, tab strip and custom tab views are built in one pass, opening on the slot
 * flagged selected. The header image comes separately, through an EventBus ActionEvent with action
 * "event_top_view".
 */
package com.bralavia.taoke.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;

import com.miretor.btl.image.ImageLoadAdapter;
import com.miretor.btl.image.ImageLoader;
import com.miretor.stl.ui.widget.CustomViewPager;
import com.miretor.stl.util.DensityUtils;
import com.miretor.stl.util.ScreenUtils;
import com.miretor.stl.util.StringUtils;
import com.miretor.stl.eventbus.event.ActionEvent;
import com.google.android.material.tabs.TabLayout;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.taoke.R;
import com.bralavia.taoke.activities.fragment.RushBuyFragment;
import com.bralavia.taoke.activities.model.RushBuyTimeSlot;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RushBuyActivity extends BasePageActivity<RushBuyViewModel> {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private ImageView topImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rush_buy;
    }

    @Override
    public void bindView(View rootView) {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        topImage = findViewById(R.id.iv_image);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        getViewModel().titleLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String title) {
                // Falls back to a fixed default title when the title is empty.
                String titleStr = StringUtils.isEmpty(title) ? "定点快抢" : title;
                setTitle(titleStr);
            }
        });
        getViewModel().slotsLiveData.observe(this, new Observer<List<RushBuyTimeSlot>>() {
            @Override
            public void onChanged(@Nullable final List<RushBuyTimeSlot> rushBuyTimeSlots) {
                if (rushBuyTimeSlots == null || rushBuyTimeSlots.isEmpty()) {
                    getPresenter().showEmpty();
                    return;
                }
                // A new adapter is built each time the slot list changes.
                viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), rushBuyTimeSlots));
                tabLayout.setupWithViewPager(viewPager);
                // Keeps every slot's fragment alive off screen, so switching tabs does not rebuild
                // them.
                viewPager.setOffscreenPageLimit(rushBuyTimeSlots.size());

                for (int i = 0; i < rushBuyTimeSlots.size(); i++) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                    // A missing tab or custom view returns from onChanged. Later tabs and the
                    // selection listener below are then not set up.
                    if (tabAt == null) {
                        return;
                    }
                    tabAt.setCustomView(R.layout.item_quick_tab_layout);
                    View customView = tabAt.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    RushBuyTimeSlot rushBuyTimeSlot = rushBuyTimeSlots.get(i);
                    // The selected slot opens without animation and gets the selected-tab
                    // backgrounds here directly. The listener is only added after this loop, so it
                    // does not see this first selection.
                    if (rushBuyTimeSlot.selected) {
                        viewPager.setCurrentItem(i, false);
                        customView.findViewById(R.id.root).setBackgroundResource(R.drawable.ic_quick_tab);
                        customView.findViewById(R.id.view_tab).setBackgroundResource(R.color.color_transparent);
                    }
                    TextView tabTitle = customView.findViewById(R.id.tv_title);
                    TextView desc = customView.findViewById(R.id.tv_desc);
                    tabTitle.setText(rushBuyTimeSlot.title);
                    desc.setText(rushBuyTimeSlot.desc);
                }

                // A selected tab gets ic_quick_tab on its root and a transparent inner view. An
                // unselected tab gets the reverse: a transparent root and color_08 on the inner
                // view.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        View customView = tab.getCustomView();
                        if (customView == null) {
                            return;
                        }
                        customView.findViewById(R.id.root).setBackgroundResource(R.drawable.ic_quick_tab);
                        customView.findViewById(R.id.view_tab).setBackgroundResource(R.color.color_transparent);
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View customView = tab.getCustomView();
                        if (customView == null) {
                            return;
                        }
                        customView.findViewById(R.id.root).setBackgroundResource(R.color.color_transparent);
                        customView.findViewById(R.id.view_tab).setBackgroundResource(R.color.color_08);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread, where it may update topImage; actions other than "event_top_view"
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopImageEvent(ActionEvent actionEvent) {
        if (actionEvent == null) {
            return;
        }
        if ("event_top_view".equals(actionEvent.action)) {
            Object image = actionEvent.getParams();
            if (image == null) {
                return;
            }
            // The params object goes to the image loader as given, sized to the screen width.
            ImageLoader.loadWithSizeAndListener(image, ScreenUtils.getScreenWidth(hostActivity()),
                    DensityUtils.dp2px(1f), new ImageLoadAdapter() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap) {
                            topImage.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    @Override
    public String getModuleName() {
        return "taoke";
    }


    /**
     * Builds one page per slot from the slot list as passed in.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        List<RushBuyTimeSlot> tabs;

        TabPagerAdapter(FragmentManager fm, List<RushBuyTimeSlot> rushBuyTimeSlots) {
            super(fm);
            tabs = rushBuyTimeSlots;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new RushBuyFragment for that slot's timeId. FragmentPagerAdapter
            // calls this only when it holds no fragment for the position.
            return RushBuyFragment.newInstance(tabs.get(position).timeId);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

    }
}
