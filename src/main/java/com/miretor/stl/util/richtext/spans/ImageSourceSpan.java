/*
 * Shows one entry of a shared list of image sources as an ImageSpan, and passes taps and long
 * presses to optional listeners along with the whole list and this span's index. draw records the
 * x offset it was drawn at, and isHit uses that offset to test a touch position. The derived
 * constructor and copy reuse the same list object and index.
 */
package com.miretor.stl.util.richtext.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import com.miretor.stl.util.richtext.callback.OnImageClickListener;
import com.miretor.stl.util.richtext.callback.OnImageLongClickListener;

import java.util.List;

public class ImageSourceSpan extends ImageSpan implements SpanEventListener {
    private final OnImageClickListener clickListener;
    private final OnImageLongClickListener longClickListener;

    /**
     * Shared rather than copied, and getSource reads it on every call, so the list must keep index
     * in range or get throws.
     */
    private final List<String> sources;
    private final int index;

    // x position of the last draw, used for hit testing
    private float drawX;

    /**
     * Takes the list and index from inheritFrom but a new drawable and new listeners; the source
     * handed to ImageSpan is inheritFrom's current entry.
     */
    public ImageSourceSpan(Drawable drawable, ImageSourceSpan inheritFrom, OnImageClickListener clickListener, OnImageLongClickListener longClickListener) {
        super(drawable, inheritFrom.getSource());
        this.sources = inheritFrom.sources;
        this.index = inheritFrom.index;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public ImageSourceSpan(Drawable drawable, List<String> sources, int index, OnImageClickListener clickListener, OnImageLongClickListener longClickListener) {
        super(drawable, sources.get(index));
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.sources = sources;
        this.index = index;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        // Recorded after each draw, so isHit always measures against the most recent position.
        drawX = x;
    }

    public boolean isHit(int x) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect draw = d.getBounds();
            // Only x is tested, with both ends inclusive; bounds 0..100 drawn at 20 hit for 20
            // through 120. Before any draw, drawX is 0.
            return x <= draw.right + drawX && x >= draw.left + drawX;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View widget) {
        if (this.clickListener != null) {
            this.clickListener.imageClicked(sources, index);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return this.longClickListener != null && this.longClickListener.imageLongClicked(sources, index);
    }

    public ImageSourceSpan copy() {
        // The copy keeps the list and index but has no drawable and no listeners, so its click
        // does nothing and its long press returns false.
        return new ImageSourceSpan(null, sources, index, null, null);
    }

    @Override
    public String getSource() {
        return sources.get(index);
    }
}
