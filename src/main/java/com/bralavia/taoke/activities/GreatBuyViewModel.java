/*
 * Fetches the featured-goods topic, publishes its header image URL through titleLiveData and
 * flattens its sections into one list for GreatBuyActivity. groups keeps the last sections
 * received. It feeds buildItems and, once non-null, suppresses the loading prompt on later loads.
 */
package com.bralavia.taoke.activities;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.taoke.activities.model.TopicGroup;
import com.bralavia.taoke.activities.model.TopicItem;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.base.api.model.GoodsItem;

import java.util.ArrayList;
import java.util.List;

public class GreatBuyViewModel extends BaseTaokeViewModel {

    MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    MutableLiveData<List<GoodsItem>> listLiveData = new MutableLiveData<>();

    private List<TopicGroup.TopicSection> groups;

    @Override
    public void loadData() {
        loadGoods();
    }

    @Override
    public void onFinish() {
        loadGoods();
    }

    public void loadGoods() {
        repository.getGreatBuyTopic(new BizResponseCallback<TopicGroup>(viewState) {
            @Override
            protected PromptMessage getLoadingView() {
                return groups == null ? PromptMessage.loading() : null;
            }

            @Override
            protected void onBizData(@Nullable TopicGroup topicGroup) {
                if (topicGroup == null) {
                    return;
                }
                // Posts the group's image field, not a title; the page loads it as the header
                // picture.
                titleLiveData.setValue(topicGroup.image);
                GreatBuyViewModel.this.groups = topicGroup.sections;
                buildItems();
            }

            @Override
            protected boolean shouldShowLoading() {
                return groups == null;
            }

            @Override
            protected boolean handleError(int bizCode, BizResponse<TopicGroup> bizResponse) {
                return false;
            }
        });
    }

    private void buildItems() {
        // Null or empty sections post nothing, so the page keeps its previous list and state.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        List<GoodsItem> goodsItems = new ArrayList<>();
        for (TopicGroup.TopicSection section : groups) {
            // Sections with a null or empty goodsList are dropped, title included. For example,
            // sections A with 3 goods, B with none and C with 2 give 7 rows: header A, 3 goods,
            // header C, 2 goods.
            if (section.goodsList != null && !section.goodsList.isEmpty()) {
                TopicItem topicItem = new TopicItem();
                // Header rows use TYPE_GOODS, the type the page gives the full width and the title
                // layout.
                topicItem.itemType = TopicItem.TYPE_GOODS;
                topicItem.title = section.title;
                goodsItems.add(topicItem);
                goodsItems.addAll(section.goodsList);
            }
        }
        listLiveData.setValue(goodsItems);
    }
}
