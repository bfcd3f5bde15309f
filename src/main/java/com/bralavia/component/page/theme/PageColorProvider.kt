package com.bralavia.component.page.theme

import androidx.annotation.ColorInt

/**
 * 页面组件颜色提供者接口
 *
 * 由应用实现，返回 0 时组件使用默认颜色。
 */
interface PageColorProvider {

    /**
     * 获取页面背景色
     */
    @ColorInt
    fun getBackgroundColor(): Int

    /**
     * 获取分割线颜色
     */
    @ColorInt
    fun getDividerColor(): Int

    /**
     * 获取主要文字颜色
     */
    @ColorInt
    fun getTextPrimaryColor(): Int

    /**
     * 获取次要文字颜色
     */
    @ColorInt
    fun getTextSecondaryColor(): Int

    /**
     * 获取三级文字颜色
     */
    @ColorInt
    fun getTextTertiaryColor(): Int

    /**
     * 获取强调色
     */
    @ColorInt
    fun getAccentColor(): Int
}
