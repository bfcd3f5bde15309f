/*
 * Shows a page of featured goods with a fixed title, grouped in sections on a two-column grid
 * below a header image. GreatBuyViewModel supplies the header image URL through titleLiveData and
 * a flat list through listLiveData. In that list each section title row, a TopicItem, is followed
 * by that section's goods. The span lookup and the adapter both branch on itemType: title rows get
 * the full width and their own layout, and every other row is bound as a goods card through
 * bindGoodsItem. Pull-to-refresh reloads the whole list, which arrives as a single page.
 */
package com.bralavia.taoke.activities;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.btl.image.ImageLoadAdapter;
import com.miretor.btl.image.ImageLoader;
import com.miretor.stl.adapter.BaseRecyclerAdapter;
import com.miretor.stl.adapter.ViewHolderHelper;
import com.miretor.stl.pullrefresh.PullRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.ui.widget.FastScrollGridLayoutManager;
import com.miretor.stl.util.DensityUtils;
import com.miretor.stl.util.EncodeUtils;
import com.miretor.stl.util.ScreenUtils;
import com.miretor.stl.util.StringUtils;
import com.miretor.stl.util.UICompatUtils;
import com.miretor.stl.util.html.HtmlText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.taoke.R;
import com.bralavia.taoke.activities.model.TopicItem;
import com.bralavia.taoke.base.GoodsUtils;
import com.bralavia.taoke.base.api.model.GoodsItem;

import java.util.List;

