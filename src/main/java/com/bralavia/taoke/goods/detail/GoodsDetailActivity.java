/*
 * Shows a product detail page driven by a ViewModel that publishes an error flag, the product and
 * a list of DetailItem rows. The rows feed one RecyclerView whose adapter maps each item's type to
 * a layout and binding: image banner, price and coupon info, shop info, a header and full-width
 * detail images. While the banner is the top row, the scroll offset sets the opacity of a custom
 * header, moving it from transparent over the banner to a white bar with a title. Buying, from the
 * bottom button or the coupon block, first goes through LoginManager and then opens the coupon or
 * item URL through AlibcTradeHelper. Activity results are forwarded to the share and login
 * managers, and onDestroy releases the trade SDK and sharing.
 */
package com.bralavia.taoke.goods.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miretor.btl.image.ImageLoadAdapter;
import com.miretor.btl.image.ImageLoader;
import com.miretor.btl.page.StatusBarConfig;
import com.miretor.stl.adapter.BaseRecyclerAdapter;
import com.miretor.stl.adapter.ViewHolderHelper;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.ui.widget.FastScrollLinearLayoutManager;
import com.miretor.stl.ui.widget.ShapeButton;
import com.miretor.stl.util.DensityUtils;
import com.miretor.stl.util.ScreenUtils;
import com.miretor.stl.util.StringUtils;
import com.miretor.stl.util.TimeUtils;
import com.miretor.stl.util.UICompatUtils;
import com.miretor.stl.util.html.HtmlText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralavia.component.page.BasePageActivity;
import com.bralavia.component.page.empty.EmptyLayout;
import com.bralavia.component.page.share.ShareManager;
import com.bralavia.component.umeng.share.listener.ToastShareListener;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.GoodsUtils;
import com.bralavia.taoke.base.api.model.GoodsDetail;
import com.bralavia.taoke.base.login.LoginManager;
import com.bralavia.taoke.base.login.model.SessionInfo;
import com.bralavia.taoke.base.trade.AlibcTradeHelper;
import com.bralavia.taoke.goods.detail.item.CouponItem;
import com.bralavia.taoke.goods.detail.item.DetailItem;
import com.bralavia.taoke.goods.detail.item.ImageItem;
import com.bralavia.taoke.goods.detail.item.ImagesItem;
import com.bralavia.taoke.goods.detail.item.ShopItem;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: GoodsDetailActivity
 * Function: 商品详情页面
 */
public class GoodsDetailActivity extends BasePageActivity<GoodsDetailViewModel> {

    private EmptyLayout emptyLayout;
    private RelativeLayout topHeader;
    private RecyclerView detailList;
    private FloatingActionButton goTopButton;
    private ShapeButton bottomBuyButton;
    private ImageView backButton, shareButton;
    private TextView titleView;

