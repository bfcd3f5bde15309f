/*
 * Supplies the scroll source for one page, which may be null.
 */
package com.miretor.stl.ui.widget.inside;

public interface ScrollableProvider {

    /**
     * 给ScrollView提供内部View用作滚动区域计算
     * @return 内部可滚动的View，可能为null
     */
    InsideScrollable getScrollable();
}
