/*
 * A URLSpan whose colour and underline come from a LinkHolder, and whose tap and long press can be
 * taken over by optional interceptors. copy builds a new span that shares the same holder and
 * interceptors.
 */
package com.miretor.stl.util.richtext.spans;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.miretor.stl.util.richtext.LinkHolder;
import com.miretor.stl.util.richtext.callback.OnUrlClickListener;
import com.miretor.stl.util.richtext.callback.OnUrlLongClickListener;

@SuppressLint("ParcelCreator")
public class LongClickableURLSpan extends URLSpan implements SpanEventListener {
    private final OnUrlClickListener clickInterceptor;
    private final OnUrlLongClickListener longClickInterceptor;

    private final LinkHolder clickListener;

    public LongClickableURLSpan(LinkHolder clickListener) {
        this(clickListener, null, null);
    }

    public LongClickableURLSpan(LinkHolder clickListener, OnUrlClickListener clickInterceptor, OnUrlLongClickListener longClickInterceptor) {
        super(clickListener.getUrl());
        this.clickInterceptor = clickInterceptor;
        this.longClickInterceptor = longClickInterceptor;
        this.clickListener = clickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Both values are set outright, without first applying URLSpan's default link styling.
        ds.setColor(this.clickListener.getColor());
        ds.setUnderlineText(this.clickListener.isUnderLine());
    }

    @Override
    public void onClick(View widget) {
        // The interceptor sees the URL first; the default URLSpan action runs only when there is
        // no interceptor or it returns false.
        if (this.clickInterceptor == null || !this.clickInterceptor.urlClicked(getURL())) {
            super.onClick(widget);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The press counts as handled only when an interceptor exists and returns true.
        return this.longClickInterceptor != null && this.longClickInterceptor.urlLongClick(getURL());
    }

    public LongClickableURLSpan copy() {
        return new LongClickableURLSpan(this.clickListener, this.clickInterceptor, this.longClickInterceptor);
    }
}
