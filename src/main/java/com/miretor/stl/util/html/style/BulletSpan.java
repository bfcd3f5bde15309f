/*
 * Draws list bullets in the leading margin of a paragraph, with an optional fixed color and a gap
 * set at construction. The margin width is the bullet diameter plus the gap. The bullet is drawn
 * only on a paragraph's first line, as a shared cached Path on hardware canvases or as a plain
 * circle otherwise.
 */
package com.miretor.stl.util.html.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;

/**
 * Extesion from android.text.style.BulletSpan
 *
 */
public class BulletSpan extends android.text.style.BulletSpan {

    public static final int DEFAULT_GAP_WIDTH = 15;
    private final int gapWidth;

    private final boolean hasColor;
    private final int color;

    private static final int BULLET_RADIUS = 5;

    /**
     * Built on the first hardware-accelerated draw and then reused by every instance.
     */
    private static Path sBulletPath = null;

    public BulletSpan() {
        gapWidth = DEFAULT_GAP_WIDTH;
        hasColor = false;
        color = 0;
    }

    public BulletSpan(int gapWidth) {
        super(gapWidth);
        this.gapWidth = gapWidth;
        hasColor = false;
        color = 0;
    }

    public BulletSpan(int gapWidth, int color) {
        super(gapWidth, color);
        this.gapWidth = gapWidth;
        hasColor = true;
        this.color = color;
    }

    /**
     * Returns the total number of pixels introduced by this span
     * as padding before the text.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        // 2 * 5 + gap, so the default gap of 15 gives 25 px; first and later lines get the same
        // margin.
        return 2 * BULLET_RADIUS + gapWidth;
    }

    /**
     * Renders a bullet at the specified position.
     */
    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Drawing only where the span starts gives a multi-line item a single bullet on its first
        // line.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style prevStyle = p.getStyle();
            int oldcolor = 0;
            // The paint is shared with text drawing, so its color and style are saved here and
            // restored after the bullet is drawn.
            if (hasColor) {
                oldcolor = p.getColor();
                p.setColor(color);
            }

            p.setStyle(Paint.Style.FILL);

            if (c.isHardwareAccelerated()) {
                if (sBulletPath == null) {
                    sBulletPath = new Path();
                    // The circle has radius 6 (1.2 * 5), centered 5 px right of the translated
                    // origin; with x = 0 and dir = 1 its center lands at 10.
                    sBulletPath.addCircle(5.0f, 0.0f, 1.2f * BULLET_RADIUS, Path.Direction.CW);
                }

                c.save();
                c.translate(x + dir * BULLET_RADIUS, (top + bottom) / 2.0f);
                c.drawPath(sBulletPath, p);
                c.restore();
            } else {
                // Radius 5, centered at x + dir * 5 and at the vertical middle of the line.
                c.drawCircle(x + dir * BULLET_RADIUS, (top + bottom) / 2.0f, BULLET_RADIUS, p);
            }

            if (hasColor) {
                p.setColor(oldcolor);
            }

            p.setStyle(prevStyle);
        }
    }
}
