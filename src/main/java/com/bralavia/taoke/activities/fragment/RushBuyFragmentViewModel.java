/*
 * Loads the rush-buy topic for the time slot id in its parameter bundle and publishes it to
 * RushBuyFragment through topic. firstLoad decides whether a request shows the loading prompt.
 * refreshCache, set in init, decides in showLoading whether anything is reloaded at all, so init
 * must run before showLoading.
 */
package com.bralavia.taoke.activities.fragment;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.taoke.activities.model.RushBuyTopicResult;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.union.base.RefreshCache;

public class RushBuyFragmentViewModel extends BaseTaokeViewModel {

    MutableLiveData<RushBuyTopicResult> topic = new MutableLiveData<>();
    MutableLiveData<Boolean> refreshing = new MutableLiveData<>();

    private boolean firstLoad = true;
    private RefreshCache refreshCache;

    private long getTimeId() {
        // Bundle.getLong yields 0 when the key is absent.
        return getParamsBundle().getLong("timeId");
    }

    @Override
    public void loadData() {
        loadTopic();
    }

    @Override
    public void init() {
        refreshCache = RefreshCache.all_tab;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Load directly the first time; afterwards let the pull-to-refresh view trigger the reload
        if (refreshCache.needRefresh(getGroupName())) {
            if (firstLoad) {
                loadTopic();
            } else {
                refreshing.setValue(true);
            }
        }
    }

    public void loadTopic() {
        repository.getRushBuyTopic(getTimeId(), new BizResponseCallback<RushBuyTopicResult>(viewState) {
            @Override
            protected void onBizData(@Nullable RushBuyTopicResult data) {
                handleTopic(data);
            }

            @Override
            protected PromptMessage getLoadingView() {
                // Only the first load shows a loading prompt; later loads show none.
                return firstLoad ? PromptMessage.loading() : null;
            }

            protected void handleTopic(@Nullable RushBuyTopicResult result) {
                // A null result is still published, still records the refresh time and still ends
                // the first load, unlike TopicNineViewModel, which skips null results.
                topic.setValue(result);
                refreshCache.updateRefreshTime(RushBuyFragmentViewModel.this.getGroupName());
                firstLoad = false;
            }

            @Override
            protected boolean shouldShowLoading() {
                return firstLoad;
            }

            @Override
            protected boolean handleError(int code, BizResponse<RushBuyTopicResult> response) {
                return false;
            }
        });
    }
}
