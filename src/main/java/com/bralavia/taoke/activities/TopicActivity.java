/*
 * Shows one topic's goods as a pull-to-refresh, load-more list under a collapsible header image.
 * The "itemType" argument picks a one-column list or a two-column grid, with the matching adapter.
 * Refresh and load-more both call `TopicViewModel.loadData2`, which reads the view model's
 * `pageNumber`. The activity writes that same field: it resets it on refresh and sets it from each
 * result's paging callback. The result observer loads the header image on page 1 and then hands
 * the page to `PullRefreshHelper`, which also switches between empty and content states.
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
import com.miretor.stl.adapter.BaseRecyclerAdapter;
import com.miretor.stl.pullrefresh.PullRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.ui.widget.FastScrollGridLayoutManager;
import com.miretor.stl.ui.widget.FastScrollLinearLayoutManager;
import com.miretor.stl.util.DensityUtils;
import com.miretor.stl.util.ScreenUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.component.page.PullRefreshHelper;
import com.bralavia.taoke.R;
import com.bralavia.taoke.activities.model.TopicResult;
import com.bralavia.taoke.base.GoodsHorizontalAdapter;
import com.bralavia.taoke.base.GoodsVerticalAdapter2;
import com.bralavia.taoke.base.api.model.GoodsItem;

public class TopicActivity extends BasePageActivity<TopicViewModel> {


    private int itemType;
    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<GoodsItem> adapter;
    private FloatingActionButton goTopButton;
    private AppBarLayout appBarLayout;
    private View topView;
    private ImageView topImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    public void initData(@NonNull Bundle argument) {
        super.initData(argument);
        // A missing "itemType" argument defaults to 1, the single-column list.
        itemType = argument.getInt("itemType", 1);

    }

    @Override
    public void bindView(View contentView) {
        appBarLayout = findViewById(R.id.app_bar_layout);

        topView = findViewById(R.id.view_top);
        topImage = findViewById(R.id.top_image);

        refreshLayout = findViewById(R.id.pull_refresh);
        recyclerView = findViewById(R.id.recycle_view);
        goTopButton = findViewById(R.id.fa_go_top);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // Item type 1 shows a single-column list, otherwise a two-column grid
        if (itemType == 1) {
            recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(hostActivity()));
            adapter = new GoodsHorizontalAdapter(this);
            // The header view gets no bottom padding in list mode and 8dp in grid mode.
            topView.setPadding(0, 0, 0, DensityUtils.dp2px(0.0F));
        } else {
            recyclerView.setLayoutManager(new FastScrollGridLayoutManager(hostActivity(), 2));
            adapter = new GoodsVerticalAdapter2(this);
            topView.setPadding(0, 0, 0, DensityUtils.dp2px(8.0F));
        }
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before loading makes the request fetch the first page. It also
                // makes the result observer treat the reply as page 1, so the header image is
                // loaded again.
                getViewModel().pageNumber = 1;

                getViewModel().loadData2();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends whatever `pageNumber` the previous result's `onPageIndexChanged`
                // left behind.
                getViewModel().loadData2();
            }
        });

        goTopButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                recyclerView.smoothScrollToPosition(0);

                // The app bar is expanded as well, because scrolling the list alone would leave a
                // collapsed header out of view.
                appBarLayout.setExpanded(true);
            }
        });
    }

    @Override
    public void registerObservers() {
        getViewModel().titleLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String string) {
                setTitle(string);
            }
        });

        getViewModel().resultLiveData.observe(this, new Observer<TopicResult>() {
            @Override
            public void onChanged(@Nullable TopicResult topicResult) {
                if (topicResult == null) {
                    return;
                }
                // The header image is only loaded with the first page
                if (getViewModel().pageNumber == 1) {
                    // The image is requested at the full screen width and a 1dp height. `topView`
                    // is made visible only once a bitmap arrives, so a failed load leaves it at
                    // the visibility the layout gave it.
                    ImageLoader.loadWithSizeAndListener(topicResult.image, ScreenUtils.getScreenWidth(hostActivity()), DensityUtils.dp2px(1.0F), new ImageLoadAdapter() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource) {
                            topImage.setImageBitmap(resource);

                            topView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // `pageNumber` is a long in the view model and is narrowed to int here for the
                // helper.
                PullRefreshHelper.bindPagedList(refreshLayout, (int) getViewModel().pageNumber, topicResult, adapter, new PullRefreshHelper.OnRefreshControlListener() {
                    @Override
                    public void onPageIndexChanged(int pageIndex) {
                        // A non-zero `nextPage` from the server takes priority over the helper's
                        // index. For example, `nextPage` 3 sets `pageNumber` to 3 whatever
                        // `pageIndex` is, while `nextPage` 0 falls back to `pageIndex`.
                        if (topicResult.nextPage != 0) {
                            getViewModel().pageNumber = topicResult.nextPage;
                        } else {

                            getViewModel().pageNumber = pageIndex;
                        }
                    }

                    @Override
                    public void onEmptyVisibleChanged(boolean emptyVisible) {
                        // The presenter's empty view replaces the content whenever the helper
                        // reports the list as empty, and content returns when it is not.
                        if (emptyVisible) {
                            getPresenter().showEmpty();
                        } else {
                            getPresenter().showContent();
                        }
                    }
                });
            }
        });

    }

    @Override
    public PullRefreshLayout getPullRefreshLayout() {
        // Exposes the refresh layout to `BasePageActivity`.
        return refreshLayout;
    }

    @Override
    public String getModuleName() {
        return "taoke";
    }
}
