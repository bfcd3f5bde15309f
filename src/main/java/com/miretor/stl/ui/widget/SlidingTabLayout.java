/*
 * A HorizontalScrollView around one LinearLayout of tab views, which paints the dividers and the
 * indicator itself in onDraw. setupWithViewPager registers it as the pager's listener and builds
 * the tabs. From then on, the pager's callbacks keep currentTab and currentPositionOffset up to
 * date, and these drive both the row's scroll position and the indicator's position between two
 * tabs. With a pager, a tap only asks the pager to change page, and the new selection comes back
 * through onPageSelected.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miretor.stl.ui.R;

/**
 * A scrollable row of tabs (slide_tablayout_item) bound to a ViewPager: one tab per page titled with
 * the adapter's page title, an indicator that follows the pages as they scroll, and a tap on a tab
 * opens its page. Set up from the SlidingTabLayout attrs (stl_*).
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Values of stl_indicator_style: a bar, a triangle pointing up from the bottom edge, or a
     * rounded block behind the title.
     */
    private static final int STYLE_NORMAL = 0;
    private static final int STYLE_TRIANGLE = 1;
    private static final int STYLE_BLOCK = 2;

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Index of the page on the left of a scroll in progress, or of the selected page at rest.
     */
    private int currentTab;
    /**
     * How far, from 0 to 1, the scroll has moved from currentTab toward the next tab.
     */
    private float currentPositionOffset;

    private int indicatorStyle;
    private int indicatorColor;
    private float indicatorHeight;
    private float indicatorWidth;
    private float indicatorCornerRadius;
    private float indicatorMarginLeft;
    private float indicatorMarginTop;
    private float indicatorMarginRight;
    private float indicatorMarginBottom;
    private int indicatorGravity;
    private boolean indicatorWidthEqualTitle;

    private int dividerColor;
    private float dividerWidth;
    private float dividerPadding;

    private float tabPadding;
    private boolean tabSpaceEqual;
    private float tabWidth;

    private float textSize;
    private int textSelectColor;
    private int textUnselectColor;
    private boolean textSelectBold;

    private final GradientDrawable indicatorDrawable = new GradientDrawable();
    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path trianglePath = new Path();
    private final Rect indicatorRect = new Rect();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport lets the container stretch to the full width when the tabs are narrower,
        // which tab_space_equal weights need. setWillNotDraw(false) is needed because a ViewGroup
        // otherwise skips onDraw.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);

        // The style is read first because the defaults below depend on it.
        indicatorStyle = ta.getInt(R.styleable.SlidingTabLayout_stl_indicator_style, STYLE_NORMAL);
        indicatorColor = ta.getColor(R.styleable.SlidingTabLayout_stl_indicator_color,
                Color.parseColor(indicatorStyle == STYLE_BLOCK ? "#4B6A87" : "#ffffff"));
        // Negative defaults mean "fit". A block with no height fills the height between its
        // margins, a width below 0 leaves the indicator as wide as the tab, and a negative block
        // corner radius becomes half the height.
        indicatorHeight = ta.getDimension(R.styleable.SlidingTabLayout_stl_indicator_height,
                dp2px(indicatorStyle == STYLE_TRIANGLE ? 4 : (indicatorStyle == STYLE_BLOCK ? -1 : 2)));
        indicatorWidth = ta.getDimension(R.styleable.SlidingTabLayout_stl_indicator_width,
                dp2px(indicatorStyle == STYLE_TRIANGLE ? 10 : -1));
        indicatorCornerRadius = ta.getDimension(R.styleable.SlidingTabLayout_stl_indicator_corner_radius,
                dp2px(indicatorStyle == STYLE_BLOCK ? -1 : 0));
        indicatorMarginLeft = ta.getDimension(R.styleable.SlidingTabLayout_stl_indicator_margin_left, 0);
        indicatorMarginTop = ta.getDimension(R.styleable.SlidingTabLayout_stl_indicator_margin_top,
                dp2px(indicatorStyle == STYLE_BLOCK ? 7 : 0));
        indicatorMarginRight = ta.getDimension(R.styleable.SlidingTabLayout_stl_indicator_margin_right, 0);
        indicatorMarginBottom = ta.getDimension(R.styleable.SlidingTabLayout_stl_indicator_margin_bottom,
                dp2px(indicatorStyle == STYLE_BLOCK ? 7 : 0));
        indicatorGravity = ta.getInt(R.styleable.SlidingTabLayout_stl_indicator_gravity, Gravity.BOTTOM);
        indicatorWidthEqualTitle = ta.getBoolean(R.styleable.SlidingTabLayout_stl_indicator_width_equal_title, false);

        dividerColor = ta.getColor(R.styleable.SlidingTabLayout_stl_divider_color, Color.parseColor("#ffffff"));
        dividerWidth = ta.getDimension(R.styleable.SlidingTabLayout_stl_divider_width, 0);
        dividerPadding = ta.getDimension(R.styleable.SlidingTabLayout_stl_divider_padding, dp2px(12));

        textSize = ta.getDimension(R.styleable.SlidingTabLayout_stl_textSize, sp2px(14));
        textSelectColor = ta.getColor(R.styleable.SlidingTabLayout_stl_textSelectColor, Color.parseColor("#ffffff"));
        textUnselectColor = ta.getColor(R.styleable.SlidingTabLayout_stl_textUnSelectColor, Color.parseColor("#AAffffff"));
        textSelectBold = ta.getBoolean(R.styleable.SlidingTabLayout_stl_textSelectBold, false);

        tabSpaceEqual = ta.getBoolean(R.styleable.SlidingTabLayout_stl_tab_space_equal, false);
        tabWidth = ta.getDimension(R.styleable.SlidingTabLayout_stl_tab_width, dp2px(-1));
        // Equal or fixed tab widths default to no padding; free-width tabs get 20 dp on each side.
        tabPadding = ta.getDimension(R.styleable.SlidingTabLayout_stl_tab_padding,
                tabSpaceEqual || tabWidth > 0 ? dp2px(0) : dp2px(20));

        ta.recycle();
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaching from the previous pager keeps its scrolls from moving this row.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentTab = viewPager.getCurrentItem();
        currentPositionOffset = 0;
        // The tabs are built only here, so this must be called after the adapter is set and again
        // whenever the adapter's page count or titles change.
        createTabs();
    }

    private void createTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter leaves the row empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.slide_tablayout_item, tabsContainer, false);
            // The click listener reads back the index stored here.
            tabView.setTag(R.id.sliding_tab_item_id, i);
            TextView title = tabView.findViewById(R.id.tv_tab_title);
            CharSequence pageTitle = adapter.getPageTitle(i);
            title.setText(pageTitle == null ? "" : pageTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tabView.setPadding((int) tabPadding, tabView.getPaddingTop(), (int) tabPadding, tabView.getPaddingBottom());
            tabView.setOnClickListener(tabClickListener);

            LinearLayout.LayoutParams lp = tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // A fixed tab width wins over equal spacing.
            if (tabWidth > 0) {
                lp = new LinearLayout.LayoutParams((int) tabWidth, LayoutParams.MATCH_PARENT);
            }
            tabsContainer.addView(tabView, lp);
        }
        updateTabSelection(currentTab);
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.sliding_tab_item_id);
            // Re-tapping the current tab does nothing; a change comes back through onPageSelected,
            // which recolours the tabs.
            if (viewPager != null && viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        }
    };

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Selects the tab and opens its page.
     */
    public void setCurrentTab(int currentTab) {
        // Without a pager, only the tab colours change, since there is no page to open.
        this.currentTab = currentTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        } else {
            updateTabSelection(currentTab);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe from page 2 to 3, position stays 2 while the offset grows from 0 toward
        // 1. Swiping back from 3 to 2 also reports 2, with the offset falling from 1.
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabSelection(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Only the title colour, plus bold when stl_textSelectBold is on, marks the selection.
            boolean selected = i == position;
            TextView title = tabsContainer.getChildAt(i).findViewById(R.id.tv_tab_title);
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            if (textSelectBold) {
                title.getPaint().setFakeBoldText(selected);
            }
        }
    }

    /**
     * Keeps the current tab, moved along by the page offset, near the middle of the row.
     */
    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // For example, a tab with left 300 and width 100, offset 0.5 and a 400 px wide row give
        // 350 - 200 + 50 = 200, which puts the moving tab position's center in the middle of the
        // row.
        int offset = (int) (currentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset;
        // At rest, the first tab is not centred but scrolled to its left edge.
        if (currentTab > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            newScrollX += tab.getWidth() / 2;
        }
        scrollTo(newScrollX, 0);
    }

    private void calcIndicatorRect() {
        View current = tabsContainer.getChildAt(currentTab);
        float left = current.getLeft();
        float right = current.getRight();
        float margin = titleMargin(current);
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentPositionOffset > 0) {
            // The edges move linearly toward the next tab: current 0 to 100, next 100 to 260 and
            // offset 0.25 give left 25 and right 140.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
            margin += currentPositionOffset * (titleMargin(next) - margin);
        }
        // Trims the indicator to the title text, using the interpolated space beside it.
        if (indicatorWidthEqualTitle) {
            left += margin;
            right -= margin;
        }
        // A positive stl_indicator_width overrides both and keeps that width centred on the
        // computed span.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2;
            right = center + indicatorWidth / 2;
        }
        // Only left and right are kept; onDraw works out top and bottom for each style.
        indicatorRect.left = (int) left;
        indicatorRect.right = (int) right;
    }

    private float titleMargin(View tab) {
        TextView title = tab.findViewById(R.id.tv_tab_title);
        float textWidth = title.getPaint().measureText(title.getText().toString());
        // For example, a tab 120 px wide with 80 px of text leaves 20 on each side; the tab's
        // padding is counted in this.
        return (tab.getWidth() - textWidth) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        // This also guards calcIndicatorRect, which needs currentTab to name an existing tab.
        if (isInEditMode() || tabCount <= 0 || currentTab >= tabCount) {
            return;
        }
        int height = getHeight();
        // Tab coordinates are relative to the container, which sits inside this view's left
        // padding, so paddingLeft is added to every x.
        int paddingLeft = getPaddingLeft();

        if (dividerWidth > 0) {
            dividerPaint.setStrokeWidth(dividerWidth);
            dividerPaint.setColor(dividerColor);
            // A divider sits on each tab's right edge except the last, inset by dividerPadding
            // from the top and bottom.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(paddingLeft + tab.getRight(), dividerPadding, paddingLeft + tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }

        calcIndicatorRect();
        int left = paddingLeft + indicatorRect.left;
        int right = paddingLeft + indicatorRect.right;
        if (indicatorStyle == STYLE_TRIANGLE) {
            if (indicatorHeight > 0) {
                trianglePaint.setColor(indicatorColor);
                // The triangle's base lies on the bottom edge across the indicator span, with its
                // tip indicatorHeight above.
                trianglePath.reset();
                trianglePath.moveTo(left, height);
                trianglePath.lineTo((left + right) / 2f, height - indicatorHeight);
                trianglePath.lineTo(right, height);
                trianglePath.close();
                canvas.drawPath(trianglePath, trianglePaint);
            }
        } else if (indicatorStyle == STYLE_BLOCK) {
            // With the default negative height, the block fills the height between its top and
            // bottom margins: 48 px with 7 px margins gives 34. A negative or too-large radius
            // then becomes half of that, 17.
            float blockHeight = indicatorHeight < 0 ? height - indicatorMarginTop - indicatorMarginBottom : indicatorHeight;
            if (blockHeight > 0) {
                float radius = indicatorCornerRadius < 0 || indicatorCornerRadius > blockHeight / 2 ? blockHeight / 2 : indicatorCornerRadius;
                indicatorDrawable.setColor(indicatorColor);
                indicatorDrawable.setCornerRadius(radius);
                indicatorDrawable.setBounds((int) (left + indicatorMarginLeft), (int) indicatorMarginTop,
                        (int) (right - indicatorMarginRight), (int) (indicatorMarginTop + blockHeight));
                indicatorDrawable.draw(canvas);
            }
        } else if (indicatorHeight > 0) {
            indicatorDrawable.setColor(indicatorColor);
            indicatorDrawable.setCornerRadius(indicatorCornerRadius);
            // Any gravity other than TOP puts the bar at the bottom, raised by the bottom margin.
            int top = indicatorGravity == Gravity.TOP
                    ? (int) indicatorMarginTop
                    : (int) (height - indicatorHeight - indicatorMarginBottom);
            indicatorDrawable.setBounds((int) (left + indicatorMarginLeft), top,
                    (int) (right - indicatorMarginRight), (int) (top + indicatorHeight));
            indicatorDrawable.draw(canvas);
        }
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float sp2px(float sp) {
        // Unlike dp2px, this follows the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
