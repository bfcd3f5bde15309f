/*
 * Shows the goods of one rush-buy time slot as a single list with no further pages. newInstance
 * stores the slot id in the arguments, and RushBuyFragmentViewModel loads the topic for that id.
 * The fragment observes the view model's topic and refreshing values, binds the topic's goods into
 * a GoodsHorizontalAdapter and broadcasts the topic's image on the event bus. A pull to refresh
 * reloads the whole topic, and loading a next page does nothing.
 */
package com.bralavia.taoke.activities.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.stl.adapter.BaseListAdapter;
import com.miretor.stl.eventbus.EventBusManager;
import com.miretor.stl.eventbus.event.ActionEvent;
import com.miretor.stl.ui.widget.FastScrollLinearLayoutManager;
import com.bralavia.component.page.PullRefreshFragment2;
import com.bralavia.taoke.R;
import com.bralavia.taoke.activities.model.RushBuyTopicResult;
import com.bralavia.taoke.base.GoodsHorizontalAdapter;
import com.bralavia.taoke.base.api.model.GoodsItem;

public class RushBuyFragment extends PullRefreshFragment2<RushBuyFragmentViewModel> {
    public static final String EVENT_TOP_VIEW = "event_top_view";
    private RecyclerView recyclerView;
    private BaseListAdapter<GoodsItem> adapter;

    public static RushBuyFragment newInstance(long timeId){
        Bundle bundle = new Bundle();
        // The key "timeId" must match the one RushBuyFragmentViewModel.getTimeId reads.
        bundle.putLong("timeId",timeId);
        RushBuyFragment fragment = new RushBuyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.pull_refresh_common_recycleview;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        recyclerView = findViewById(R.id.pull_refresh_recycle_view);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // recyclerView is looked up in bindView, so this needs bindView to have run first.
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getContext()));
        adapter = new GoodsHorizontalAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        getViewModel().refreshing.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean refreshing) {
                // A null or false value is ignored; only true asks the layout to refresh.
                if (refreshing != null && refreshing) {
                    mPullRefreshLayout.autoRefresh();
                }
            }
        });
        getViewModel().topic.observe(this, new Observer<RushBuyTopicResult>() {
            @Override
            public void onChanged(@Nullable RushBuyTopicResult result) {
                // Every result, null included, is handed to bindPagedList; only a non-null one is
                // announced on the event bus.
                bindPagedList(result, adapter);
                if (result!=null) {
                    // Subscribers listening for EVENT_TOP_VIEW receive the topic's image string.
                    EventBusManager.post(new ActionEvent(EVENT_TOP_VIEW,result.image));
                }
            }
        });
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void loadRefreshPage(int currentPage) {
        // currentPage is ignored, because the whole topic comes back from one request.
        getViewModel().loadTopic();
    }

    @Override
    protected void loadNextPage(int currentPage) {
        //do nothing
    }
}
