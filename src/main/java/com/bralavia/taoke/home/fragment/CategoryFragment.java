/*
 * Shows one category's goods as a pull-to-refresh grid fed by CategoryViewModel. newInstance
 * stores the category id in the fragment arguments, and initView builds a six-span grid in which
 * goods cards take half a row and the row of sub-category icons takes a whole row.
 * registerObservers passes each PagedList from the view model's pages to the base class together
 * with the adapter, and starts a pull-refresh when refreshEvent turns true. Pull-to-refresh and
 * load-more both go to the same loadPage with the page number the base class supplies. When
 * scrolling stops, mBackTop is hidden at the top of the list and shown anywhere else, and
 * hideBackTop jumps back to the first item.
 */
package com.bralavia.taoke.home.fragment;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.btl.image.ImageLoader;
import com.miretor.stl.adapter.CommonAdapter;
import com.miretor.stl.adapter.BaseRecyclerAdapter;
import com.miretor.stl.adapter.ViewHolderHelper;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.ui.widget.FastScrollGridLayoutManager;
import com.miretor.stl.util.DensityUtils;
import com.miretor.stl.util.EncodeUtils;
import com.miretor.stl.util.ScreenUtils;
import com.miretor.stl.util.StringUtils;
import com.miretor.stl.util.UICompatUtils;
import com.miretor.stl.util.html.HtmlText;
import com.bralavia.component.page.PagedList;
import com.bralavia.component.page.PullRefreshFragment2;
import com.bralavia.component.router.RouteNavigator;
import com.bralavia.component.router.RouterUrls;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.GoodsUtils;
import com.bralavia.taoke.base.ViewAnimations;
import com.bralavia.taoke.home.model.HomeItem;
import com.bralavia.taoke.home.model.CategoryResult;
import com.bralavia.taoke.home.model.CategoryListSection;

public class CategoryFragment extends PullRefreshFragment2<CategoryViewModel> {

    private RecyclerView recyclerView;
    /**
     * Created in initView. The span lookup and the view-type lookup both read items through this
     * field, so it must be assigned before the first layout pass.
     */
    private BaseRecyclerAdapter<HomeItem> adapter;

