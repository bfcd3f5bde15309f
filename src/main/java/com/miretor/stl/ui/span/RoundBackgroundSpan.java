/*
 * Draws a text run on a rounded rectangle padded on each side: getSize reserves the padded width,
 * and draw fills the rectangle in the given color before drawing the text over it in the paint's
 * own color.
 */
package com.miretor.stl.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class RoundBackgroundSpan extends ReplacementSpan {
    private int color;
    private int padding;
    private int width;

    public RoundBackgroundSpan(int color, int padding) {
        this.color = color;
        this.padding = padding;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Padding is added on both sides, e.g. 40 px of text with padding 8 gives 56.
        width = (int) (paint.measureText(text, start, end) + padding * 2);
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Saved so it can be restored before the text is drawn, keeping the text in its original
        // color.
        int color_copy = paint.getColor();
        paint.setColor(color);
        paint.setAntiAlias(true);
        int bottom_ = (int) (y + paint.getFontMetrics().bottom);
        int top_ = (int) (y + paint.getFontMetrics().top);
        // The rectangle reaches 1 px past the font's top and bottom, and its corner radius equals
        // the padding.
        RectF rectF = new RectF(x, top_ - 1, x + width, bottom_ + 1);//绘制圆角矩形
        canvas.drawRoundRect(rectF, padding, padding, paint);
        paint.setColor(color_copy);
        canvas.drawText(text, start, end, x + padding, y, paint);//绘制文本
    }
}
