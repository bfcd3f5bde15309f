/*
 * Search result screen: a keyword from the view model or the search box drives paged requests
 * through SearchGoodsResultViewModel, and each page lands in the GoodsHorizontalAdapter list. The
 * pageNum field is the cursor shared by the refresh and load-more callbacks and the result
 * observer. Pressing search with new text saves it to history and triggers a refresh. A floating
 * button returns the list to the top and is shown only while the list rests away from its first
 * item.
 */
package com.bralavia.taoke.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.btl.page.StatusBarConfig;
import com.miretor.stl.adapter.BaseRecyclerAdapter;
import com.miretor.stl.adapter.ViewHolderHelper;
import com.miretor.stl.pullrefresh.PullRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.ui.widget.FastScrollLinearLayoutManager;
import com.miretor.stl.util.KeyboardUtils;
import com.miretor.stl.util.StringUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.component.page.PagedList;
import com.bralavia.component.page.PagedRecyclerResultHandler;
import com.bralavia.component.util.ToastUtils;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.GoodsHorizontalAdapter;
import com.bralavia.taoke.base.ViewAnimations;
import com.bralavia.taoke.base.api.model.GoodsItem;
import com.bralavia.view.EditTextWithDelete;

import org.jetbrains.annotations.NotNull;

public class SearchGoodsResultActivity extends BasePageActivity<SearchGoodsResultViewModel> {

    private ImageButton backButton;
    private EditTextWithDelete searchEdit;
    private RecyclerView resultList;
    private PullRefreshLayout refreshLayout;
    private GoodsHorizontalAdapter adapter;
    private FloatingActionButton goTopButton;

    /**
     * Next page to request. Example: refresh sets 1 and requests page 1; after it loads,
     * onDataLoaded makes it 2, so the next load-more asks for page 2.
     */
    private int pageNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tk_search_result;
    }

    @Override
    public void bindView(View root) {
        backButton = findViewById(R.id.toolbar_result_back);
        searchEdit = findViewById(R.id.et_result_search);
        resultList = findViewById(R.id.search_list);
        refreshLayout = findViewById(R.id.pull_refresh);
        goTopButton = findViewById(R.id.fa_go_top);
    }

    /**
     * Only the back button is wired to this listener; it closes the screen.
     */
    DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == backButton) {
                finish();
            }
        }
    };

    @Override
    public void initView(View view, Bundle args) {
        setTitle("商品搜索结果");
        resetPageState();

        backButton.setOnClickListener(clickListener);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyword is written into the view model before autoRefresh because
                // requestPage reads it from there; it is also saved to the shared history. Empty
                // input shows a toast and starts nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        ToastUtils.showToast("请输入搜索关键字");
                    } else {
                        getViewModel().keyword = searchEdit.getText().toString();
                        SearchHistoryStore.saveKeyword(SearchGoodsResultActivity.this, searchEdit.getText().toString());
                        refreshLayout.autoRefresh();
                    }
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getViewModel().requestPage(pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                KeyboardUtils.hideKeyboard(SearchGoodsResultActivity.this, searchEdit);

                // Refresh always restarts from page 1, which the result observer also uses to
                // scroll the list back to the top.
                pageNum = 1;
                getViewModel().requestPage(pageNum);
            }
        });

        adapter = new GoodsHorizontalAdapter(this);
        resultList.setLayoutManager(new FastScrollLinearLayoutManager(this));
        resultList.setAdapter(adapter);

        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A missing layout manager counts as position 0, which hides the button.
                FastScrollLinearLayoutManager linearLayoutManager = (FastScrollLinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager != null ? linearLayoutManager
                        .findFirstVisibleItemPosition() : 0;

                // The button is toggled only once scrolling stops, not on every scroll state
                // change.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (firstVisibleItemPosition == 0) {
                    ViewAnimations.hideFabAnimated(goTopButton);
                } else {
                    ViewAnimations.showFabAnimated(goTopButton);
                }
            }
        });

        goTopButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Hides the button right away instead of waiting for the scroll to go idle at
                // position 0.
                resultList.smoothScrollToPosition(0);
                ViewAnimations.hideFabAnimated(goTopButton);
            }
        });
    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        // Fires when the view model publishes its initial keyword; a non-empty one fills the box,
        // puts the cursor at its end and starts the first refresh, while an empty one leaves the
        // screen idle.
        getViewModel().keywordLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String keyword) {
                if (StringUtils.isNotEmpty(keyword)) {
                    searchEdit.setText(keyword);
                    searchEdit.setSelection(keyword.length());

                    refreshLayout.autoRefresh();
                }
            }
        });

        // A null page is ignored. pageNum is still 1 when the first page of a refresh arrives,
        // since it advances only inside loadPage, so that case scrolls back to the top before the
        // data is handed on.
        getViewModel().resultLiveData.observe(this, new Observer<PagedList<GoodsItem>>() {
            @Override
            public void onChanged(@Nullable PagedList<GoodsItem> data) {
                if (data == null) {
                    return;
                }

                if (pageNum == 1) {
                    resultList.scrollToPosition(0);
                }

                loadPage(data, adapter);
            }
        });
    }

    /**
     * Passes hasNext, the current pageNum and the items to a handler bound to the refresh layout
     * and adapter; its callbacks switch the page to content or empty state and advance pageNum
     * when data is loaded.
     */
    private <T> void loadPage(PagedList<T> page, BaseRecyclerAdapter<T> adapter) {
        new PagedRecyclerResultHandler<T>(refreshLayout, adapter) {
            @Override
            protected void onHasData() {
                getPresenter().showContent();
            }

            @Override
            protected void onNoData() {
                getPresenter().showEmpty();
            }

            @Override
            protected void onDataLoaded() {
                pageNum++;
            }
        }.onPageLoaded(page.hasNext, pageNum, page.list);
    }

    @NotNull
    @Override
    protected StatusBarConfig createStatusBarConfig() {

        return getStatusBarConfig()
                .setViewPadding(findViewById(R.id.status_padding_view), R.color.color_white)
                .useDefaults();
    }

    @Override
    public PullRefreshLayout getPullRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public String getModuleName() {
        return "taoke";
    }
}
