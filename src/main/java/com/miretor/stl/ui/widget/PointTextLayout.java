/*
 * Builds a vertical list of rows, each an inflated row layout holding a point view and a text
 * view. Point size, point drawable, text size and text color are read once from XML attributes in
 * the constructor and applied to every row that setTexts or setText adds; both setters clear the
 * existing rows first.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretor.stl.ui.R;

import java.util.List;

/**
 * 带有点的文本列表
 */

public class PointTextLayout extends LinearLayout {

    private int textColor;
    private float pointSize;
    private float textSize;
    private Drawable pointBackground;

    private Context context;

    public PointTextLayout(Context context) {
        this(context, null);
    }

    public PointTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PointTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        setOrientation(VERTICAL);
        // Without XML attributes nothing is read, so the four style fields keep their Java
        // defaults of zero and null.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PointTextView);

            textColor = ta.getColor(R.styleable.PointTextView_ptv_textColor, Color.parseColor("#999999"));
            // Dimension defaults are pixel values; dp2px(5f) at density 3.0 gives (int)(15 + 0.5)
            // = 15 px.
            pointSize = ta.getDimension(R.styleable.PointTextView_ptv_pointSize, dp2px(5f));
            textSize = ta.getDimension(R.styleable.PointTextView_ptv_textSize, dp2px(12f));
            pointBackground = ta.getDrawable(R.styleable.PointTextView_ptv_pointBackground);

            ta.recycle();
        }
    }

    public void setTexts(List<String> texts) {
        // A null list leaves the current rows in place, while an empty list clears them and adds
        // nothing.
        if (texts == null) return;
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            addPointText(texts.get(i));
        }
    }

    public void setText(CharSequence text) {
        // Null or empty text returns before clearing, so the previous rows stay visible.
        if (TextUtils.isEmpty(text)) return;
        removeAllViews();
        addPointText(text);
    }

    private void addPointText(CharSequence text) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_point_text, null);
        View pointView = view.findViewById(R.id.iv_point_text_point);
        pointView.setBackground(pointBackground);
        LayoutParams lp = new LayoutParams((int) pointSize, (int) pointSize);
        // The point is pushed down by half the text size in pixels, e.g. 36 px text gives an 18 px
        // top margin.
        lp.setMargins(0, (int) (textSize / 2), 0, 0);
        pointView.setLayoutParams(lp);

        TextView tvText = view.findViewById(R.id.tv_point_text_text);
        // textSize is already in pixels, so it is applied with COMPLEX_UNIT_PX rather than as sp.
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvText.setTextColor(textColor);
        tvText.setText(text);

        addView(view);
    }

    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 12 dp at density 2.75 is 33
        // + 0.5 = 33.5, truncated to 33.
        return (int) (dpValue * scale + 0.5f);
    }
}
