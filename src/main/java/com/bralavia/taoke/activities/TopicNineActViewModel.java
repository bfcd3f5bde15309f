/*
 * Fetches the category list for the discount topic page and publishes it for `TopicNineActivity`
 * to build tabs from. `loadData` and `onFinish` both run the same request. A missing or empty
 * category list shows the empty prompt and posts nothing.
 */
package com.bralavia.taoke.activities;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.taoke.activities.model.TopicDetailResult;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.home.model.TopicCategory;

import java.util.List;

public class TopicNineActViewModel extends BaseTaokeViewModel {
    MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    MutableLiveData<List<TopicCategory>> categoriesLiveData = new MutableLiveData<>();

    @Override
    public void loadData() {
        loadCategories();
    }

    @Override
    public void onFinish() {
        loadCategories();
    }

    private void loadCategories() {
        // The request always uses the fixed arguments 1L and 0L, and its loading prompt is shown
        // on every call.
        repository.getDiscountTopic(1L, 0L, new BizResponseCallback<TopicDetailResult>(viewState) {
            @Override
            protected boolean shouldShowLoading() {
                return true;
            }

            @Override
            protected void onBizData(@Nullable TopicDetailResult data) {
                handleResult(data);
            }

            @Override
            protected PromptMessage getLoadingView() {
                return PromptMessage.loading();
            }

            protected void handleResult(@Nullable TopicDetailResult topicDetailResult) {
                // Null results, null lists and empty lists are all treated the same way, so the
                // observer never receives an empty category list.
                if (topicDetailResult == null || topicDetailResult.categories == null || topicDetailResult.categories.isEmpty()) {
                    TopicNineActViewModel.this.viewState.showMessage(PromptMessage.empty());
                    return;
                }
                categoriesLiveData.setValue(topicDetailResult.categories);
            }

            @Override
            protected boolean handleError(int status, BizResponse<TopicDetailResult> taokeResponse) {
                return false;
            }

        });
    }
}
