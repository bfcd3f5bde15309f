/*
 * Shows a banner's topic page, with a header image above a pull-to-refresh list of goods.
 * BannerTopicViewModel feeds it through three LiveData streams. bindView looks up the views,
 * initView wires the list, the pull-to-refresh and the back-to-top button, and registerObservers
 * reacts to the title, the goods result and the header image URL. Pulling to refresh calls
 * loadBanner on the view model, and its result comes back through resultLiveData.
 */
package com.bralavia.taoke.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.btl.image.ImageLoadAdapter;
import com.miretor.btl.image.ImageLoader;
import com.miretor.stl.adapter.BaseListAdapter;
import com.miretor.stl.pullrefresh.PullRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.ui.widget.FastScrollLinearLayoutManager;
import com.miretor.stl.util.DensityUtils;
import com.miretor.stl.util.ScreenUtils;
import com.miretor.stl.util.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.component.page.PullRefreshHelper;
import com.bralavia.taoke.R;
import com.bralavia.taoke.activities.model.BannerTopicResult;
import com.bralavia.taoke.base.GoodsHorizontalAdapter;
import com.bralavia.taoke.base.api.model.GoodsItem;

public class BannerTopicActivity extends BasePageActivity<BannerTopicViewModel> {

    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView recyclerView;
    private BaseListAdapter<GoodsItem> adapter;
    private FloatingActionButton goTopButton;
    private AppBarLayout appBarLayout;
    private ImageView topImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_banner_topic;
    }

    @Override
    public void bindView(View rootView) {
        topImage = findViewById(R.id.iv_top);
        pullRefreshLayout = findViewById(R.id.pull_refresh);
        recyclerView = findViewById(R.id.recycle_view);
        appBarLayout = findViewById(R.id.app_bar_layout);
        goTopButton = findViewById(R.id.fa_go_top);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Goods rows sit in a single vertical column, and GoodsHorizontalAdapter renders each
        // GoodsItem.
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(hostActivity()));
        adapter = new GoodsHorizontalAdapter(this);
        recyclerView.setAdapter(adapter);

        // Refresh reruns the same request used on first load. Once the view model holds a cached
        // result, it skips the loading prompt, so only the pull indicator shows.
        pullRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                getViewModel().loadBanner();
            }
        });

        goTopButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Scrolls the list to the top and also expands the app bar, so the header image
                // comes back into view. Scrolling alone would leave the bar collapsed.
                recyclerView.smoothScrollToPosition(0);
                appBarLayout.setExpanded(true);
            }
        });
    }

    @Override
    public PullRefreshLayout getPullRefreshLayout() {
        return pullRefreshLayout;
    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        getViewModel().titleLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                setTitle(s);
            }
        });
        getViewModel().resultLiveData.observe(this, new Observer<BannerTopicResult>() {
            @Override
            public void onChanged(@Nullable BannerTopicResult result) {
                // A null value leaves the list and the empty state as they are.
                if (result == null) {
                    return;
                }
                // Passes page index 1, so every result is bound as the first page. The listener
                // switches the presenter between its empty and content states as the helper
                // reports.
                PullRefreshHelper.bindPagedList(pullRefreshLayout, 1, result, adapter, new PullRefreshHelper.OnRefreshControlListener() {
                    @Override
                    public void onEmptyVisibleChanged(boolean visible) {
                        if (visible) {
                            getPresenter().showEmpty();
                        } else {
                            getPresenter().showContent();
                        }
                    }

                    // Nothing to track here, since results are only ever bound at page index 1.
                    @Override
                    public void onPageIndexChanged(int pageIndex) {

                    }
                });
            }
        });
        getViewModel().imageLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // An empty URL skips loading, so topImage keeps the visibility set by the layout.
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                // Requests the image at the full screen width, with 1dp as the second size
                // argument. The view becomes visible only once a bitmap is ready, so a failed load
                // leaves it as laid out.
                ImageLoader.loadWithSizeAndListener(url, ScreenUtils.getScreenWidth(hostActivity()), DensityUtils.dp2px(1f), new ImageLoadAdapter() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap) {
                        topImage.setImageBitmap(bitmap);
                        topImage.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public String getModuleName() {
        return "taoke";
    }
}
