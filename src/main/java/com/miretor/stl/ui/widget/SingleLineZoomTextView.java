/*
 * Keeps a single line of text within the view's width by shrinking the font. After each draw it
 * measures the text with a copy of the view's paint and steps the size down one pixel at a time
 * until the text fits beside the padding and the left and right compound drawables. It then
 * applies that pixel size, which shows on a later draw; the size is never increased.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class SingleLineZoomTextView extends AppCompatTextView {

    /**
     * Scratch copy of the view's paint used for measuring, recreated on every fit so the view's
     * own paint is not changed.
     */
    private Paint paint;

    public SingleLineZoomTextView(Context context) {
        super(context);
        configureSingleLine();
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSingleLine();
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSingleLine();
    }

    private void configureSingleLine() {
        setSingleLine();
    }

    private void fitTextToWidth(String text, int textViewWidth) {
        // A width of 0 or less, as before layout, leaves the size unchanged.
        if (textViewWidth > 0) {
            float origin = getTextSize();
            paint = new android.graphics.Paint();
            paint.set(getPaint());

            // 获取 Drawable 的总宽度
            Drawable[] drawables = getCompoundDrawables();
            int drawableWidth = 0;
            // Widths from the left and right compound drawables are summed.
            for (Drawable drawable : new Drawable[]{drawables[0], drawables[2]}) {
                if (drawable != null) {
                    drawableWidth += drawable.getBounds().width();
                }
            }

            // 考虑内边距
            int availableWidth = textViewWidth - getPaddingLeft() - getPaddingRight() - getCompoundDrawablePadding() - drawableWidth;

            // 根据可用宽度动态调整字体大小
            while (origin > 1 && measureTextWidth(origin, text) > availableWidth) {
                origin = origin - 1;
                paint.setTextSize(origin);
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, origin);
        }
    }

    private float measureTextWidth(float textSize, String text) {
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after every draw, using the current text.
        fitTextToWidth(getText().toString(), getWidth());
    }
}
