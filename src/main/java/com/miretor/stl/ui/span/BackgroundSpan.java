/*
 * Replaces a text run with a solid rectangle as wide as the run, spanning the font's top-to-bottom
 * extent around the baseline; getSize stores the measured width that draw then uses.
 */
package com.miretor.stl.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class BackgroundSpan extends ReplacementSpan {
    private int color;
    private int width;

    public BackgroundSpan(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        width = (int) paint.measureText(text, start, end);
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Font metrics top is negative and bottom positive, so adding them to baseline y gives the
        // rectangle's upper and lower edges; only the rectangle is painted here, not the
        // characters.
        int rectF_bottom = (int) (y + paint.getFontMetrics().bottom);
        int rectF_top = (int) (y + paint.getFontMetrics().top);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(x, rectF_top, x + width, rectF_bottom, paint);
    }
}
