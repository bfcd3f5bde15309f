/*
 * Estimates how far a vertical list has scrolled from the position and offset of its first visible
 * item, and reports that value through InsideScrollable to an enclosing scroll container.
 */
package com.miretor.stl.ui.widget.inside;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 使用LinearLayoutManager的RecyclerView，可提供内部滚动高度
 */
public class InsideRecyclerView extends RecyclerView implements InsideScrollable {

    public InsideRecyclerView(Context context) {
        super(context);
        setupLayoutManager();
    }

    public InsideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayoutManager();
    }

    /**
     * Both constructors install a LinearLayoutManager, which the cast in getScrollYDistance relies
     * on.
     */
    private void setupLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public int getInsideScrollY() {
        return getScrollYDistance();
    }

    /**
     * 该方法获取得到的Y轴已滚动距离，是根据LinearLayoutManager获取第一个item的position，
     * 仅支持所有item高度相同的情况
     * @return 已滚动的距离，无法计算时返回0
     */
    public int getScrollYDistance() {
        int itemHeight = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return itemHeight;
        }
        // 获取第一个可见的item的position
        int position = layoutManager.findFirstVisibleItemPosition();
        // 注意此处获得的view为第一个可见item
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView != null) {
            // itemHeight为一个item的高度
            itemHeight = firstVisiableChildView.getHeight();
            // Each earlier item is assumed to have the first visible item's height; for example,
            // 200px items with position 3 and top -50 give 3*200 + 50 = 650.
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }

        return itemHeight;

    }
}
