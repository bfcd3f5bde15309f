/*
 * Loads the goods for one banner and publishes the banner's title, image URL and goods result as
 * LiveData for BannerTopicActivity. The title and image come straight from the launch parameters.
 * The goods come from repository.getBannerGoods, keyed by the bannerId parameter. cachedResult
 * keeps the last non-null result, so later loads run without a loading prompt.
 */
package com.bralavia.taoke.activities;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.taoke.activities.model.BannerTopicResult;
import com.bralavia.taoke.base.BaseTaokeViewModel;

public class BannerTopicViewModel extends BaseTaokeViewModel {

    MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    MutableLiveData<String> imageLiveData = new MutableLiveData<>();
    MutableLiveData<BannerTopicResult> resultLiveData = new MutableLiveData<>();

    private BannerTopicResult cachedResult;

    @Override
    public void loadData() {
        loadBanner();
    }

    @Override
    public void onFinish() {
        // Title and image are published before the request starts, so the header can fill in while
        // the goods load.
        titleLiveData.setValue(getParamsBundle().getString("bannerTitle"));
        imageLiveData.setValue(getParamsBundle().getString("bannerImage"));
        loadBanner();
    }

    public void loadBanner() {
        repository.getBannerGoods(getBannerId(), new BizResponseCallback<BannerTopicResult>(viewState) {
            @Override
            protected PromptMessage getLoadingView() {
                return cachedResult == null ? PromptMessage.loading() : null;
            }

            @Override
            protected void onBizData(@Nullable BannerTopicResult bannerTopicResult) {
                if (bannerTopicResult == null) {
                    // A null body shows the empty prompt and leaves cachedResult and
                    // resultLiveData unchanged.
                    BannerTopicViewModel.this.viewState.showMessage(PromptMessage.empty());
                    return;
                }
                cachedResult = bannerTopicResult;
                resultLiveData.setValue(bannerTopicResult);
            }

            @Override
            protected boolean shouldShowLoading() {
                return cachedResult == null;
            }

            @Override
            protected boolean handleError(int bizCode, BizResponse<BannerTopicResult> bizResponse) {
                // Returns false for every business code and handles none itself.
                return false;
            }
        });
    }

    private long getBannerId() {
        // Bundle.getLong returns 0 when "bannerId" is absent.
        return getParamsBundle().getLong("bannerId");
    }
}
