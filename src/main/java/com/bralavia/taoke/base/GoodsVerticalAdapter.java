/*
 * Binds GoodsItem rows of the goods_vertical_item layout for a two-column list. Each row is set up
 * in convert: it sets padding by column, sizes the picture from the screen width, shows a title
 * and either a coupon price pair or a single price, sets monthly sales and the coupon tag, and
 * attaches a tap handler. The tap handler passes the item to GoodsUtils.openGoodsDetail. Price
 * strings come from GoodsUtils.formatPrice and are styled through HtmlText tags.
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
import com.miretor.stl.adapter.CommonAdapter;
import com.miretor.stl.adapter.ViewHolderHelper;
import com.miretor.stl.ui.listener.DebouncedClickListener;
import com.miretor.stl.util.DensityUtils;
import com.miretor.stl.util.EncodeUtils;
import com.miretor.stl.util.ScreenUtils;
import com.miretor.stl.util.StringUtils;
import com.miretor.stl.util.UICompatUtils;
import com.miretor.stl.util.html.HtmlText;
import com.bralavia.taoke.R;
import com.bralavia.taoke.base.api.model.GoodsItem;

import java.util.List;

public class GoodsVerticalAdapter extends CommonAdapter<GoodsItem> {

    public GoodsVerticalAdapter(Context context) {
        super(context, R.layout.goods_vertical_item);
    }

    public GoodsVerticalAdapter(Context context, List<GoodsItem> data) {
        super(context, R.layout.goods_vertical_item, data);
    }

    @Override
    protected void convert(int position, ViewHolderHelper helper, final GoodsItem item) {
        boolean hasQuan = false;
        // Odd positions (right column) get no left padding, so each column has 10dp outside it and
        // the two columns are 10dp apart: left cell 10|cell|10, right cell cell|10.
        if (position % 2 == 1) {
            helper.getConvertView().setPadding(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10));
        } else {
            helper.getConvertView().setPadding(DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10));
        }

        ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Sets the picture height to half the width left after 30dp of padding, so each picture is
        // about as tall as its column is wide. For example, a 1080px-wide screen at density 3
        // gives (1080 - 90) / 2 = 495px.
        layoutParams.height = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(30)) / 2;

        ImageLoader.display(imageView, item.itemPic);

        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        TextView tvFullPrice = (TextView) helper.getView(R.id.tv_full_price);
        LinearLayout lyt_goods_tag = (LinearLayout) helper.getView(R.id.lyt_goods_tag);
        String title = item.itemShortTitle;
        // Falls back to the full title when the short title is null or empty.
        if (StringUtils.isEmpty(title)) {
            title = item.itemTitle;
        }
        tvTitle.setText(title);
        tvTitle.setTag(title);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // A positive couponAmount shows the struck-through reserve price and an orange
        // after-coupon final price. Zero or negative shows only the reserve price, in the
        // final-price slot.
        if (item.couponAmount > 0) { //有优惠券
            tvFullPrice.setVisibility(View.VISIBLE);//显示原价
            tvFullPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
            tvFullPrice.setText(String.format("¥%s", GoodsUtils.formatPrice(item.itemReservePrice)));
            // 券后价
            helper.setText(R.id.tv_rebate_price, HtmlText.linkify("券后 "
                    + HtmlText.colorTag(UICompatUtils.getString(context, R.string.str_rmb), "#F76507")
                    + HtmlText.fontTag(GoodsUtils.formatPrice(item.itemFinalPrice), "#F76507", 32, true)));
        } else { // 没有优惠券时，原价显示在券后价的位置
            helper.setText(R.id.tv_rebate_price, HtmlText.linkify(HtmlText.colorTag(UICompatUtils.getString(context, R.string.str_rmb), "#F76507")
                    + HtmlText.fontTag(GoodsUtils.formatPrice(item.itemReservePrice), "#F76507", 32, true)));
            tvFullPrice.setVisibility(View.GONE);//没有券的话直接隐藏
        }

        // 销量
        helper.setText(R.id.tv_total_sales, GoodsUtils.formatMonthlySales(item.itemSalesCount));
        // hasQuan is never set to true, so the coupon tag is shown exactly when couponAmount is
        // positive.
        GoodsUtils.showCouponTag(lyt_goods_tag, item.couponAmount > 0 ? true : hasQuan, GoodsUtils.formatPrice(item.couponAmount));
        // A debounced listener, so a quick double tap does not open the detail page twice.
        helper.getConvertView().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                GoodsUtils.openGoodsDetail(item.itemId, EncodeUtils.encode(item.itemShortTitle), item.activityId);
            }
        });
    }
}
