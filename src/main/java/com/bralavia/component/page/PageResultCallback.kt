package com.bralavia.component.page

/**
 * 设置分页结果回调
 */
interface PageResultCallback<T> {
    //加载完成,hasNext 是否还有下一页， page当前是第几页，list当前返回结果
    fun onPageLoaded(hasNext: Boolean, page: Int, list: List<T>?)
}
