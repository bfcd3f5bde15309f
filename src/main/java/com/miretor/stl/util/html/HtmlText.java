/*
 * Turns HTML strings into styled text whose links become clickable spans that report to a
 * listener, and builds small font and bold markup strings. linkify turns raw line breaks into <br
 * /> tags, parses the result with HtmlParser.fromHtml, then swaps each URLSpan for a ClickableSpan
 * over the same range. setLinkText puts that result into a TextView and adds the movement method
 * the spans need to receive taps. The tag helpers wrap text with String.format after turning each
 * \n into <br>.
 */
package com.miretor.stl.util.html;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * HTML文本转换
 */

public class HtmlText {

    /**
     * 点击内容回调
     */
    public interface LinkClickListener {
        /**
         * 点击内容
         */
        void onClick2(String url);
    }

    /**
     * 内容画笔样式
     */
    public interface PaintStyler {
        void apply(TextPaint paint);
    }

    /**
     * 内容包含链接，生成spanned，默认生成时链接已有颜色
     *
     * @return {@link Spanned}
     */
    public static Spanned linkify(String source) {
        // With no listener the links are still colored, but tapping them does nothing because
        // onClick checks the listener first.
        return linkify(source, null, null);
    }

    /**
     * 内容包含链接，生成spanned，默认生成时链接已有颜色，且可点击回调
     *
     * @param listener 点击回调
     */
    public static Spanned linkify(String source, final LinkClickListener listener) {
        return linkify(source, listener, null);
    }

    public static Spanned linkify(String source, final LinkClickListener listener, final PaintStyler styler) {
        // Null or empty input gives an empty SpannedString without parsing.
        if (TextUtils.isEmpty(source)) {
            return new SpannedString("");
        } else {
            try {
                // The two-character pairs come first in the alternation, so "\r\n" becomes one <br
                // /> rather than two; a lone \r or \n also becomes one break.
                source = source.replaceAll("(\\r\\n|\\n\\r|\\r|\\n)", "<br />");
                Spanned htmlText = HtmlParser.fromHtml(source);
                SpannableStringBuilder style = new SpannableStringBuilder(htmlText);
                int htmlLength = htmlText.length();
                // Every URLSpan in the parsed text is collected here and replaced one by one in
                // the loop below.
                URLSpan[] urlSpans = style.getSpans(0, htmlLength, URLSpan.class);
                int spanCount = urlSpans.length;

                for (int i = 0; i < spanCount; ++i) {
                    final URLSpan span = urlSpans[i];
                    final String url = span.getURL();
                    int start = style.getSpanStart(span);
                    int end = style.getSpanEnd(span);
                    int flags = style.getSpanFlags(span);
                    // A new ClickableSpan is made for each link, so each link keeps its own click
                    // time and widget id.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        private int clickIntervalMs = 1000;
                        private long lastClickTime;
                        private int lastClickId;

                        @Override
                        public void onClick(@NonNull View widget) {
                            // Repeat clicks on the same widget id are dropped within 1000 ms: a
                            // click at 0 ms fires, one at 600 ms is dropped, one at 1200 ms fires.
                            // A click from a different widget id fires at once and starts a new
                            // window.
                            if (listener != null) {
                                if (widget.getId() == lastClickId) {
                                    if (System.currentTimeMillis() - lastClickTime > clickIntervalMs) {
                                        listener.onClick2(url);
                                        lastClickTime = System.currentTimeMillis();
                                        lastClickId = widget.getId();
                                    }
                                } else {
                                    lastClickTime = System.currentTimeMillis();
                                    lastClickId = widget.getId();
                                    listener.onClick2(url);
                                }
                            }
                        }

                        @Override
                        public CharacterStyle getUnderlying() {
                            return super.getUnderlying();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // super.updateDrawState is not called, so the platform link color and
                            // underline are not applied; only the styler, or else the fixed color
                            // #27a7ff, sets the look.
                            if(styler != null){
                                styler.apply(ds);
                            } else{
                                ds.setColor(Color.parseColor("#27a7ff"));
                            }
                        }
                    };
                    // The URLSpan is removed before the new span is added with the same start, end
                    // and flags, so that range carries only the new click behavior.
                    style.removeSpan(span);
                    style.setSpan(clickableSpan, start, end, flags);
                }

                return style;
            } catch (Exception e) {
                // Any exception during parsing or span work falls back to plain, unstyled text,
                // which already has its line breaks turned into <br /> tags.
                return new SpannedString(source);
            }
        }
    }


    /**
     * Same as fontTag without bold.
     */
    public static String colorTag(String html, String color, int size) {
        return fontTag(html, color, size, false);
    }

    /**
     * Only \n is replaced here, and the text is not escaped, so any markup in it stays markup.
     * Example: fontTag("a\nb", "#ff0000", 3, true) gives <font color='#ff0000'
     * size=3><b>a<br>b</b></font>.
     */
    public static String fontTag(String html, String color, int size, boolean withBold) {
        if (TextUtils.isEmpty(html)) {
            return "";
        } else {
            html = html.replaceAll("\\n", "<br>");
            return withBold ? String.format("<font color='%s' size=%s><b>%s</b></font>",
                    color,
                    size, html) : String.format(
                    "<font color='%s' size=%s>%s</font>",
                    color,
                    size,
                    html);
        }
    }

    public static String colorTag(String html, String color) {
        if (TextUtils.isEmpty(html)) {
            return "";
        } else {
            html = html.replaceAll("\\n", "<br>");
            return String.format("<font color='%s'>%s</font>", color, html);
        }
    }

    /**
     * Like the two-argument colorTag, but wraps the text in <b> when bold is true.
     */
    public static String colorTag(String html, String color, boolean bold) {
        if (TextUtils.isEmpty(html)) {
            return "";
        } else {
            html = html.replaceAll("\\n", "<br>");
            return bold ? String.format("<font color='%s'><b>%s</b></font>", color, html) : String.format(
                    "<font color='%s'>%s</font>",
                    color,
                    html);
        }
    }

    /**
     * A <font> tag without attributes is kept even when bold is false, so the result is always
     * wrapped.
     */
    public static String boldTag(String html, boolean bold) {
        if (TextUtils.isEmpty(html)) {
            return "";
        } else {
            html = html.replaceAll("\\n", "<br>");
            return bold ? String.format("<font><b>%s</b></font>", html) : String.format("<font>%s</font>",
                    html);
        }
    }

    /**
     * 设置支持链接点击的html内容
     *
     * @param listener 链接点击回调
     */
    public static void setLinkText(TextView textView, String content, LinkClickListener listener) {
        if (textView == null) {
            return;
        }


        textView.setText(linkify(content, listener, null));
        // Without LinkMovementMethod, taps are not sent to the ClickableSpans; the transparent
        // highlight hides the pressed-link background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Same as the three-argument version, but the styler decides how the links are drawn.
     */
    public static void setLinkText(TextView textView, String content, LinkClickListener listener, PaintStyler styler) {
        if (textView == null) {
            return;
        }


        textView.setText(linkify(content, listener, styler));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
