/*
 * Holds the search keyword and runs paged goods searches: init takes the "key" parameter and
 * publishes it through keywordLiveData, and each requestPage result is posted to resultLiveData
 * for the result screen to render.
 */
package com.bralavia.taoke.search;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.component.page.PagedList;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.base.api.model.GoodsItem;

public class SearchGoodsResultViewModel extends BaseTaokeViewModel {

    /**
     * Public so the result screen can replace it when the user searches again; requestPage always
     * sends the current value.
     */
    public String keyword;

    MutableLiveData<PagedList<GoodsItem>> resultLiveData = new MutableLiveData<>();

    MutableLiveData<String> keywordLiveData = new MutableLiveData<>();

    @Override
    public void init() {
        super.init();
        keyword = getParamsBundle().getString("key");
        keywordLiveData.setValue(keyword);
    }

    public void requestPage(int pageNum) {
        repository.searchGoods(pageNum, keyword, new BizResponseCallback<PagedList<GoodsItem>>(viewState) {
            @Override
            protected void onBizData(@Nullable PagedList<GoodsItem> data) {
                onPageLoaded(data);
            }

            protected void onPageLoaded(@Nullable PagedList<GoodsItem> page){
                resultLiveData.setValue(page);
            }

            @Override
            protected boolean handleError(int errorCode, BizResponse<PagedList<GoodsItem>> response) {
                return false;
            }

            @Override
            protected PromptMessage getLoadingView() {
                return null;
            }

            @Override
            protected boolean shouldShowLoading() {
                return false;
            }
        });
    }

    /**
     * Left empty: the first search starts from the screen's keywordLiveData observer, which
     * triggers a refresh and requestPage(1).
     */
    @Override
    public void loadData() {

    }

}
