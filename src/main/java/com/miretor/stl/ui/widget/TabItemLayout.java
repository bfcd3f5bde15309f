/*
 * Shows a horizontal row of equal-weight tabs, one inflated item per title, each with a title text
 * view and an indicator view. setContent builds the items and tags each one with its index.
 * Debounced clicks and selectTab both walk every child through updateTabState, so only the
 * matching index, if any, is shown as checked. Only clicks report the index to the
 * OnTabItemClickListener; selectTab changes the look silently. Colors, text size and indicator
 * width come from XML attributes, with -1 meaning the item layout's own size is kept.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miretor.stl.ui.R;
import com.miretor.stl.ui.listener.DebouncedClickListener;

import java.util.List;

public class TabItemLayout extends LinearLayout {

    /**
     * These field defaults match the attribute defaults below, so a layout built in code looks the
     * same as one declared in XML without these attributes.
     */
    private int uncheckedTitleColor = Color.parseColor("#666666");
    private int checkedTitleColor = Color.parseColor("#333333");
    private int titleTextSize = -1;
    private int indicatorColor = Color.parseColor("#F2A900");
    private int indicatorWidth = -1;

    private OnTabItemClickListener tabItemClickListener;

    public TabItemLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public TabItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public TabItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TabItemLayout);

            uncheckedTitleColor = ta.getColor(R.styleable.TabItemLayout_til_uncheckedTitleColor, Color.parseColor("#666666"));
            checkedTitleColor = ta.getColor(R.styleable.TabItemLayout_til_checkedTitleColor, Color.parseColor("#333333"));
            // -1 is a sentinel checked in setContent; any real pixel size replaces the item
            // layout's text size.
            titleTextSize = ta.getDimensionPixelSize(R.styleable.TabItemLayout_til_titleTextSize, -1);
            indicatorColor = ta.getColor(R.styleable.TabItemLayout_til_indicatorColor, Color.parseColor("#F2A900"));
            indicatorWidth = ta.getDimensionPixelSize(R.styleable.TabItemLayout_til_indicatorWidth, -1);

            ta.recycle();
        }
    }

    /**
     * 设置tab内容
     */
    public void setContent(List<String> titles) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Calling setContent again discards the old items, and the new tags restart at 0.
        removeAllViews();

        int itemIndex = 0;
        for (String title : titles) {
            View tabItemView = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_item, null);
            TextView tabItemTitleView = tabItemView.findViewById(R.id.tv_item_title);
            View tabItemIndicatorView = tabItemView.findViewById(R.id.view_item_indicator);

            tabItemIndicatorView.setBackgroundColor(indicatorColor);
            // The indicator's layout params come from the inflated item; only the width is
            // overridden.
            if (indicatorWidth != -1) {
                tabItemIndicatorView.getLayoutParams().width = indicatorWidth;
            }
            if (titleTextSize != -1) {
                tabItemTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
            tabItemTitleView.setTextColor(uncheckedTitleColor);
            tabItemTitleView.setText(title);

            // Width WRAP_CONTENT with weight 1 makes the tabs share the row's leftover width.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            // The tag is the tab's index; the click listener reads it back as an int, so it must
            // stay an Integer.
            tabItemView.setTag(itemIndex++);
            tabItemView.setOnClickListener(itemClickListener);

            addView(tabItemView, lp);
        }
        // Only tab 0 is updated to checked here; the other tabs keep the unchecked title color set
        // above, and their indicators are left as inflated. An empty list adds no children, so
        // this call finds no child and does nothing.
        updateTabState(0, true);
    }

    /**
     * 更新tab选中状态
     */
    private void updateTabState(int itemIndex, boolean smoothScroll) {
        if (getChildAt(itemIndex) != null) {
            // The cast requires each item root to be a RelativeLayout whose first child is the
            // title TextView and whose last child is the indicator. The boolean means checked:
            // true sets the checked color and shows the indicator, false sets the unchecked color
            // and hides it with INVISIBLE, which keeps its space.
            RelativeLayout scrollChild = (RelativeLayout) getChildAt(itemIndex);
            ((TextView) (scrollChild.getChildAt(0))).setTextColor(smoothScroll ? checkedTitleColor : uncheckedTitleColor);
            scrollChild.getChildAt(scrollChild.getChildCount() - 1).setVisibility(smoothScroll ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 选中单个Tab项
     */
    public void selectTab(int itemIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0..childCount-1 leaves every tab unchecked, and no listener is
            // called.
            updateTabState(i, i == itemIndex);
        }
    }

    private DebouncedClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            // After every tab is updated, the listener receives the clicked tab's index.
            int itemTag = (int) v.getTag();
            for (int i = 0; i < getChildCount(); i++) {
                updateTabState(i, i == itemTag);
            }

            if (tabItemClickListener != null) {
                tabItemClickListener.onTabSelected(itemTag);
            }
        }
    };

    /**
     * 设置TabItem单击事件监听器
     */
    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.tabItemClickListener = listener;
    }

    /**
     * TabItemView单击事件监听器接口
     */
    public interface OnTabItemClickListener {
        void onTabSelected(int position);
    }
}