    /**
     * Set in initView. The go-top click, the scroll listener and getTopItemViewType all read it,
     * so they assume initView has run.
     */
    private LinearLayoutManager layoutManager;
    private BaseRecyclerAdapter<DetailItem> detailAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    /**
     * One debounced listener serves the back, share and go-top buttons and tells them apart by
     * view identity.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == shareButton) {
                // createShareInfo is called twice: once to reject a null result and again to
                // supply the share data.
                if (getViewModel().createShareInfo() == null) {
                    getMessageSink().showMessageText("分享参数有误");
                } else {
                    ShareManager.shareWithDialogTitle(hostActivity(), "分享淘口令", getViewModel().createShareInfo(), new ToastShareListener());
                }
            } else if (v == goTopButton) {
                // Position 0 with offset 0 brings the banner row back flush with the top.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    };

    /**
     * Must run before initView, which attaches listeners to these views and resizes topHeader.
     */
    @Override
    public void bindView(View view) {
        topHeader = findViewById(R.id.top_header);
        detailList = findViewById(R.id.list_detail);
        bottomBuyButton = findViewById(R.id.bottom_buy);
        backButton = findViewById(R.id.imb_back);
        titleView = findViewById(R.id.title);
        shareButton = findViewById(R.id.imb_share);
        emptyLayout = findViewById(R.id.empty_view);
        goTopButton = findViewById(R.id.fa_go_top);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        setTitle("商品详情");
        resetPageState();

        backButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        goTopButton.setOnClickListener(clickListener);

        //适配StatusBar
        int statusBarHeight = getStatusBarConfig().getStatusBarHeight(this);
        // Pushes the header below the status bar. For example, a 72px status bar with dp2px(44) =
        // 132px gives padding top 72 and height 204px. With zero height, the layout values stay as
        // they are.
        if (statusBarHeight > 0) {
            topHeader.setPadding(DensityUtils.dp2px(10), statusBarHeight, DensityUtils.dp2px(10), 0);
            topHeader.getLayoutParams().height = DensityUtils.dp2px(44) + statusBarHeight;
        }

        //列表布局
        layoutManager = new FastScrollLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        detailList.setLayoutManager(layoutManager);

        //列表适配器
        detailAdapter = new BaseRecyclerAdapter<DetailItem>(this) {
            @Override
            protected void convert(int position, ViewHolderHelper holder, DetailItem item) {
                // A null row returns early and keeps whatever a reused holder last showed.
                if (item == null) {
                    return;
                }

                // These cases must match getLayoutId. Type 3 (item_tw_header) has a layout but
                // no binding.
                switch (getViewType(position)) {
                    case 0: {
                        XBanner xBanner = (XBanner) holder.getView(R.id.top_banner);
                        List<SimpleBannerInfo> imageUrls = new ArrayList<>();
                        List<String> originData = ((ImagesItem) item).itemImages;
                        // An empty image list skips setBannerData and loadImage entirely, leaving
                        // the banner as it was.
                        if (originData.size() > 0) {
                            for (final String url : originData) {
                                // Each URL is wrapped so XBanner can hand it back through
                                // getXBannerUrl when loadBanner displays it.
                                imageUrls.add(new SimpleBannerInfo() {
                                    @Override
                                    public Object getXBannerUrl() {
                                        return url;
                                    }
                                });
                            }
                            xBanner.setBannerData(imageUrls);
                            xBanner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    ImageLoader.display((ImageView) view, ((SimpleBannerInfo) model).getXBannerUrl());
                                }
                            });
                        }
                        break;
                    }
                    case 1: {
                        CouponItem goodsItem = (CouponItem) item;
                        //商品
                        bindGoodsInfo(holder, goodsItem);
                        break;
                    }
                    case 2: {
                        ShopItem shopItem = (ShopItem) item;
                        bindShopInfo(holder, shopItem);
                        break;
                    }
                    case 4: {
                        //详情图
                        final ImageView imageView = (ImageView) holder.getView(R.id.image);
                        int width = ScreenUtils.getScreenWidth(hostActivity());
                        final ImageItem imageItem = (ImageItem) item;
                        // The URL tag is checked when the async load finishes, so a holder
                        // recycled for another image ignores the stale bitmap.
                        holder.getItemView().setTag(imageItem.imageUrl);
                        // Requests the image with the screen width and dp2px(1) as the size
                        // values.
                        ImageLoader.loadWithSizeAndListener(imageItem.imageUrl, width, DensityUtils.dp2px(1), new ImageLoadAdapter() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap loadedImage) {
                                // 条目已被复用时不再设置图片
                                if (imageItem.imageUrl.equals(holder.getItemView().getTag())) {
                                    imageView.setImageBitmap(loadedImage);
                                }
                            }
                        });
                        break;
                    }
                }
            }

            @Override
            protected int getViewType(int position) {
                // The row type comes from the item itself, and getLayoutId turns it into a layout.
                return getItem(position).getItemType();
            }

            @Override
            protected int getLayoutId(int viewType) {
                // Types 0 to 4 each have a layout. Any other type yields -1.
                if (viewType == 0) {
                    return R.layout.item_top_banner;
                } else if (1 == viewType) {
                    return R.layout.item_goods_info;
                } else if (2 == viewType) {
                    return R.layout.item_shop_info;
                } else if (3 == viewType) {
                    return R.layout.item_tw_header;
                } else if (4 == viewType) {
                    return R.layout.item_tw_pic;
                }
                return -1;
            }
        };
        detailList.setAdapter(detailAdapter);

        //头部透明度变化
        detailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header is only updated while the banner row is first visible. After it
                // scrolls away, the last state is kept.
                if (getTopItemViewType() == 0) {
                    int alpha;
                    // With no view at the first visible position, alpha is 0 and the header turns
                    // transparent. Otherwise the banner's scrolled-off distance in pixels becomes
                    // the alpha, for example top -100 gives 100.
                    View firstVisibleView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                    if (firstVisibleView != null) {
                        alpha = Math.abs(firstVisibleView.getTop());
                    } else {
                        alpha = 0;
                    }
                    updateTopBarAlpha(alpha);
                }
            }
        });
    }

    private void bindGoodsInfo(ViewHolderHelper holder, final CouponItem goodsItem) {
        TextView totalPrice = (TextView) holder.getView(R.id.tv_total_price);

        final RelativeLayout coupinInfo = (RelativeLayout) holder.getView(R.id.rl_coupon_info);
        final TextView tvRebateLimit = (TextView) holder.getView(R.id.tv_rebate_limit);

        TextView goodsTitle = (TextView) holder.getView(R.id.tv_goods_title);

        String titleText;
        // Falls back to the short title when the full title is empty.
        if (StringUtils.isEmpty(goodsItem.itemTitle)) {
            titleText = goodsItem.itemShortTitle;
        } else {
            titleText = goodsItem.itemTitle;
        }
        // The tag text and colour depend on shopIsTB: a theme colour resource for 淘宝, a fixed red
        // for 天猫.
        if (goodsItem.shopIsTB) {//tb
            GoodsUtils.setSearchTagTitle(goodsTitle,
                    UICompatUtils.getColor(hostActivity(), R.color.color_13),
                    DensityUtils.dp2px(1), "淘宝", titleText);
        } else {
            GoodsUtils.setSearchTagTitle(goodsTitle,
                    UICompatUtils.parseColor("#EA3340"),
                    DensityUtils.dp2px(1), "天猫", titleText);
        }
        goodsTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        //价格中间横线
        totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        totalPrice.setText(String.format("%s%s", UICompatUtils.getString(hostActivity(), R.string.str_rmb), GoodsUtils.formatPrice(goodsItem.itemReservePrice)));
        // A positive coupon amount shows the coupon block, its validity dates and a buy click on
        // it, and labels the final price 券后. Otherwise the block is hidden and the same final
        // price is labelled 优惠价.
        if (goodsItem.couponAmount > 0) {
            coupinInfo.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_rebate_denomination, GoodsUtils.formatPrice(goodsItem.couponAmount));
            coupinInfo.setBackgroundResource(R.drawable.ic_detail_coupon_bg);
            String sTime = goodsItem.couponStartTime;
            String eTime = goodsItem.couponEndTime;
            // Dates are parsed as DATE_TIME and shown as DISPLAY_DATE only when both are
            // non-empty. Otherwise the limit text is left as the view last had it.
            if (!TextUtils.isEmpty(sTime) && !TextUtils.isEmpty(eTime)) {
                tvRebateLimit.setText(String.format("使用期限: %s-%s",
                        TimeUtils.format(TimeUtils.parse(sTime, TimeUtils.Pattern.DATE_TIME), TimeUtils.Pattern.DISPLAY_DATE),
                        TimeUtils.format(TimeUtils.parse(eTime, TimeUtils.Pattern.DATE_TIME), TimeUtils.Pattern.DISPLAY_DATE)));
            }
            coupinInfo.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    onBuyClick(v);
                }
            });
            holder.setText(R.id.tv_zk_price,
                    HtmlText.linkify("券后 " + HtmlText.colorTag(UICompatUtils.getString(hostActivity(),
                            R.string.str_rmb), "#F76507")
                            + HtmlText.fontTag(
                            GoodsUtils.formatPrice(goodsItem.itemFinalPrice),
                            "#F76507", 36, true)));
        } else {
            coupinInfo.setVisibility(View.GONE);
            holder.setText(R.id.tv_zk_price,
                    HtmlText.linkify("优惠价 " + HtmlText.colorTag(UICompatUtils.getString(hostActivity(),
                            R.string.str_rmb), "#F76507")
                            + HtmlText.fontTag(
                            GoodsUtils.formatPrice(goodsItem.itemFinalPrice),
                            "#F76507", 36, true)));
        }
        //销量
        holder.setText(R.id.tv_month_sales, GoodsUtils.formatMonthlySales(goodsItem.itemSalesCount));
    }

    private void bindShopInfo(ViewHolderHelper holder, ShopItem shopItem) {
        ImageView shopLogo = (ImageView) holder.getView(R.id.tv_shop_logo);
        TextView shopScore = (TextView) holder.getView(R.id.tv_shop_score);

        ImageLoader.display(shopLogo, shopItem.shopIcon);

        holder.setText(R.id.tv_shop_title, shopItem.shopName);
        // Needs at least three evaluation entries and uses only the first three. With fewer, the
        // score view is not updated.
        if (shopItem.shopEvaluate != null && shopItem.shopEvaluate.size() > 2) {
            shopScore.setText(HtmlText.linkify(String.format("%s：%s   %s：%s  %s：%s",
                    shopItem.shopEvaluate.get(0).title, HtmlText.colorTag(shopItem.shopEvaluate.get(0).score, "#F76507"),
                    shopItem.shopEvaluate.get(1).title, HtmlText.colorTag(shopItem.shopEvaluate.get(1).score, "#F76507"),
                    shopItem.shopEvaluate.get(2).title, HtmlText.colorTag(shopItem.shopEvaluate.get(2).score, "#F76507")
            )));
        }
    }

    /**
     * Looks up the adapter's view type at the first visible position, which getItemType supplies
     * for each row.
     */
    private int getTopItemViewType() {
        return detailAdapter.getItemViewType(layoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Values are clamped at the ends. For example, alpha 100 posts a task giving the header
     * argb(100,255,255,255) and both button backgrounds alpha 155. Only the end states switch the
     * title and icons.
     */
    private void updateTopBarAlpha(final int alpha) {
        if (alpha <= 0) {
            setTopBarTransparent();
        } else if (alpha >= 255) {
            setTopBarOpaque();
        } else {
            getRequestHandler().postTask(new Runnable() {
                @Override
                public void run() {
                    topHeader.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    backButton.getBackground().setAlpha(255 - alpha);
                    shareButton.getBackground().setAlpha(255 - alpha);
                }
            });
        }
    }

    /**
     * Restores the over-banner look: no title, light icons on fully opaque oval backgrounds.
     */
    private void setTopBarTransparent() {
        topHeader.setBackgroundResource(R.color.color_transparent);
        titleView.setVisibility(View.GONE);
        backButton.setImageResource(R.drawable.ic_goods_back);
        shareButton.setImageResource(R.drawable.ic_top_share);
        backButton.setBackgroundResource(R.drawable.bg_oval_goods);
        shareButton.setBackgroundResource(R.drawable.bg_oval_goods);
        backButton.getBackground().setAlpha(255);
        shareButton.getBackground().setAlpha(255);
    }

    private void setTopBarOpaque() {
        // A visible title means the opaque state is already applied, so repeated scroll events
        // skip setting the resources again.
        if (titleView.getVisibility() == View.VISIBLE) {
            return;
        }
        topHeader.setBackgroundResource(R.color.color_white);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.ic_navigation_back);
        shareButton.setImageResource(R.drawable.ic_top_share_black);
        backButton.getBackground().setAlpha(0);
        shareButton.getBackground().setAlpha(0);
    }

    @Override
    public void registerObservers() {
        // A true value shows the empty layout, hides the title bar and the buy button. False or
        // null hides the empty layout and shows the buy button.
        getViewModel().errorState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean error) {
                if (error != null && error) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setHintText("哎呀，商品优惠找不到了…");
                    getStatusBarConfig().setLightMode().useDefaults();
                    getTitleBar().hideTitleBar();
                    bottomBuyButton.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    getTitleBar().clearViews();
                    getStatusBarConfig().useDefaults();
                    bottomBuyButton.setVisibility(View.VISIBLE);

                }
            }
        });
        getViewModel().productLiveData.observe(this, new Observer<GoodsDetail>() {
            @Override
            public void onChanged(@Nullable GoodsDetail data) {
                // A null product is turned into an error, which the errorState observer then
                // renders.
                if (data == null) {
                    getViewModel().errorState.setValue(true);
                    return;
                }
                bottomBuyButton.setVisibility(View.VISIBLE);
                topHeader.setVisibility(View.VISIBLE);
                // Attached on each product emission, replacing the previous listener.
                bottomBuyButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        onBuyClick(v);
                    }
                });
            }
        });
        getViewModel().detailItems.observe(this, new Observer<List<DetailItem>>() {
            @Override
            public void onChanged(@Nullable List<DetailItem> data) {
                // Each emission replaces the adapter's data with the new list.
                detailAdapter.setData(data);
            }
        });
    }

    private void onBuyClick(final View v) {
        //登录后打开购买链接
        if (getViewModel().product == null) {
            return;
        }
        // Chosen before login and captured by the callback. For example, couponAmount 5 opens
        // couponUrl, while 0 opens itemUrl.
        final String url = getViewModel().product.couponAmount > 0 ? getViewModel().product.couponUrl : getViewModel().product.itemUrl;

        LoginManager.getInstance().login(new LoginManager.LoginListener() {
            @Override
            public void onSuccess(SessionInfo sessionInfo) {
                // Rebinds the shared trade helper to the host activity and opens the URL in
                // non-native mode.
                AlibcTradeHelper.getInstance(hostActivity()).openTaoBaoUrlDefault(url);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both managers receive every result, so share and login flows started here can complete.
        ShareManager.onActivityResult2(this, requestCode, resultCode, data);
        LoginManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getInstance binds the helper to this activity and rebuilds its parameters just before
        // the SDK is released.
        AlibcTradeHelper.getInstance(this).release();
        ShareManager.release2(this);
    }

    @Override
    protected StatusBarConfig createStatusBarConfig() {
        // Keeps the status bar visible. initView then uses its height to pad the custom header.
        return getStatusBarConfig().setStatusBarVisible(true).useDefaults();
    }

    @Override
    public String getModuleName() {
        return "taoke";
    }
}
