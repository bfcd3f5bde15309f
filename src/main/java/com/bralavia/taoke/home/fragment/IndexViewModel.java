/*
 * Holds the latest IndexResult for the home feed and publishes it as a PagedList on pages. init
 * seeds pages from an IndexResult passed in the params bundle and stamps the refresh time, so a
 * seeded feed is not refetched right away. loadPage replaces the stored result with each non-null
 * response and rebuilds the list. showLoading only posts refreshEvent, leaving the fetch to the
 * fragment's pull-refresh. buildPages lists the banner section, then the function section, then
 * the goods.
 */
package com.bralavia.taoke.home.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.home.model.BannerSection;
import com.bralavia.taoke.home.model.KingKongSection;
import com.bralavia.taoke.home.model.MultiTypeItem;
import com.bralavia.taoke.home.model.IndexResult;
import com.bralavia.union.base.RefreshCache;

import java.util.ArrayList;
import java.util.List;

public class IndexViewModel extends BaseTaokeViewModel {

    private RefreshCache refreshCache;
    private IndexResult indexResult;

    MutableLiveData<Boolean> refreshEvent = new MutableLiveData<>();
    MutableLiveData<PagedList<MultiTypeItem>> pages = new MutableLiveData<>();

    @Override
    public void loadData() {
        loadPage(1);
    }

    @Override
    public void init() {
        refreshCache = RefreshCache.all_tab;

        indexResult = (IndexResult) getParamsBundle().getSerializable("indexResult");
        if (indexResult != null) {
            // Stamping the refresh time here keeps an immediate showLoading from treating the
            // seeded feed as stale.
            pages.setValue(buildPages(indexResult));
            refreshCache.updateRefreshTime(getGroupName());
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (refreshCache.needRefresh(getGroupName())) {
            // Unlike the category view model, this never loads directly. It always goes through
            // the fragment's pull-refresh.
            refreshEvent.setValue(true);
        }
    }

    void loadPage(int pageNo) {

        repository.getIndex(pageNo, new BizResponseCallback<IndexResult>(viewState) {

            @Override
            protected void onBizData(@Nullable IndexResult o) {
                handleResult(o);
            }

            protected void handleResult(@Nullable IndexResult result) {
                if (result != null) {
                    // A null response keeps the previous result and list.
                    indexResult = result;
                    pages.setValue(buildPages(indexResult));
                    refreshCache.updateRefreshTime(getGroupName());
                }

            }

            @Override
            protected boolean shouldShowLoading() {
                // The loading indicator is shown only while there is no result yet, either seeded
                // or fetched.
                return indexResult == null;
            }

            @Override
            protected boolean handleError(int code, BizResponse<IndexResult> response) {
                return false;
            }

            @Override
            protected PromptMessage getLoadingView() {
                return null;
            }
        });
    }

    /**
     * Sections are added only when their lists are non-empty, and they are added whenever the
     * response carries them, whatever the page number.
     */
    private PagedList<MultiTypeItem> buildPages(IndexResult result) {
        ArrayList<MultiTypeItem> dst = new ArrayList<>();
        if (result.banner != null && !result.banner.isEmpty()) {
            BannerSection bannerItem = new BannerSection();
            bannerItem.banners = result.banner;
            dst.add(bannerItem);
        }

        if (result.kingkong != null && !result.kingkong.isEmpty()) {
            KingKongSection functionItem = new KingKongSection();
            functionItem.functions = result.kingkong;
            dst.add(functionItem);
        }

        if (result.goodsList != null && result.goodsList.list != null && !result.goodsList.list.isEmpty()) {
            dst.addAll(result.goodsList.list);
            // hasNext comes from goodsList. Without goods, paging ends with hasNext false.
            return PagedList.makePagedList(dst, result.goodsList.hasNext);
        } else {
            return PagedList.makePagedList(dst, false);
        }
    }
}
