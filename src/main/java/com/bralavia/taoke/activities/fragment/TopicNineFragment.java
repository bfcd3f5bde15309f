/*
 * Shows the goods of one discount-topic category as a paged list that can be pulled to refresh and
 * extended page by page. newInstance stores the category id, TopicNineViewModel publishes it back
 * through categoryLive, and the fragment then picks a one-column list or a two-column grid with
 * the matching adapter. Pages of goods arrive through goodsList and are bound into that adapter,
 * while the view model's nextPage decides which page each request fetches. A scroll listener shows
 * or hides the back-to-top button, and hiding it jumps the list back to its start.
 */
package com.bralavia.taoke.activities.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.stl.adapter.BaseListAdapter;
import com.miretor.stl.ui.widget.FastScrollGridLayoutManager;
import com.miretor.stl.ui.widget.FastScrollLinearLayoutManager;
import com.miretor.stl.util.DensityUtils;
import com.bralavia.component.page.PagedList;
import com.bralavia.component.page.PullRefreshFragment2;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.GoodsHorizontalAdapter;
import com.bralavia.taoke.base.GoodsVerticalAdapter2;
import com.bralavia.taoke.base.ViewAnimations;
import com.bralavia.taoke.base.api.model.GoodsItem;

public class TopicNineFragment extends PullRefreshFragment2<TopicNineViewModel> {
    private RecyclerView recyclerView;
    /**
     * Stays null until categoryLive delivers a value and is replaced each time it does; goodsList
     * binds into whichever adapter was set last.
     */
    private BaseListAdapter<GoodsItem> adapter;

    public static TopicNineFragment newInstance(long categoryId){
        Bundle bundle = new Bundle();
        // The key "categoryID" must match TopicNineViewModel.init; when it is absent there the id
        // falls back to 0, which picks the list layout.
        bundle.putLong("categoryID",categoryId);
        TopicNineFragment fragment = new TopicNineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.pull_refresh_common_recycleview;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        recyclerView = findViewById(R.id.pull_refresh_recycle_view);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The layout manager and adapter are set later by the categoryLive observer, not here.
        super.initView(view, savedInstanceState);
    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        getViewModel().categoryLive.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long categoryId) {
                // Category 0 shows a list, any other category a two-column grid
                if (categoryId!=null && categoryId==0) {
                    recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getContext()));
                    adapter = new GoodsHorizontalAdapter(getContext());
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setLayoutManager(new FastScrollGridLayoutManager(getContext(),2));
                    adapter = new GoodsVerticalAdapter2(getContext());
                    recyclerView.setAdapter(adapter);
                    // Only the grid gets the 8 dp top padding; the list branch leaves the padding
                    // as it is.
                    recyclerView.setPadding(0, DensityUtils.dp2px(8.0F), 0,0);
                }
            }
        });
        getViewModel().refreshing.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean refreshing) {
                if (refreshing != null && refreshing) {
                    mPullRefreshLayout.autoRefresh();
                }
            }
        });
        getViewModel().goodsList.observe(this, new Observer<PagedList<GoodsItem>>() {
            @Override
            public void onChanged(@Nullable PagedList<GoodsItem> goodsItemPagedList) {
                bindPagedList(goodsItemPagedList, adapter);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int index = 0;
                // index stays 0 without a layout manager, which hides the button; the cast needs
                // both layout managers set above to be LinearLayoutManager subclasses.
                if (recyclerView.getLayoutManager()!=null)
                    index = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Once scrolling stops, show the back-to-top button unless the list is at its start
                if (newState == 0) {
                    if(index == 0){
                        ViewAnimations.hideFabAnimated(mBackTop);
                    }else{
                        ViewAnimations.showFabAnimated(mBackTop);
                    }
                }
            }
        });
    }

    @Override
    public void hideBackTop() {
        super.hideBackTop();
        // Jumps straight to the first item rather than scrolling smoothly.
        recyclerView.scrollToPosition(0);
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void loadRefreshPage(int currentPage) {
        // Refresh and next page make the same call, a refresh from page 1. The page loaded is the
        // view model's nextPage, not currentPage.
        getViewModel().nextPage = 1L;
        getViewModel().loadGoods();
    }

    @Override
    protected void loadNextPage(int currentPage) {
        // Fetches the page that the previous response stored in nextPage; currentPage is not used.
        getViewModel().loadGoods();
    }
}
