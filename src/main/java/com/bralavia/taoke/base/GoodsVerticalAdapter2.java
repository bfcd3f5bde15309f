/*
 * Binds goods cards in a two-column grid. bindData hands each position to bindItem, which sets
 * column padding from the position's parity and sizes the picture. It then fills in the title,
 * prices, sales, coupon tag and tap handler. The price and tag rules match the one-row adapter,
 * and all formatting and navigation are done by GoodsUtils.
 */
package com.bralavia.taoke.base;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretor.btl.image.ImageLoader;
import com.miretor.stl.adapter.BaseListAdapter;
import com.miretor.stl.adapter.ViewHolderHelper;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.util.DensityUtils;
import com.miretor.stl.util.ScreenUtils;
import com.miretor.stl.util.UICompatUtils;
import com.miretor.stl.util.EncodeUtils;
import com.miretor.stl.util.html.HtmlText;
import com.miretor.stl.util.StringUtils;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.api.model.GoodsItem;

/**
 * 商品两列的适配器。
 */
public class GoodsVerticalAdapter2 extends BaseListAdapter<GoodsItem> {
    public GoodsVerticalAdapter2(Context context) {
        super(context, R.layout.goods_vertical_item);
    }

    @Override protected void bindData(int position, final ViewHolderHelper holder, final GoodsItem item) {
        bindItem(position, holder, item);
    }

    public void bindItem(int position, final ViewHolderHelper holder, final GoodsItem item) {
        // Odd positions are treated as the right column and get no left padding, so the two
        // columns share three 10dp gutters rather than four. This holds only while items alternate
        // left and right, starting with position 0 on the left.
        if (position % 2 == 1) {
            holder.getItemView().setPadding(0, 0, DensityUtils.dp2px(10f), DensityUtils.dp2px(10));
        } else {
            holder.getItemView().setPadding(DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10));
        }

        ImageView imgProduct = (ImageView) holder.getView(R.id.iv_icon);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgProduct.getLayoutParams();
        // The height is half the screen width less those 30dp of gutters. On a 1080px screen at 3x
        // density, that is (1080 - 90) / 2 = 495px.
        params.height = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(30)) / 2;
        ImageLoader.display(imgProduct, item.itemPic);

        TextView txtGoodsTitle = (TextView) holder.getView(R.id.tv_title);
        TextView txtFullPrice = (TextView) holder.getView(R.id.tv_full_price);

        LinearLayout layoutTags = (LinearLayout) holder.getView(R.id.lyt_goods_tag);

        // Falls back to the full title when the short one is empty, and stores the shown title as
        // the view's tag.
        String goodsTitle = item.itemShortTitle;
        if (StringUtils.isEmpty(goodsTitle)) {
            goodsTitle = item.itemTitle;
        }
        txtGoodsTitle.setText(goodsTitle);
        txtGoodsTitle.setTag(goodsTitle);
        txtGoodsTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Both branches set full-price visibility because cards are reused. The coupon branch
        // strikes through the reserve price and shows the final price after 券后, while the plain
        // branch shows the reserve price alone.
        if (item.couponAmount > 0) { // 券后
            txtFullPrice.setVisibility(View.VISIBLE);

            // setFlags replaces all paint flags with just strike-through and anti-aliasing.
            txtFullPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            txtFullPrice.setText(String.format("¥%s", GoodsUtils.formatPrice(item.itemReservePrice)));

            String priceHtml = "券后 " + com.miretor.stl.util.html.HtmlText.colorTag(
                    UICompatUtils.getString(context, R.string.str_rmb),
                    "#F76507")
                    + HtmlText.fontTag(GoodsUtils.formatPrice(item.itemFinalPrice), "#F76507", 32, true);
            holder.setText(R.id.tv_rebate_price, com.miretor.stl.util.html.HtmlParser.fromHtml(priceHtml));
        } else { // 普通
            String priceHtml = com.miretor.stl.util.html.HtmlText.colorTag(
                    UICompatUtils.getString(context, R.string.str_rmb),
                    "#F76507")
                    + com.miretor.stl.util.html.HtmlText.fontTag(GoodsUtils.formatPrice(
                    item.itemReservePrice), "#F76507", 32, true);
            holder.setText(R.id.tv_rebate_price, com.miretor.stl.util.html.HtmlParser.fromHtml(priceHtml));

            txtFullPrice.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_total_sales, GoodsUtils.formatMonthlySales(item.itemSalesCount));

        // Rebuilt on each bind; a coupon amount of zero or less leaves the tag area empty.
        GoodsUtils.showCouponTag(
                layoutTags,
                item.couponAmount > 0,
                GoodsUtils.formatPrice(item.couponAmount));

        // Replaced on each bind so the tap opens the current item; the detail route gets the
        // encoded short title, not the fallback title.
        holder.getItemView().setOnClickListener(new DebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                GoodsUtils.openGoodsDetail(item.itemId,
                        EncodeUtils.encode(item.itemShortTitle), item.activityId);
            }
        });
    }
}