    public static CategoryFragment newInstance(long categoryId) {

        Bundle args = new Bundle();
        // CategoryViewModel.getCategoryId reads this same key from its params bundle.
        args.putLong("categoryId", categoryId);

        CategoryFragment fragment = new CategoryFragment();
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

        // Six spans let a span size of 3 mean half a row (two goods cards side by side) and 6 mean
        // a full row.
        FastScrollGridLayoutManager layoutManager = new FastScrollGridLayoutManager(getContext(), 6);

        // This lookup is attached before the adapter field is assigned below. That works because
        // the lookup is only queried during layout, and layout happens after setAdapter.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a goods item of view type 0 gets 3 of the 6 spans, so two fit in a row.
                // Any other type, such as the topic row, gets all 6 spans.
                return adapter.getItem(position).getViewType() == 0 ? 3 : 6;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaseRecyclerAdapter<HomeItem>(getContext()) {

            @Override
            protected int getLayoutId(int viewType) {

                // Type 0 uses the vertical goods card, and every other type uses the topic grid
                // row.
                if (viewType == 0) {
                    return R.layout.goods_vertical_item;
                } else {
                    return R.layout.item_category_top_grid;
                }

            }

            @Override
            protected int getViewType(int position) {
                // The view type comes from the item itself. Goods built by CategoryViewModel
                // return 0, and the type-1 branch below casts the item to CategoryListSection.
                return adapter.getItem(position).getViewType();
            }

            @Override
            protected void convert(int position, ViewHolderHelper holder, HomeItem data) {

                // A null item is skipped, so the recycled view keeps whatever it showed before.
                if (data == null) {
                    return;
                }

                int type = getViewType(position);
                switch (type) {
                    case 0:// 商品

                        // Parity counts from the first goods cell: position 1 when the topic row
                        // sits at 0, else position 0. Even counts get 10dp on both sides and odd counts only on the
                        // right, so a row of two shows three 10dp gaps.
                        int count = adapter.getItem(0).getViewType() == 0 ? position : (position - 1);
                        if (count % 2 == 1) {
                            holder.getItemView().setPadding(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10));
                        } else {
                            holder.getItemView().setPadding(DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10));
                        }

                        ImageView image = (ImageView) holder.getView(R.id.iv_icon);
                        LinearLayout.LayoutParams lytPars = (LinearLayout.LayoutParams) image.getLayoutParams();
                        // The image height is half the screen width after three 10dp gaps.
                        // Example: a 1080px-wide screen at 3x density gives 30dp = 90px, so the
                        // height is (1080 - 90) / 2 = 495px.
                        lytPars.height = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(10 + 10 + 10)) / 2;
                        ImageLoader.display(image, data.itemPic);

                        TextView titleView = (TextView) holder.getView(R.id.tv_title);
                        TextView originPriceV = (TextView) holder.getView(R.id.tv_full_price);
                        LinearLayout goodsTag = (LinearLayout) holder.getView(R.id.lyt_goods_tag);

                        String title = data.itemShortTitle;
                        // The short title is preferred, and the full title is used when the short
                        // one is empty.
                        if (StringUtils.isEmpty(title)) {
                            title = data.itemTitle;
                        }
                        titleView.setText(title);
                        titleView.setTag(title);
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        // When there is a coupon, the reserve price is shown struck through and
                        // the final price is shown in orange after "券后". Without a coupon, only
                        // the reserve price is shown.
                        if (data.couponAmount > 0) {
                            originPriceV.setVisibility(View.VISIBLE);
                            // setFlags replaces every paint flag, so afterwards only
                            // strike-through and anti-aliasing are set on this view.
                            originPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            originPriceV.setText(String.format("¥%s", GoodsUtils.formatPrice(data.itemReservePrice)));
                            holder.setText(R.id.tv_rebate_price, HtmlText.linkify("券后 " + HtmlText.colorTag(UICompatUtils.getString(context, R.string.str_rmb), "#F76507")
                                    + HtmlText.fontTag(GoodsUtils.formatPrice(data.itemFinalPrice), "#F76507", 32, true)));

                        } else {
                            holder.setText(R.id.tv_rebate_price, HtmlText.linkify(HtmlText.colorTag(UICompatUtils.getString(context, R.string.str_rmb), "#F76507")
                                    + HtmlText.fontTag(GoodsUtils.formatPrice(data.itemReservePrice), "#F76507", 32, true)));
                            // The view has to be hidden explicitly, because a recycled view may
                            // still be visible from an earlier coupon item.
                            originPriceV.setVisibility(View.GONE);
                        }

                        holder.setText(R.id.tv_total_sales, GoodsUtils.formatMonthlySales(data.itemSalesCount));
                        // The coupon tag is shown only when couponAmount is above 0. The formatted
                        // amount is passed either way.
                        GoodsUtils.showCouponTag(goodsTag, data.couponAmount > 0, GoodsUtils.formatPrice(data.couponAmount));

                        holder.getItemView().setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View view) {
                                // This passes the encoded itemShortTitle, not the fallback title
                                // that may be on screen, together with the item and activity ids.
                                GoodsUtils.openGoodsDetail(data.itemId, EncodeUtils.encode(data.itemShortTitle), data.activityId);
                            }
                        });
                        break;
                    case 1://专题
                        GridView gridView = (GridView) holder.getView(R.id.grid_view);
                        final CategoryListSection topicItem = (CategoryListSection) data;
                        // A new CommonAdapter over topicItem.categoryItems is built on every bind
                        // of the topic row and replaces the grid's previous adapter.
                        CommonAdapter ca = new CommonAdapter<CategoryResult.CategoryGroup.CategoryItem>(CategoryFragment.this.getContext(), R.layout.item_topic_grid, topicItem.categoryItems) {
                            @Override
                            protected void convert(int itemPos, ViewHolderHelper viewHolder, final CategoryResult.CategoryGroup.CategoryItem item) {
                                if (item != null) {
                                    ImageView iconV = (ImageView) viewHolder.getView(R.id.iv_icon);
                                    ImageLoader.display(iconV, item.image);
                                    viewHolder.setText(R.id.tv_title, item.title);

                                    viewHolder.getItemView().setOnClickListener(new DebouncedClickListener() {
                                        @Override
                                        public void onDebouncedClick(View v) {
                                            // The encoded search key is preferred. If that comes
                                            // out empty, the encoded title becomes the "key"
                                            // parameter of the taoke/search route instead.
                                            String queryStr = EncodeUtils.encode(item.searchKey);
                                            if (StringUtils.isEmpty(queryStr)) {
                                                queryStr = EncodeUtils.encode(item.title);
                                            }
                                            RouteNavigator.openIfNotEmpty(RouterUrls.newBuilder("taoke/search").put("key", queryStr).toString());
                                        }
                                    });
                                }
                            }
                        };
                        gridView.setAdapter(ca);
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
                // The first visible position stays 0 when there is no layout manager, which counts
                // as being at the top.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                }

                // The button is only updated once scrolling goes idle. Example: stopping with item
                // 0 first visible hides it, and stopping with item 7 first visible shows it.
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
    public void hideBackTop() {
        super.hideBackTop();
        // After the base class handles the button, the list also jumps to the first item.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        getViewModel().pages.observe(this, new Observer<PagedList<HomeItem>>() {
            @Override
            public void onChanged(@Nullable PagedList<HomeItem> indexPagedList) {
                // Each emitted value holds the items of one response, and the base class applies
                // it to the adapter.
                bindPagedList(indexPagedList, adapter);
            }
        });

        getViewModel().refreshEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean event) {
                // Null and false events are ignored. Only true starts the pull-refresh animation.
                if (event != null && event) {
                    mPullRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    protected int getEmptyLayoutId() {
        return 0;
    }

    @Override
    protected void loadRefreshPage(int pageNo) {
        // Refresh and load-more share this call. The view model adds the topic row only when
        // pageNo is 1.
        getViewModel().loadPage(pageNo);
    }

    @Override
    protected void loadNextPage(int pageNo) {
        getViewModel().loadPage(pageNo);
    }
}
