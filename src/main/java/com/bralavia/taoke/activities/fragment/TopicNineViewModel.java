/*
 * Loads pages of discount-topic goods for one category and publishes them to TopicNineFragment.
 * init reads the category id from the parameter bundle and pushes it to categoryLive. loadGoods
 * requests page nextPage and, on a non-null response, publishes the page, advances nextPage and
 * records the refresh time. firstLoad and refreshCache make showLoading load directly the first
 * time and otherwise ask the fragment to refresh, so init must run before showLoading.
 */
package com.bralavia.taoke.activities.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.activities.model.TopicDetailResult;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.base.api.model.GoodsItem;
import com.bralavia.union.base.RefreshCache;

public class TopicNineViewModel extends BaseTaokeViewModel {

    MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    MutableLiveData<Long> categoryLive = new MutableLiveData<>();
    MutableLiveData<PagedList<GoodsItem>> goodsList = new MutableLiveData<>();

    private long categoryId;
    private boolean firstLoad = true;
    private RefreshCache refreshCache;
    /**
     * The page to request next. It starts at 1, goes back to 1 on a refresh and takes the server's
     * nextPage after each non-null response.
     */
    long nextPage = 1L;

    @Override
    public void loadData() {
        loadGoods();
    }

    @Override
    public void init() {
        refreshCache = RefreshCache.all_tab;
        categoryId = getParamsBundle().getLong("categoryID", 0L);
        categoryLive.setValue(categoryId);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Load directly the first time; afterwards let the pull-to-refresh view trigger the reload
        if (refreshCache.needRefresh(getGroupName())) {
            if (firstLoad) {
                loadGoods();
            } else {
                refreshing.setValue(true);
            }
        }
    }

    public void loadGoods() {
        repository.getDiscountTopic(nextPage, categoryId, new BizResponseCallback<TopicDetailResult>(viewState) {
            @Override
            protected void onBizData(@Nullable TopicDetailResult data) {
                handleGoods(data);
            }

            @Override
            protected PromptMessage getLoadingView() {
                return firstLoad ? PromptMessage.loading() : null;
            }

            protected void handleGoods(@Nullable TopicDetailResult result) {
                // A null result changes nothing: firstLoad stays true, so later loads keep showing
                // the loading prompt and showLoading keeps loading directly.
                if (result != null) {
                    // result.goodsList may itself be null, and it is still published.
                    goodsList.setValue(result.goodsList);
                    // For example, a page whose nextPage is 3 makes the next loadGoods request
                    // page 3, while a result without goodsList resets the request to page 1.
                    nextPage = result.goodsList != null ? result.goodsList.nextPage : 1L;
                    refreshCache.updateRefreshTime(TopicNineViewModel.this.getGroupName());
                    firstLoad = false;
                }
            }

            @Override
            protected boolean shouldShowLoading() {
                return firstLoad;
            }

            @Override
            protected boolean handleError(int code, BizResponse<TopicDetailResult> response) {
                return false;
            }
        });
    }
}
