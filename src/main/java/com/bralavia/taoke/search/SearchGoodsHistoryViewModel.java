/*
 * Loads hot keywords from the repository into historyLiveData, which the history screen renders as
 * hot word chips, and shortens keywords for chip labels.
 */
package com.bralavia.taoke.search;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.stl.util.StringUtils;
import com.bralavia.component.http.DefaultBizHttpCallback;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.search.model.HotKeywordResult;

import java.util.List;

public class SearchGoodsHistoryViewModel extends BaseTaokeViewModel {

    MutableLiveData<List<String>> historyLiveData = new MutableLiveData<>();

    @Override
    public void loadData() {
        repository.getHotKeywords(new DefaultBizHttpCallback<HotKeywordResult>() {

            @Override
            protected void onBizData(@Nullable HotKeywordResult data) {
                onKeywordsLoaded(data);
            }

            // A null result leaves historyLiveData unchanged, so the screen keeps whatever it last
            // showed.
            protected void onKeywordsLoaded(@Nullable HotKeywordResult result) {
                if (result != null) {
                    historyLiveData.setValue(result.keywords);
                }
            }
        });
    }

    @Override
    public void onFinish() {
        loadData();
    }

    /**
     * Input that StringUtils reports as empty gives "", strings under 15 characters come back
     * unchanged, and longer ones are cut: a 20-character keyword becomes its first 15 characters
     * plus "...".
     */
    public String abbreviateKeyword(String foo) {
        if (!StringUtils.isNotEmpty(foo)) {
            return "";
        }

        if (foo.length() < 15) {
            return foo;
        }

        return foo.substring(0, 15) + "...";
    }
}