public class GreatBuyActivity extends BasePageActivity<GreatBuyViewModel> {

    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<GoodsItem> adapter;
    private FloatingActionButton goTopButton;
    private AppBarLayout appBarLayout;
    private LinearLayout topView;
    private ImageView topImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_great_buy;
    }

    @Override
    public void bindView(View rootView) {
        topView = findViewById(R.id.view_top);
        topImage = findViewById(R.id.top_image);
        pullRefreshLayout = findViewById(R.id.pull_refresh);
        recyclerView = findViewById(R.id.recycle_view);
        appBarLayout = findViewById(R.id.app_bar_layout);
        goTopButton = findViewById(R.id.fa_go_top);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        setTitle("好货专场");

        // The grid has two spans per row: a span of 2 fills the row and a span of 1 takes half of
        // it.
        final FastScrollGridLayoutManager layoutManager = new FastScrollGridLayoutManager(hostActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter field is read only at layout time, after it has been assigned below.
                // Title rows (itemType TYPE_GOODS) take both spans and TYPE_TOPIC rows take one.
                if (adapter.getItem(position).itemType == TopicItem.TYPE_GOODS) {
                    return 2;
                } else if (adapter.getItem(position).itemType == TopicItem.TYPE_TOPIC) {
                    return 1;
                }
                return 0;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseRecyclerAdapter<GoodsItem>(hostActivity()) {
            @Override
            protected void convert(int position, ViewHolderHelper holder, GoodsItem item) {
                // View type TYPE_GOODS marks the TopicItem header rows the view model inserts, so
                // the cast holds for them. Every other type is bound as a goods card.
                if (item != null) {
                    if (holder.getItemViewType() == TopicItem.TYPE_GOODS) {
                        TopicItem topicItem = (TopicItem) item;
                        holder.setText(R.id.title, topicItem.title);
                    } else {
                        bindGoodsItem(holder, item);
                    }
                }
            }

            @Override
            protected int getViewType(int position) {
                // The view type is the item's own itemType, which getSpanSize and getLayoutId also
                // branch on.
                return getItem(position).itemType;
            }

            @Override
            protected int getLayoutId(int viewType) {
                if (viewType == TopicItem.TYPE_GOODS) {
                    return R.layout.item_great_buy_title;
                } else {
                    return R.layout.goods_vertical_item;
                }
            }
        };
        recyclerView.setAdapter(adapter);

        pullRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                getViewModel().loadGoods();
            }
        });

        goTopButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                recyclerView.smoothScrollToPosition(0);
                appBarLayout.setExpanded(true);
            }
        });
    }

    @Override
    public void registerObservers() {
        super.registerObservers();
        getViewModel().titleLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String topic) {
                // The value is an image URL, the topic group's image posted by the view model. The
                // header container becomes visible only after the bitmap loads.
                ImageLoader.loadWithSizeAndListener(topic, ScreenUtils.getScreenWidth(hostActivity()),
                        DensityUtils.dp2px(1f), new ImageLoadAdapter() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap) {
                                topImage.setImageBitmap(bitmap);
                                topView.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });
        getViewModel().listLiveData.observe(this, new Observer<List<GoodsItem>>() {
            @Override
            public void onChanged(@Nullable List<GoodsItem> goodsItems) {
                // Stops the refresh indicator before the empty check, so it also ends on empty
                // results.
                pullRefreshLayout.finishRefresh();
                if (goodsItems == null || goodsItems.isEmpty()) {
                    getPresenter().showEmpty();
                    return;
                }
                getPresenter().showContent();
                adapter.setData(goodsItems);
                // The whole list comes in one response, so load-more is marked finished straight
                // away.
                pullRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    private void bindGoodsItem(ViewHolderHelper holder, final GoodsItem goodsItem) {
        // Right and bottom padding of 10dp spaces neighbouring cards in the grid.
        holder.getItemView().setPadding(0, 0, DensityUtils.dp2px(10f), DensityUtils.dp2px(10f));

        //商品图片
        ImageView imageView = holder.getView(R.id.iv_icon);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Image height is half of the screen width minus 30dp. For example, a 1080px screen at 3x
        // density gives (1080 - 90) / 2 = 495px. The existing LayoutParams object is changed in
        // place.
        layoutParams.height = (ScreenUtils.getScreenWidth(hostActivity()) - DensityUtils.dp2px(30f)) / 2;
        ImageLoader.display(imageView, goodsItem.itemPic);

        //商品title
        TextView shortTitle = holder.getView(R.id.tv_title);
        TextView realFee = holder.getView(R.id.tv_full_price);

        LinearLayout shopType = holder.getView(R.id.lyt_goods_tag);
        //商品短标题
        String itemShortTitle = goodsItem.itemShortTitle;
        // Falls back to the full title when the short title is empty.
        if (StringUtils.isEmpty(itemShortTitle)) {
            itemShortTitle = goodsItem.itemTitle;
        }
        shortTitle.setText(itemShortTitle);
        // The title shown is also stored as the view's tag.
        shortTitle.setTag(itemShortTitle);
        shortTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        //返利价格
        if (goodsItem.couponAmount > 0) {
            realFee.setVisibility(View.VISIBLE);
            // Replaces all paint flags, so anti-aliasing is set again alongside strike-through.
            realFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            realFee.setText(String.format("¥%s", GoodsUtils.formatPrice(goodsItem.itemReservePrice)));
            String rebateTitle = "券后 ";
            String rmb = UICompatUtils.getString(hostActivity(), R.string.str_rmb);
            StringBuilder rebatePrice = new StringBuilder();
            rebatePrice.append(rebateTitle)
                    .append(HtmlText.colorTag(rmb, "#F76507"))
                    .append(HtmlText.fontTag(GoodsUtils.formatPrice(goodsItem.itemFinalPrice), "#F76507", 32, true));
            holder.setText(R.id.tv_rebate_price, HtmlText.linkify(rebatePrice.toString()));
        } else {
            String rmb = UICompatUtils.getString(hostActivity(), R.string.str_rmb);
            StringBuilder title2 = new StringBuilder();
            title2.append(HtmlText.colorTag(rmb, "#F76507"))
                    .append(HtmlText.fontTag(GoodsUtils.formatPrice(goodsItem.itemReservePrice), "#F76507", 32, true));
            holder.setText(R.id.tv_rebate_price, HtmlText.linkify(title2.toString()));
            // Hides the struck price so a recycled card from a coupon item does not keep showing
            // it.
            realFee.setVisibility(View.GONE);
        }

        //总销量
        holder.setText(R.id.tv_total_sales, GoodsUtils.formatMonthlySales(goodsItem.itemSalesCount));
        //商品标签
        GoodsUtils.showCouponTag(shopType, goodsItem.couponAmount > 0, GoodsUtils.formatPrice(goodsItem.couponAmount));

        holder.getItemView().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Passes the item id, the URL-encoded itemShortTitle as stored (not the fallback
                // title shown above) and the activity id.
                GoodsUtils.openGoodsDetail(goodsItem.itemId,
                        EncodeUtils.encode(goodsItem.itemShortTitle),
                        goodsItem.activityId);
            }
        });
    }

    @Override
    public String getModuleName() {
        return "taoke";
    }
}
