/*
 * Inflates its row layout into itself, keeps references to the four parts, then applies the XML
 * attributes to them. The setters below change only the title and the right-hand content.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretor.stl.ui.R;

/**
 * A settings-style row: left icon, title, right content and right arrow (layout_label_item), set up
 * from the LabelItemView attrs (liv_*).
 */
public class LabelItemView extends FrameLayout {

    private ImageView leftIconView;
    private TextView titleView;
    private TextView contentView;
    private ImageView rightArrowView;

    public LabelItemView(Context context) {
        this(context, null);
    }

    public LabelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this makes the layout's root a child of this FrameLayout; the ids looked up
        // next must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_label_item, this, true);
        leftIconView = findViewById(R.id.iv_item_left_icon);
        titleView = findViewById(R.id.tv_item_title);
        contentView = findViewById(R.id.tv_item_right_content);
        rightArrowView = findViewById(R.id.iv_item_right_arrow);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A row created in code without attributes keeps whatever the layout itself sets.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelItemView);

        // A missing liv_title gives null, which leaves the title empty.
        titleView.setText(ta.getString(R.styleable.LabelItemView_liv_title));
        // Colour and size are applied only when given, so otherwise the layout's own values stay.
        if (ta.hasValue(R.styleable.LabelItemView_liv_titleColor)) {
            titleView.setTextColor(ta.getColor(R.styleable.LabelItemView_liv_titleColor, 0));
        }
        if (ta.hasValue(R.styleable.LabelItemView_liv_titleSize)) {
            // getDimension already returns pixels, hence COMPLEX_UNIT_PX rather than sp, which
            // would scale the size a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.LabelItemView_liv_titleSize, 0));
        }
        // Bold is only ever turned on here; with the attribute false, the layout's typeface stays.
        if (ta.getBoolean(R.styleable.LabelItemView_liv_titleBold, false)) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        contentView.setText(ta.getString(R.styleable.LabelItemView_liv_content));
        if (ta.hasValue(R.styleable.LabelItemView_liv_contentColor)) {
            contentView.setTextColor(ta.getColor(R.styleable.LabelItemView_liv_contentColor, 0));
        }
        if (ta.hasValue(R.styleable.LabelItemView_liv_contentSize)) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.LabelItemView_liv_contentSize, 0));
        }

        Drawable leftIcon = ta.getDrawable(R.styleable.LabelItemView_liv_leftIcon);
        // Without a drawable, the icon's visibility and size stay as the layout sets them.
        if (leftIcon != null) {
            leftIconView.setImageDrawable(leftIcon);
            leftIconView.setVisibility(View.VISIBLE);
            // The cast needs the icon's parent in the layout to be a LinearLayout. Width and
            // height fall back to WRAP_CONTENT, and the gap to the title falls back to 0.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftIconView.getLayoutParams();
            lp.width = ta.getDimensionPixelSize(R.styleable.LabelItemView_liv_leftIconWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.height = ta.getDimensionPixelSize(R.styleable.LabelItemView_liv_leftIconHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = ta.getDimensionPixelSize(R.styleable.LabelItemView_liv_leftIconSplit, 0);
            leftIconView.setLayoutParams(lp);
        }

        Drawable rightIcon = ta.getDrawable(R.styleable.LabelItemView_liv_rightIcon);
        if (rightIcon != null) {
            rightArrowView.setImageDrawable(rightIcon);
        }
        // Visibility is set in every case, so the arrow shows unless liv_hideRightIcon is true,
        // even when the layout hid it.
        rightArrowView.setVisibility(ta.getBoolean(R.styleable.LabelItemView_liv_hideRightIcon, false) ? View.GONE : View.VISIBLE);

        // recycle hands the TypedArray back for reuse, so it must come after the last read.
        ta.recycle();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The right-hand content text.
     */
    public void setRightText(CharSequence text) {
        contentView.setText(text);
    }

    /**
     * Right-hand content with spans; its clickable spans answer taps.
     */
    public void setSpannedValue(CharSequence value) {
        contentView.setText(value);
        // Without LinkMovementMethod, a ClickableSpan in the text would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Listener for taps on the right-hand content.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        // The listener goes on the content text only, not on the whole row.
        contentView.setOnClickListener(listener);
    }
}
