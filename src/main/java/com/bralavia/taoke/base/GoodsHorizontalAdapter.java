/*
 * Fills one row of a goods list from a GoodsItem. The base adapter calls bindData for each
 * position, which hands off to bindGoods. bindGoods loads the picture, picks a title, lays out
 * either a coupon price or a plain price, shows monthly sales and the coupon tag, and attaches a
 * tap handler. All number formatting, tag building and navigation go through GoodsUtils, so the
 * row's text follows that class's rules for prices and counts.
 */
package com.bralavia.taoke.base;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.miretor.btl.image.ImageLoader;
import com.miretor.stl.adapter.BaseListAdapter;
import com.miretor.stl.adapter.ViewHolderHelper;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.util.UICompatUtils;
import com.miretor.stl.util.EncodeUtils;
import com.miretor.stl.util.html.HtmlParser;
import com.miretor.stl.util.StringUtils;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.api.model.GoodsItem;

/**
 * 列表的一排的商品的适配器。
 */
public class GoodsHorizontalAdapter extends BaseListAdapter<GoodsItem> {
    @Override
    protected void bindData(int position, ViewHolderHelper holder, final GoodsItem item) {
        bindGoods(holder, item);
    }

    /**
     * Takes the row layout as a parameter; any layout passed in must contain every view id that
     * bindGoods looks up.
     */
    public GoodsHorizontalAdapter(Context context, @LayoutRes int itemRes) {
        super(context, itemRes);
    }

    public GoodsHorizontalAdapter(Context context) {
        this(context, R.layout.goods_horizontal_item);
    }

    public void bindGoods(ViewHolderHelper holder, final GoodsItem item) {
        // A null item binds nothing, so a recycled row keeps whatever it showed last.
        if (item != null) {
            ImageView goodsIcon = (ImageView) holder.getView(R.id.img_goods_icon);
            ImageLoader.display(goodsIcon, item.itemPic);

            TextView txtGoodsTitle = (TextView) holder.getView(R.id.tv_goods_title);
            TextView txtFullPrice = (TextView) holder.getView(R.id.tv_full_price);

            LinearLayout layoutTags = (LinearLayout) holder.getView(R.id.lyt_goods_tag);

            // Falls back to the full title when the short one is empty, and the shown title is
            // also stored as the view's tag.
            String goodsTitle = item.itemShortTitle;
            if (StringUtils.isEmpty(goodsTitle)) {
                goodsTitle = item.itemTitle;
            }
            txtGoodsTitle.setText(goodsTitle);
            txtGoodsTitle.setTag(goodsTitle);
            txtGoodsTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // Both branches set the full-price visibility, because row views are reused and would
            // otherwise keep the previous item's state. With a coupon, the struck-through reserve
            // price sits beside the final price, which is prefixed by 券后.
            if (item.couponAmount > 0) { // 券后
                txtFullPrice.setVisibility(View.VISIBLE);

                // setFlags replaces the paint's whole flag set, keeping only strike-through and
                // anti-aliasing.
                txtFullPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                txtFullPrice.setText(String.format("¥%s", GoodsUtils.formatPrice(item.itemReservePrice)));

                String priceHtml =
                        "券后 " + com.miretor.stl.util.html.HtmlText.colorTag(
                                UICompatUtils.getString(context, R.string.str_rmb),
                                "#F76507")
                                + com.miretor.stl.util.html.HtmlText.fontTag(GoodsUtils.formatPrice(
                                item.itemFinalPrice), "#F76507", 32, true);
                holder.setText(R.id.tv_rebate_price, HtmlParser.fromHtml(priceHtml));
            } else { // 普通
                String priceHtml = com.miretor.stl.util.html.HtmlText.colorTag(
                        UICompatUtils.getString(context, R.string.str_rmb),
                        "#F76507")
                        + com.miretor.stl.util.html.HtmlText.fontTag(GoodsUtils.formatPrice(
                        item.itemReservePrice), "#F76507", 32, true);
                holder.setText(R.id.tv_rebate_price, HtmlParser.fromHtml(priceHtml));

                txtFullPrice.setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_total_sales, GoodsUtils.formatMonthlySales(item.itemSalesCount));

            // The tag is rebuilt on every bind, and a coupon amount of zero or less leaves the tag
            // layout empty.
            GoodsUtils.showCouponTag(layoutTags, item.couponAmount > 0, GoodsUtils.formatPrice(
                    item.couponAmount));

            // A new listener on each bind captures the current item; it passes the encoded short
            // title, not the fallback title, to the detail screen.
            holder.getItemView().setOnClickListener(new DebouncedClickListener() {
                @Override public void onDebouncedClick(View v) {
                    GoodsUtils.openGoodsDetail(item.itemId,
                            EncodeUtils.encode(item.itemShortTitle), item.activityId);
                }
            });
        }
    }
}
