/*
 * Shared helpers for goods screens that turn raw item numbers into display strings, build coupon
 * tags and tagged titles, open the goods detail route, and test the clock against HH:mm windows.
 * formatPrice passes its result through trimZeros. formatMonthlySales and formatCount use the same
 * 10000 threshold, so a change to one must be mirrored in the other. The methods are static and
 * keep no state between calls.
 */
package com.bralavia.taoke.base;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miretor.stl.ui.span.RoundBackgroundSpan;
import com.miretor.stl.util.html.HtmlParser;
import com.miretor.stl.util.StringUtils;
import com.bralavia.component.router.RouteNavigator;
import com.bralavia.component.router.RouterUrls;
import com.bralavia.component.util.AppContext;
import com.bralavia.taoke.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 专门处理商品逻辑业务的工具。
 */
public class GoodsUtils {
    public static void showCouponTag(@NonNull LinearLayout layout, boolean hasTags, String couponPrice) {
        showCouponTag(layout, hasTags, couponPrice, false);
    }

    public static void showCouponTag(@NonNull LinearLayout layout, boolean hasTags, String couponPrice,
            boolean isEmpty) {
        // Clears earlier tags first so a reused row never accumulates them; with hasTags false the
        // layout is left empty.
        layout.removeAllViews();
        if (hasTags) {
            // Inflated without a parent, so no layout params come from the XML root and
            // WRAP_CONTENT params are set by hand; the root of view_coupon must be a TextView for
            // the cast below.
            View view = LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.view_coupon, null);
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            TextView textView = (TextView) view;
            textView.setText(String.format("%s元券", couponPrice));
            // isEmpty only swaps the background to the expired style; the coupon text is still
            // shown.
            if (isEmpty) {
                textView.setBackgroundResource(R.drawable.bg_view_expired);
            }
            layout.addView(view);
        }
    }

    public static String formatMonthlySales(long itemSalesCount) {
        String content = "月销%s";
        // Uses the same 10000 cut as formatCount, so 9999 gives 月销9999 and 12345 gives 月销1.2万.
        if (itemSalesCount < 10000) {
            content = String.format(content, formatCount(itemSalesCount));
        } else {
            content = String.format(content + "万", formatCount(itemSalesCount));
        }
        return content;
    }

    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            // Divides by 10000 and keeps one decimal, using DecimalFormat's default half-even
            // rounding: 15000 gives 1.5 and 12345 gives 1.2.
            DecimalFormat df = new DecimalFormat("0.0");
            return String.valueOf(df.format(count / 10000d));
        }
    }

    /**
     * Reads the digits of the value, drops the last one, and puts the point before the two digits
     * ahead of it, so the value is read as thousandths cut to two decimals. For example, 12345
     * gives 12.34, 123 gives 0.12, 50 gives 0.05 and a single digit gives 0. trimZeros then strips
     * trailing zeros, so 1200 gives 1.2.
     */
    public static String formatPrice(long couponPrice) {
        String coupon = "";
        String temp = "" + couponPrice;
        if (couponPrice >= 0) {
            if (temp.length() <= 1) {
                coupon = "0.00";
            } else if (temp.length() <= 2) {
                coupon = "0.0" + temp.substring(0, 1);
            } else if (temp.length() <= 3) {
                coupon = "0." + temp.substring(0, 2);
            } else {
                coupon = String.format("%s.%s", temp.substring(0, temp.length() - 3),
                        temp.substring(temp.length() - 3, temp.length() - 1));
            }
        } else if (couponPrice < 0) {
            // Negative values follow the same layout, with the minus sign counted in the length:
            // -12345 gives -12.34 and -50 gives -0.05.
            if (temp.length() <= 2) {
                coupon = "-0.00";
            } else if (temp.length() <= 3) {
                coupon = "-0.0" + temp.substring(1, 2);
            } else if (temp.length() <= 4) {
                coupon = "-0." + temp.substring(1, 3);
            } else {
                coupon = String.format("%s.%s", temp.substring(0, temp.length() - 3),
                        temp.substring(temp.length() - 3, temp.length() - 1));
            }
        }
        return trimZeros(coupon);
    }

    public static String trimZeros(String s) {
        String coupon = "";
        if (!StringUtils.isEmpty(s)) {
            // The optional-digit pattern prints at most eleven decimals and drops trailing zeros,
            // so 0.00 becomes 0 and 12.30 becomes 12.3. The decimal separator follows the default
            // locale, and empty input returns an empty string.
            DecimalFormat df = new DecimalFormat("###################.###########");
            coupon = df.format(StringUtils.toDouble(s));
        }
        return coupon;
    }

    /**
     * 跳转到商品详情
     *
     * @param itemId      商品id
     * @param shortTitle  短标题
     * @param activityId  活动id
     */
    public static void openGoodsDetail(long itemId, String shortTitle, String activityId) {
        // The item id is turned into text, and all three values are put into the goodsDetail route
        // URL before navigation.
        RouteNavigator.openIfNotEmpty(RouterUrls.newBuilder("taoke/goodsDetail")
                .put("itemId", itemId + "")
                .put("shortTitle", shortTitle)
                .put("activityId", activityId)
                .toString());
    }

    /**
     * 描述：给商品标题textview赋值
     */
    public static void setSearchTagTitle(TextView txt, int r, int g, String searchKey, String itemTitle) {
        if (itemTitle == null) {
            itemTitle = "";
        }
        // Without a search key the title is parsed as HTML. With a key, the title is used as plain
        // text after the key and a space, and only the key's characters get the rounded background
        // and tag style. For key 包邮 and title T恤 the text is 包邮 T恤, with both spans on 0 to 2.
        if (TextUtils.isEmpty(searchKey)) {
            txt.setText(HtmlParser.fromHtml(itemTitle));
        } else {
            SpannableString sp = new SpannableString(searchKey + " " + itemTitle);
            sp.setSpan(new RoundBackgroundSpan(r, g), 0, searchKey.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new TextAppearanceSpan(AppContext.getContext(), R.style.searchActionTagStyle), 0, searchKey.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            txt.setText(sp);
        }
    }

    /**
     * 描述：带很多标签的标题设置
     */
    public static void setTagsTitle(TextView txt, int color, String itemTitle, List<String> actions,
            List<Integer> bgColors) {
        if (itemTitle == null) {
            itemTitle = "";
        }
        // A null or empty list shows only the HTML-parsed title.
        if (actions == null || actions.size() == 0) {
            txt.setText(HtmlParser.fromHtml(itemTitle));
        } else {
            StringBuilder tmpTitle = new StringBuilder();
            for (String action : actions) {
                tmpTitle.append(action).append(" ");
            }

            // Appending the parsed title to a StringBuilder keeps only its characters, so any
            // styling from the HTML does not reach the final text.
            tmpTitle.append(HtmlParser.fromHtml(itemTitle));
            int offset = 0;
            SpannableString sp = new SpannableString(tmpTitle.toString());
            for (int i = 0; i < actions.size(); i++) {
                String action = actions.get(i);
                // bgColors must hold at least as many entries as actions; each tag takes the color
                // at its own index.
                int bg = bgColors.get(i);
                sp.setSpan(new RoundBackgroundSpan(bg, color),
                        offset, offset + action.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new TextAppearanceSpan(AppContext.getContext(), R.style.searchActionTagStyle),
                        offset, offset + action.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Moves past the tag and its trailing space: for tags 新品 and 包邮 the spans cover 0
                // to 2 and then 3 to 5.
                offset = offset + action.length() + 1;
            }

            txt.setText(sp, TextView.BufferType.NORMAL);
        }
    }

    /**
     * 判断当前时间是否在时间段内
     *
     * @param begin   开始时间
     * @param end     结束时间
     */
    public static boolean isNowBetween(String begin, String end) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date nowTime = null;
        Date beginTime = null;
        Date endTime = null;
        try {
            // Formatting now to HH:mm and parsing it back puts it on the same base date as the
            // parsed bounds and drops seconds, so only hour and minute are compared. Any parse
            // failure, including a null or malformed bound, returns false.
            String dateString = (df.format(new Date()));
            nowTime = df.parse(dateString);
            beginTime = df.parse(begin);
            endTime = df.parse(end);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Both bounds are inclusive: at exactly begin or end this returns true; a window that
        // crosses midnight (begin after end) never matches.
        return isBetween(nowTime, beginTime, endTime);
    }

    /**
     * 判断当前时间是否等于给定时间
     *
     * @param begin   给定时间
     */
    public static boolean isNowAt(String begin) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date nowTime = null;
        Date beginTime = null;
        try {
            // Since seconds are discarded, this is true for the whole matching minute.
            String dateString = (df.format(new Date()));
            nowTime = df.parse(dateString);
            beginTime = df.parse(begin);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return isSameTime(nowTime, beginTime);
    }

    private static boolean isBetween(Date nowTime, Date beginTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (!date.before(begin) && !date.after(end)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isSameTime(Date nowTime, Date beginTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        // Calendar.equals also compares calendar settings; these match here because both calendars
        // come from getInstance with default settings.
        if (date.equals(begin)) {
            return true;
        } else {
            return false;
        }
    }
}
