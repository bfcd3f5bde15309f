/*
 * Loads one product's detail using the item id, activity id and short title taken from the page's
 * parameter bundle, and publishes the result through three LiveData fields. onFinish must run
 * first because it reads those parameters; a later loadData reuses them for a reload. Each
 * successful load stores the detail in product, sets productLiveData, and turns the detail into an
 * ordered list of display rows in detailItems. Errors only mark the page as failed while no detail
 * has been loaded yet, so a failed refresh keeps the old content. The stored detail also feeds the
 * text built for sharing.
 */
package com.bralavia.taoke.goods.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.miretor.btl.message.PromptMessage;
import com.miretor.btl.message.StatusInfo;
import com.miretor.stl.http.exception.HttpException;
import com.miretor.stl.http.request.RequestBuilder;
import com.miretor.stl.util.StringUtils;
import com.bralavia.component.http.BizResponseCallback;
import com.bralavia.component.http.model.BizResponse;
import com.bralavia.component.umeng.share.model.ShareContent;
import com.bralavia.taoke.base.BaseTaokeViewModel;
import com.bralavia.taoke.base.GoodsUtils;
import com.bralavia.taoke.base.api.model.GoodsDetail;
import com.bralavia.taoke.goods.detail.item.CouponItem;
import com.bralavia.taoke.goods.detail.item.DetailItem;
import com.bralavia.taoke.goods.detail.item.DividerItem;
import com.bralavia.taoke.goods.detail.item.ImageItem;
import com.bralavia.taoke.goods.detail.item.ImagesItem;
import com.bralavia.taoke.goods.detail.item.ShopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情viewmodel
 */

public class GoodsDetailViewModel extends BaseTaokeViewModel {

    /**
     * Request parameters, assigned only in onFinish and reused by every reload.
     */
    private String activityId;
    private long itemId;
    private String shortTitle;
    /**
     * Last non-null detail received, null until the first successful load; the error callbacks and
     * createShareInfo check it.
     */
    public GoodsDetail product;

    /**
     * Set to false after a successful load and to true when a load yields no detail, or when a
     * business error occurs before any detail exists.
     */
    public MutableLiveData<Boolean> errorState = new MutableLiveData<>();  // 页面错误状态
    public MutableLiveData<List<DetailItem>> detailItems = new MutableLiveData<>();  // 商品详情数据列表
    public MutableLiveData<GoodsDetail> productLiveData = new MutableLiveData<>();

    @Override
    public void loadData() {
        loadDetail();
    }

    @Override
    public void onFinish() {
        // The bundle carries the item id as a string, so it is parsed to a long here.
        itemId = StringUtils.toLong(getParamsBundle().getString("itemId"));
        shortTitle = getParamsBundle().getString("shortTitle");
        activityId = getParamsBundle().getString("activityId");
        loadDetail();
    }

    private void loadDetail() {
        // viewState is handed to the callback so the base callback can drive the loading and
        // result views.
        repository.getGoodsDetail(itemId, activityId, shortTitle, new BizResponseCallback<GoodsDetail>(viewState) {
            @Override
            protected void onBizData(@Nullable GoodsDetail result) {
                onDetailLoaded(result);
            }

            @Override
            protected PromptMessage getLoadingView() {
                return PromptMessage.loading();
            }

            @Override
            protected boolean handleError(int errorCode, BizResponse<GoodsDetail> response) {
                // Only flag the page as failed when nothing has been loaded yet; with an existing
                // product the previous detail stays on screen.
                if (product == null) {
                    errorState.setValue(true);
                }
                return true;
            }

            @Override
            public void onFailure(@NonNull RequestBuilder requestBuilder, @NonNull HttpException e) {
                super.onFailure(requestBuilder, e);
                // The base failure handling runs first; the status view with the HTTP error code
                // and message replaces the page only when no detail exists.
                if (product == null) viewState.showResult(new StatusInfo(e.getErrorCode(), e.getMessage()));
            }

            @Override
            protected boolean shouldShowLoading() {
                // Loading is always shown here, unlike the home page, which shows it only without
                // a cached index.
                return true;
            }

            // A null detail sets errorState to true even when an earlier product is still held. On
            // success the detail is stored, then published, then the rows are built, and the error
            // flag is cleared last.
            protected void onDetailLoaded(@Nullable GoodsDetail detail) {
                if (detail != null) {
                    product = detail;
                    productLiveData.setValue(detail);
                    buildItems(detail);
                    errorState.setValue(false);
                }
                else {
                    errorState.setValue(true);
                }
            }
        });
    }

