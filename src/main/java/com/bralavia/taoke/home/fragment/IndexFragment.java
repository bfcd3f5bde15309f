/*
 * Renders the home feed as a pull-to-refresh vertical list fed by IndexViewModel. Each
 * MultiTypeItem's getItemType selects a goods row (0), a banner carousel (1) or a function icon
 * grid (2). newInstance can carry an IndexResult in the arguments, which the view model shows
 * before its first network load. Refresh and load-more both call loadPage, and scroll handling
 * shows or hides mBackTop the same way the category list does. buildRouteUrl appends the tapped
 * entry's title to "union" routes opened from banners and function icons.
 */
package com.bralavia.taoke.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.btl.image.ImageLoader;
import com.miretor.stl.adapter.CommonAdapter;
import com.miretor.stl.adapter.BaseRecyclerAdapter;
import com.miretor.stl.adapter.ViewHolderHelper;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.ui.widget.FastScrollLinearLayoutManager;
import com.miretor.stl.util.EncodeUtils;
import com.miretor.stl.util.StringUtils;
import com.bralavia.component.page.PagedList;
import com.bralavia.component.page.PullRefreshFragment2;
import com.bralavia.component.router.RouteNavigator;
import com.bralavia.component.router.RouterUrls;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.GoodsHorizontalAdapter;
import com.bralavia.taoke.base.ViewAnimations;
import com.bralavia.taoke.home.model.BannerSection;
import com.bralavia.taoke.home.model.KingKongSection;
import com.bralavia.taoke.home.model.MultiTypeItem;
import com.bralavia.taoke.home.model.IndexResult;
import com.bralavia.union.base.util.CommonUtils;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends PullRefreshFragment2<IndexViewModel> {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MultiTypeItem> adapter;

    public static IndexFragment newInstance(IndexResult indexResult) {

        Bundle args = new Bundle();
        args.putSerializable("indexResult", indexResult);

        IndexFragment fragment = new IndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.pull_refresh_common_recycleview;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        recyclerView = (RecyclerView) findViewById(R.id.pull_refresh_recycle_view);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getContext()));

        adapter = new BaseRecyclerAdapter<MultiTypeItem>(getContext()) {

            @Override
            protected int getLayoutId(int viewType) {

                // Any type other than 0, 1 or 2 maps to layout id 0.
                if (viewType == 0) {
                    return R.layout.goods_horizontal_item;
                } else if (viewType == 1) {
                    return R.layout.item_home_tk_banner;
                } else if (viewType == 2) {
                    return R.layout.template_function_bar;
                }

                return 0;
            }

            @Override
            protected int getViewType(int position) {
                return adapter.getItem(position).getItemType();
            }

            @Override
            protected void convert(int position, ViewHolderHelper holder, MultiTypeItem data) {
                if (data == null) {
                    return;
                }
                // The branch is chosen from the holder's view type, which comes from getViewType
                // through getItemType.
                switch (holder.getItemViewType()) {
                    case 0:// 单个商品
                        IndexResult.Goods goods = (IndexResult.Goods) data;
                        // A new GoodsHorizontalAdapter is built on each bind just to reuse its
                        // bindGoods for this single row.
                        new GoodsHorizontalAdapter(IndexFragment.this.getContext(), R.layout.goods_horizontal_item).bindGoods(holder, goods);
                        break;
                    case 1:
                        BannerSection bannerItem = (BannerSection) data;
                        bindBanner(holder, bannerItem.banners);
                        break;
                    case 2:
                        KingKongSection functionItem = (KingKongSection) data;
                        bindFunctionBar(holder, functionItem.functions);
                        break;
                    default:
                        break;
                }
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPosition = 0;
                // The first visible position stays 0 when there is no layout manager, so the
                // button is hidden in that case.
                FastScrollLinearLayoutManager layoutManager = (FastScrollLinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动
                    if (firstVisibleItemPosition == 0) {
                        ViewAnimations.hideFabAnimated(mBackTop);
                    } else {
                        ViewAnimations.showFabAnimated(mBackTop);
                    }

                }

            }
        });
    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        getViewModel().pages.observe(this, new Observer<PagedList<MultiTypeItem>>() {
            @Override
            public void onChanged(@Nullable PagedList<MultiTypeItem> indexPagedList) {
                bindPagedList(indexPagedList, adapter);
            }
        });

        // Null and false events are ignored, and only true starts the pull-refresh animation.
        getViewModel().refreshEvent.observe(this, event -> {
            if (event != null && event) {
                mPullRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void hideBackTop() {
        super.hideBackTop();
        // After the base class handles the button, the list also jumps to the first item.
        recyclerView.scrollToPosition(0);
    }

    @Override
    protected void loadRefreshPage(int pageNo) {
        getViewModel().loadPage(pageNo);
    }

    @Override
    protected void loadNextPage(int pageNo) {
        getViewModel().loadPage(pageNo);
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    private void bindBanner(ViewHolderHelper viewHolder, final List<IndexResult.Banner> list) {

        XBanner xBanner = (XBanner) viewHolder.getView(R.id.banner_top);
        ViewGroup.LayoutParams layoutParams = xBanner.getLayoutParams();
        // The height is set before the empty check, so a banner row with no data still takes the
        // height scaled from 250.
        layoutParams.height = CommonUtils.INSTANCE.scaleToScreen(250);
        xBanner.setLayoutParams(layoutParams);

        if (list == null || list.size() <= 0) {
            return;
        }

        // Autoplay is stopped while the data, image loader and click listener are replaced, then
        // restarted at the end.
        xBanner.stopAutoPlay();
        xBanner.setBannerData(list);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                ImageLoader.display(imageView, ((IndexResult.Banner) model).bannerImage);
            }
        });

        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                IndexResult.Banner banner1 = (IndexResult.Banner) model;
                if (banner1 != null) {
                    // Type 1 opens the taoke/bannertopic page with the encoded title and image
                    // plus the banner id. Type 2 opens bannerUrl through buildRouteUrl, and any
                    // other type does nothing.
                    if (banner1.bannerType == 1) {
                        RouteNavigator.openIfNotEmpty(getActivity(), RouterUrls.newBuilder("taoke/bannertopic")
                                .put("bannerTitle", EncodeUtils.encode(banner1.bannerTitle))
                                .put("bannerId", banner1.bannerId)
                                .put("bannerImage", EncodeUtils.encode(banner1.bannerImage)).toString());
                    } else if (banner1.bannerType == 2) {
                        RouteNavigator.openIfNotEmpty(getContext(), buildRouteUrl(banner1.bannerUrl, banner1.bannerTitle));
                    }
                }

            }
        });
        xBanner.startAutoPlay();
    }

    private void bindFunctionBar(ViewHolderHelper holder, List<IndexResult.Function> functions) {

        // The function bar template's title image is hidden, so only the icon grid shows.
        holder.getView(R.id.image_title).setVisibility(View.GONE);
        GridView grid = (GridView) holder.getView(R.id.bar_container);

        // The grid gets a new adapter on every bind, over the functions list of this section.
        CommonAdapter ca = new CommonAdapter<IndexResult.Function>(getContext(), R.layout.item_temp_fun_bar, functions) {
            @Override
            protected void convert(int itemPos, ViewHolderHelper viewHolder, final IndexResult.Function function) {

                if (function != null) {
                    ImageView iconV = (ImageView) viewHolder.getView(R.id.icon);
                    ImageLoader.display(iconV, function.image);
                    viewHolder.setText(R.id.title, function.title);

                    viewHolder.getItemView().setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            // route_url passes through buildRouteUrl, so "union" routes receive
                            // the function title as pageTitle.
                            RouteNavigator.openIfNotEmpty(IndexFragment.this.getContext(), buildRouteUrl(function.route_url, function.title));
                        }
                    });
                }
            }
        };
        grid.setAdapter(ca);
    }

    /**
     * Empty URLs and URLs not starting with "union" are returned unchanged. Example: "union/list"
     * with title "Hot" becomes "union/list?pageTitle=" plus the encoded title, and
     * "union/list?a=1" becomes "union/list?a=1&pageTitle=" plus the encoded title.
     */
    private String buildRouteUrl(String rawUrl, String title) {
        if (StringUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        if (!rawUrl.startsWith("union")) {
            return rawUrl;
        }
        String url = rawUrl;
        if (rawUrl.contains("?")) {
            url += "&pageTitle=" + EncodeUtils.encode(title);

        } else {
            url += "?pageTitle=" + EncodeUtils.encode(title);

        }
        return url;
    }


}
