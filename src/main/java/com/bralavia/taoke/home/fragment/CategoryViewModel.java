/*
 * Loads one category's goods page by page and publishes each response as a PagedList on pages.
 * loadPage asks the repository for a page of the category whose id is read from the params bundle.
 * A page-1 response begins with a topic section made from result.category.items, followed by goods
 * copied into HomeItems of view type 0. firstLoad stays true until the first non-null result, and
 * it controls both the loading prompt and how showLoading reacts when RefreshCache reports the
 * group as stale.
 */
package com.bralavia.taoke.home.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.base.api.model.GoodsItem;
import com.bralavia.taoke.home.model.HomeItem;
import com.bralavia.taoke.home.model.CategoryResult;
import com.bralavia.taoke.home.model.CategoryListSection;
import com.bralavia.union.base.RefreshCache;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewModel extends BaseTaokeViewModel {

    /**
     * Each value holds only the items of one response, not the whole accumulated list.
     */
    MutableLiveData<PagedList<HomeItem>> pages = new MutableLiveData<>();

    private boolean firstLoad = true;
    private RefreshCache refreshCache;

    MutableLiveData<Boolean> refreshEvent = new MutableLiveData<>();

    @Override
    public void loadData() {
        loadPage(1);
    }

    @Override
    public void init() {
        // Staleness is tracked per group name in RefreshCache.all_tab.
        refreshCache = RefreshCache.all_tab;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // When the group is stale and nothing has loaded yet, page 1 is fetched directly. Once
        // data has loaded, the fragment is asked to run a visible pull-refresh instead.
        if (refreshCache.needRefresh(getGroupName())) {
            if (firstLoad) {
                loadPage(1);
            } else {
                refreshEvent.setValue(true);
            }
        }
    }

    public void loadPage(int pageNo) {

        repository.getCategory(pageNo, getCategoryId(), new BizResponseCallback<CategoryResult>(this.viewState) {

            @Override
            protected void onBizData(@Nullable CategoryResult o) {
                handleResult(o);
            }

            @Override
            protected PromptMessage getLoadingView() {
                // The loading prompt appears only until the first non-null result arrives.
                return firstLoad ? PromptMessage.loading() : null;
            }

            protected void handleResult(@Nullable CategoryResult result) {

                ArrayList<HomeItem> dst = new ArrayList<>();
                // A null result publishes nothing and leaves firstLoad true, so the next load
                // still shows the loading prompt.
                if (result == null) {
                    return;
                }
                firstLoad = false;
                // The topic section is added only for page 1, so load-more pages never repeat it.
                if (result.category != null && result.category.items != null && pageNo == 1) {
                    CategoryListSection topicItem = new CategoryListSection();
                    topicItem.categoryItems = result.category.items;
                    dst.add(topicItem);
                }

                if (result.goodsPage != null && result.goodsPage.list != null && !result.goodsPage.list.isEmpty()) {

                    for (GoodsItem g : result.goodsPage.list) {
                        // This anonymous subclass fixes the view type at 0, so the fragment
                        // renders the item as a half-width goods card.
                        HomeItem item = new HomeItem() {
                            @Override
                            public int getViewType() {
                                return 0;
                            }
                        };
                        item.activityId = g.activityId;
                        item.categoryId = g.categoryId;
                        item.couponAmount = g.couponAmount;
                        item.couponEndTime = g.couponEndTime;
                        item.couponStartTime = g.couponStartTime;
                        item.itemFinalPrice = g.itemFinalPrice;
                        item.itemId = g.itemId;
                        item.itemPic = g.itemPic;
                        item.itemReservePrice = g.itemReservePrice;
                        item.itemSalesCount = g.itemSalesCount;
                        item.itemShortTitle = g.itemShortTitle;
                        item.itemTitle = g.itemTitle;
                        dst.add(item);
                    }
                }

                // When goodsPage is missing, hasNext is false, which ends paging. A page that
                // holds only the topic row is still published.
                final PagedList<HomeItem> page = PagedList.makePagedList(dst, result.goodsPage != null ? result.goodsPage.hasNext : false);
                pages.setValue(page);
                if (pageNo == 1) {
                    // Only page 1 stamps the refresh time, so loading more pages does not reset
                    // the staleness check.
                    refreshCache.updateRefreshTime(getGroupName());
                }

            }


            @Override
            protected boolean shouldShowLoading() {
                return firstLoad;
            }

            @Override
            protected boolean handleError(int code, BizResponse<CategoryResult> response) {
                return false;
            }

        });
    }

    long getCategoryId() {
        // Bundle.getLong returns 0 when the key is absent.
        return getParamsBundle().getLong("categoryId");
    }
}