    /*
    * 获取分享数据
    * */
    ShareContent createShareInfo() {
        // No share content exists until a detail has loaded, and none when the detail has no
        // itemTkl value.
        if (product == null) return null;
        if (StringUtils.isNotEmpty(product.itemTkl)) {
            // The short title is used only when itemTitle is null, not when it is empty. The text
            // holds the title, the original price, the price after the coupon, and then the
            // itemTkl value on one line with the instruction to copy it.
            String shareTxt = (null == product.itemTitle ? product.itemShortTitle : product.itemTitle) + "\n【原价】¥" + GoodsUtils.formatPrice(product.itemReservePrice) + "\n【券后价】¥" +
                    GoodsUtils.formatPrice(product.itemFinalPrice) + "\n复制这条信息" +
                    product.itemTkl + "，打开【手机淘宝】即可查看！";
            ArrayList<String> platformList = new ArrayList<>();
            platformList.add("ShareT_WxSession");
            platformList.add("ShareT_WxTimeline");
            platformList.add("ShareT_COPY");
            // The result is a plain-text share of type UMText.
            return ShareContent.newBuilder()
                    .withText(shareTxt)
                    .withShareType("UMText")
                    .build();
        }
        return null;
    }
    /**
     * 构建商品详情条目数据集合
     */
    private void buildItems(GoodsDetail detail) {
        // Row order is carousel, coupon, optional shop, then an optional divider followed by one
        // ImageItem per description image. For example, a detail with a shop name and three
        // description images gives 1 + 1 + 1 + 1 + 3 = 7 rows.
        List<DetailItem> detailItemList = new ArrayList<>();
        // 商品轮播图
        ImagesItem imagesItem = new ImagesItem();
        imagesItem.itemImages = detail.itemImages;
        detailItemList.add(imagesItem);
        // 商品淘宝优惠券
        CouponItem couponItem = new CouponItem();
        couponItem.couponUrl = detail.couponUrl;
        couponItem.itemId = detail.itemId;
        couponItem.itemTitle = detail.itemTitle;
        couponItem.itemShortTitle = detail.itemShortTitle;
        couponItem.couponEndTime = detail.couponEndTime;
        couponItem.couponAmount = detail.couponAmount;
        couponItem.couponStartTime = detail.couponStartTime;
        couponItem.shopIsTB = detail.shopIsTB;

        couponItem.itemReservePrice = detail.itemReservePrice;
        couponItem.itemSalesCount = detail.itemSalesCount;
        couponItem.itemFinalPrice = detail.itemFinalPrice;

        detailItemList.add(couponItem);
        // 商品所属店铺
        if (StringUtils.isNotEmpty(detail.shopName)) {
            ShopItem shopItem = new ShopItem();
            shopItem.shopIcon = detail.shopIcon;
            shopItem.shopName = detail.shopName;
            shopItem.shopEvaluate = detail.shopEvaluate;
            shopItem.shopIsTB = detail.shopIsTB;
            shopItem.shopUrl = detail.shopUrl;

            detailItemList.add(shopItem);
        }
        // 商品正文详情图片（描述）
        if (detail.itemDetailImages != null && !detail.itemDetailImages.isEmpty()) {
            DividerItem dividerItem = new DividerItem();
            detailItemList.add(dividerItem);
            for (int i = 0; i < detail.itemDetailImages.size(); i++) {
                ImageItem detailItem = new ImageItem();
                detailItem.imageUrl = detail.itemDetailImages.get(i);
                detailItemList.add(detailItem);
            }
        }
        // Each call replaces the whole list rather than appending to it.
        detailItems.setValue(detailItemList);
    }

    /**
     * Returns two fixed tab titles, built as a new list on each call.
     */
    public List<String> getTabTitles() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("宝贝");
        tabTitles.add("详情");
        return tabTitles;
    }

}
