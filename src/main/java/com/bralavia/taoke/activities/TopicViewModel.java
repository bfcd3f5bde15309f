/*
 * Loads paged topic results for the "pageType" in the params bundle and publishes them with the
 * page title. `pageNumber` is shared with `TopicActivity`, which resets it on refresh and advances
 * it after each result. `loadData2` sends whatever value it holds. `firstLoad` limits the loading
 * prompt to the period before the first result is posted.
 */
package com.bralavia.taoke.activities;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.miretor.stl.util.StringUtils;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.taoke.activities.model.TopicResult;
import com.bralavia.taoke.base.BaseTaokeViewModel;

public class TopicViewModel extends BaseTaokeViewModel {


    /**
     * Read by `loadData2` for every request and written only by `TopicActivity`.
     */
    long pageNumber = 1;

    MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    MutableLiveData<TopicResult> resultLiveData = new MutableLiveData<>();


    /**
     * Cleared only after a result is posted, so a failed first request keeps showing the loading
     * prompt on retries.
     */
    private boolean firstLoad = true;

    private int getPageType() {
        // `Bundle.getInt` returns 0 when "pageType" is missing.
        return getParamsBundle().getInt("pageType");
    }

    @Override
    public void loadData() {
        loadData2();
    }

    @Override
    public void onFinish() {
        String title = getParamsBundle().getString("pageTitle");
        // Fall back to a default title for the known page types
        if (StringUtils.isEmpty(title)) {
            // Only types 2, 3, 6 and 7 have defaults; any other type keeps the empty or null
            // title. For example, type 6 with no "pageTitle" gets the third label.
            switch (getPageType()) {
                case 2:
                    title = "AI购";
                    break;
                case 3:
                    title = "值得买";
                    break;
                case 6:
                    title = "今日上新";
                    break;
                case 7:
                    title = "潮流范";
                    break;
            }
        }
        titleLiveData.setValue(title);
        loadData2();
    }

    public void loadData2() {
        repository.getTopic(pageNumber, getPageType(), new BizResponseCallback<TopicResult>(viewState) {
            @Override
            protected boolean shouldShowLoading() {
                return firstLoad;
            }

            @Override
            protected void onBizData(@Nullable TopicResult data) {
                handleResult(data);
            }

            @Override
            protected PromptMessage getLoadingView() {
                // Returning null after the first load means later pages load without a prompt.
                return firstLoad ? PromptMessage.loading() : null;
            }

            protected void handleResult(@Nullable TopicResult result) {
                // Only an empty first page shows the empty prompt. A null later page is still
                // posted and then ignored by `TopicActivity`'s observer, although it also clears
                // `firstLoad`.
                if (result == null && pageNumber == 1) {
                    TopicViewModel.this.viewState.showMessage(PromptMessage.empty());
                    return;
                }

                resultLiveData.setValue(result);
                firstLoad = false;
            }

            @Override
            protected boolean handleError(int status, BizResponse<TopicResult> taokeResponse) {
                return false;
            }

        });
    }
}
