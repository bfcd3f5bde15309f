/*
 * Draws a segmented menu: setData builds one TextView per title with a divider line view between
 * neighbours, and the selected tab gets the selected text color and its own background while the
 * dividers beside it are hidden. Backgrounds are GradientDrawables built in code: the whole layout
 * gets a rounded background with an outline in normalColor, the first and last tabs get only their
 * outer corners rounded, and middle tabs are square. textViews and lines mirror the children so
 * that selection updates can reach them by index. setData must run before setSelectPosition,
 * because updateSelection walks titles. Clicks notify the OnTabMenuClickListener, while
 * programmatic selection does not.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miretor.stl.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单栏控件
 */
public class TabMenuLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * 当前选中项
     */
    private int selectPosition;
    /**
     * 背景颜色
     */
    private int backgroundStyle;
    /**
     * 背景圆角
     */
    private int cornerRadius;
    /**
     * 边框宽度
     */
    private int strokeWidth;
    /**
     * 控件未选中状态颜色
     */
    private int normalColor;
    /**
     * 控件选中状态颜色
     */
    private int selectColor;
    /**
     * 字体大小（单位sp）
     */
    private int titleSize;
    /**
     * 字体未选中状态颜色
     */
    private int titleNormalColor;
    /**
     * 字体选中状态颜色
     */
    private int titleSelectColor;

    public interface OnTabMenuClickListener {
        void onTabSelected(int position);
    }


    /**
     * Corner styles passed to createDrawable: 1 rounds the left corners, 2 the right and 3 all
     * four; any other value, such as the 0 used for middle tabs, leaves the corners square.
     */
    private final int cornerStyleLeft = 1;
    private final int cornerStyleRight = 2;
    private final int cornerStyleAll = 3;

    /**
     * Possible values of style, read from tml_style; 1 fills the selected tab with selectColor
     * instead of outlining it.
     */
    private final int unusedFlagZero = 0;
    private final int unusedFlagOne = 1;


    private int style = 0;
    private List<String> titles;

    private OnTabMenuClickListener tabMenuClickListener;
    /**
     * Child views in left-to-right order: textViews has one entry per title and lines has one
     * fewer, where line i sits between tab i and tab i+1.
     */
    private List<TextView> textViews = new ArrayList<>();
    private List<View> lines = new ArrayList<>();

    public TabMenuLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TabMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TabMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setData(List<String> strings, OnTabMenuClickListener listener) {
        titles = strings;
        this.tabMenuClickListener = listener;
        addItems();
        // postInvalidate is overridden, so this call also rebuilds the layout's own background.
        postInvalidate();
    }

    /**
     * 设置当前选中项
     */
    public void setSelectPosition(int selectPosition) {
        // Stored so that a later setData reselects this position.
        this.selectPosition = selectPosition;
        updateSelection(selectPosition, false);
        postInvalidate();
    }

    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private int parseColorOrDefault(String color) {
        if (TextUtils.isEmpty(color)) {
            // An empty string gives 0, which as an ARGB color is fully transparent; an unparseable
            // string prints the stack trace and also gives 0.
            return 0;
        }
        int res = 0;
        try {
            res = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabMenuLayout);
        selectPosition = ta.getInt(R.styleable.TabMenuLayout_tml_selectPosition, 0);
        // This integer is used directly as the fill color of the layout background; the default 0
        // leaves it transparent.
        backgroundStyle = ta.getInt(R.styleable.TabMenuLayout_tml_background, 0);
        // Defaults are in pixels: 3 dp at density 2.0 is (int)(6 + 0.5) = 6 px of corner radius.
        cornerRadius = ta.getDimensionPixelOffset(R.styleable.TabMenuLayout_tml_radius, dp2px(context, 3));
        strokeWidth = ta.getDimensionPixelOffset(R.styleable.TabMenuLayout_tml_strokeWidth, dp2px(context, 1));
        normalColor = ta.getColor(R.styleable.TabMenuLayout_tml_normalColor, parseColorOrDefault("#d3d3d3"));
        selectColor = ta.getColor(R.styleable.TabMenuLayout_tml_selectColor, parseColorOrDefault("#ff5d26"));
        // The 13 sp default is converted to pixels and truncated, e.g. 26 px when the scaled
        // density is 2.0; titles later apply it with COMPLEX_UNIT_PX.
        titleSize = ta.getDimensionPixelSize(R.styleable.TabMenuLayout_tml_titleSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        titleNormalColor = ta.getColor(R.styleable.TabMenuLayout_tml_titleNormalColor, parseColorOrDefault("#999999"));
        titleSelectColor = ta.getColor(R.styleable.TabMenuLayout_tml_titleSelectColor, parseColorOrDefault("#ff5d26"));

        style = ta.getInteger(R.styleable.TabMenuLayout_tml_style, unusedFlagZero);

        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilt on attach, so the layout gets its outline even before setData runs.
        updateBackground();
    }

    private void updateBackground() {
        // createNormalBackground never returns null, so the whole layout always gets all four
        // corners rounded and outlined in normalColor.
        Drawable drawable = createNormalBackground(cornerStyleAll);
        if (drawable != null) {
            setBackground(drawable);
        }
    }

    @Override
    public void postInvalidate() {
        // setData and setSelectPosition both go through here, so each rebuilds the background
        // before the redraw.
        updateBackground();
        super.postInvalidate();
    }

    private void addItems() {
        setOrientation(HORIZONTAL);
        // A second setData replaces the tabs built by the first.
        removeAllViews();
        // The mirror lists are cleared along with the children so that index i keeps matching the
        // new titles.
        textViews.clear();
        lines.clear();
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        // Divider lines are strokeWidth pixels wide, the same width as the outline.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(strokeWidth, LayoutParams.MATCH_PARENT);

        if (titles == null || titles.isEmpty()) {
            // The views were already removed above, so a null or empty list leaves the layout bare
            // before this exception is thrown.
            throw new RuntimeException("data is not add!! addView is Fail!!");
        }
        for (int i = 0; i < titles.size(); i++) {
            addView(createTextView(i), textViewParams);
            // No divider follows the last title, so n titles give 2n - 1 children; 3 titles lay
            // out as text, line, text, line, text.
            if (i != titles.size() - 1) {
                addView(getLine(), lineParams);
            }
        }
        updateSelection(selectPosition, false);
    }

    private TextView createTextView(int position) {
        TextView tv = new TextView(context);
        tv.setText(titles.get(position));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tv.setTextColor(titleNormalColor);
        // The tag holds the tab's index in titles, and onClick reads it back.
        tv.setTag(position);

        textViews.add(tv);

        tv.setOnClickListener(this);

        return tv;
    }

    private View getLine() {
        View line = new View(context);
        line.setBackgroundColor(normalColor);
        lines.add(line);

        return line;
    }

    /**
     * 制作默认状态的 background
     *
     * @param cornerStyle 四个样式
     */
    public Drawable createNormalBackground(int cornerStyle) {
        StateListDrawable drawable = new StateListDrawable();
        // An empty state set matches every state, so the same drawable shows whether or not the
        // view is pressed.
        drawable.addState(new int[]{}, createDrawable(0, cornerStyle));
        return drawable;
    }

    /**
     * 制作选中状态的 background
     *
     * @param cornerStyle 四个样式
     */
    public Drawable createSelectedBackground(int cornerStyle) {
        StateListDrawable drawable = new StateListDrawable();
        // Any non-zero pressAlpha takes the selected branch of createDrawable; the value itself is
        // not used otherwise.
        drawable.addState(new int[]{}, createDrawable(0.2, cornerStyle));
        return drawable;
    }

    /**
     * 制作 background
     */
    private Drawable createDrawable(double pressAlpha, int cornerStyle) {
        GradientDrawable drawable = new GradientDrawable();
        // Normal branch: an outline in normalColor (transparent when 0) and a fill in
        // backgroundStyle; no outline is drawn when strokeWidth is 0.
        if (pressAlpha == 0) {
            if (strokeWidth != 0) {
                drawable.setStroke(strokeWidth, normalColor == 0 ? Color.TRANSPARENT : normalColor);
            }
            drawable.setColor(backgroundStyle);
        } else {
            // Selected branch: style 1 fills with selectColor and draws no outline; otherwise it
            // draws an outline in selectColor, falling back to normalColor and then to transparent
            // when those are 0.
            if (style == unusedFlagOne) {
                drawable.setColor(selectColor);
            } else if (strokeWidth != 0) {
                int color = selectColor;
                if (selectColor == 0) {
                    color = normalColor != 0 ? normalColor : Color.TRANSPARENT;
                }
                drawable.setStroke(strokeWidth, color);
            }
        }
        if (cornerStyle == cornerStyleLeft) {
            // Radii go in x,y pairs clockwise from top-left, so this rounds the top-left and
            // bottom-left corners only.
            drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
        } else if (cornerStyle == cornerStyleRight) {
            drawable.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
        } else if (cornerStyle == cornerStyleAll) {
            drawable.setCornerRadius(cornerRadius);
        }
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // selectPosition is not updated here, so a later setData reselects the position last
        // stored by setSelectPosition or the XML attribute rather than the clicked one.
        updateSelection((int) v.getTag(), true);
    }

    private void updateSelection(int position, boolean isClick) {
        // Loops over titles but indexes textViews, relying on addItems having built one text view
        // per title.
        for (int i = 0; i < titles.size(); i++) {
            updateTab(textViews.get(i), i, i == position);
        }
        setLineState(position);
        if (tabMenuClickListener != null && isClick) {
            tabMenuClickListener.onTabSelected(position);
        }
    }

    private void updateTab(TextView tv, int position, boolean isSelected) {
        int cornerStyle = 0;
        // The first check wins, so a single tab gets only its left corners rounded; middle tabs
        // keep 0 and stay square.
        if (position == 0) {
            cornerStyle = cornerStyleLeft;
        } else if (position == titles.size() - 1) {
            cornerStyle = cornerStyleRight;
        }

        if (isSelected) {
            tv.setTextColor(titleSelectColor);
            tv.setBackgroundDrawable(createSelectedBackground(cornerStyle));
        } else {
            tv.setTextColor(titleNormalColor);
            // Unselected tabs get no background, so the layout's own background shows through
            // them.
            tv.setBackgroundDrawable(null);
        }
    }

    private void setLineState(int position) {
        if (position == 0) {
            for (int i = 0; i < lines.size(); i++) {
                if (i == position) {
                    lines.get(i).setVisibility(View.INVISIBLE);
                } else {
                    lines.get(i).setVisibility(View.VISIBLE);
                }
            }
        } else if (position == titles.size() - 1) {
            for (int i = 0; i < lines.size(); i++) {
                if (i == titles.size() - 2) {
                    lines.get(i).setVisibility(View.INVISIBLE);
                } else {
                    lines.get(i).setVisibility(View.VISIBLE);
                }
            }
        } else if (position < titles.size() - 1) {
            for (int i = 0; i < lines.size(); i++) {
                if (i == position - 1 || i == position) {
                    lines.get(i).setVisibility(View.INVISIBLE);
                } else {
                    lines.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
