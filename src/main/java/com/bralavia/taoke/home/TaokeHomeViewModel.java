/*
 * Loads the home index and shows a cached copy first. onFinish reads the app cache under a fixed
 * key and publishes any cached result, then always fetches from the network. Each successful fetch
 * replaces the held result, the LiveData value and the cache entry. The loading indicator appears
 * only when no cached result exists, and network failures are silent.
 */
package com.bralavia.taoke.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.miretor.stl.http.exception.HttpException;
import com.miretor.stl.http.request.RequestBuilder;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.component.util.cache.CacheManager;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.home.model.IndexResult;

/**
 * 淘客首页viewmodel
 */

public class TaokeHomeViewModel extends BaseTaokeViewModel {

    /**
     * One fixed key, so each successful load overwrites the previous cached index.
     */
    private final String cacheKey = "cache_data";
    private IndexResult cachedIndex;
    MutableLiveData<IndexResult> indexLiveData = new MutableLiveData<>();

    @Override
    public void onFinish() {
        cachedIndex = CacheManager.getAPP().get(cacheKey, IndexResult.class);
        if (cachedIndex != null) {
            indexLiveData.setValue(cachedIndex);
        }
        loadIndex();
    }

    @Override
    public void loadData() {
        loadIndex();
    }

    private void loadIndex() {
        repository.getIndex(1, new BizResponseCallback<IndexResult>(viewState) {
            @Override
            protected void onBizData(@Nullable IndexResult result) {
                onIndexLoaded(result);
            }

            @Override
            protected PromptMessage getLoadingView() {
                // With a cached index on screen, no loading prompt is returned.
                return cachedIndex == null ? PromptMessage.loading() : null;
            }

            @Override
            protected boolean shouldShowLoading() {
                return cachedIndex == null;
            }

            // A null result leaves the cache and the displayed index untouched.
            protected void onIndexLoaded(@Nullable IndexResult result) {
                if (result != null) {
                    cachedIndex = result;
                    indexLiveData.setValue(result);
                    CacheManager.getAPP().put(cacheKey, result);
                }
            }

            @Override
            public void onFailure(@NonNull RequestBuilder requestBuilder, @NonNull HttpException e) {
                // failures are ignored
            }

            @Override
            protected boolean handleError(int errorCode, BizResponse<IndexResult> response) {
                return false;
            }
        });
    }

}
