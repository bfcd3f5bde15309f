package com.miretor.stl.ui.widget.inside;

/**
 * 如果ScrollView套可滚动的View， 则内部View可滚动区域高度，要设置给外层ScrollView的一个高度
 * 给ScrollView配置了headview id之后，ScrollView可以获取到内部View，从而获取该高度，下面的接口会实现这个
 *
 *          ScrollView
 *          --------------------------
 *          |     |  headView        |
 *          |     --------------------
 *          |     |                  |
 *          |     |       实现获取高度的接口          |
 *          |     |                  |
 *          |     |                  |
 *          |     |                  |
 *          |     |                  |
 *          |     --------------------
 *
 */
public interface InsideScrollable {

    /**
     * 获取当前的内部滚动高度
     * @return 竖直方向已滚动的px数值
     */
    int getInsideScrollY();
}
