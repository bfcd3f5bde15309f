package com.bralavia.component.page.theme

/**
 * 页面组件尺寸提供者接口
 */
interface PageDimenProvider {

    /**
     * 获取标题文字大小
     */
    fun getTitleSize(): Int

    /**
     * 获取副标题文字大小
     */
    fun getSubtitleSize(): Int

    /**
     * 获取小文字大小
     */
    fun getCaptionSize(): Int

    /**
     * 获取标准间距
     */
    fun getPadding(): Int
}
