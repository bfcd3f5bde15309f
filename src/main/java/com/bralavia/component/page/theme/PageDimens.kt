/*
 * Resolves text sizes and padding for page components from the PageDimenProvider in
 * ComponentConfig's fontSizeConfig. It uses fixed defaults of 16, 14, 12 and 16 when there is no
 * provider or a value is not positive. The provider is read only once, when getInstance first
 * builds the singleton.
 */
package com.bralavia.component.page.theme

import com.bralavia.component.base.config.ComponentConfig

/**
 * 页面尺寸管理 - 优先使用 ComponentConfig 提供的尺寸，
 * 未提供或不大于 0 时使用默认值。
 */
class PageDimens {
    companion object {
        private var instance: PageDimens? = null

        fun getInstance(): PageDimens {
            if (instance == null) {
                synchronized(PageDimens::class.java) {
                    if (instance == null) {
                        instance = PageDimens()
                        instance!!.loadDimens()
                    }
                }
            }
            return instance!!
        }
    }

    private var dimens: PageDimenProvider? = null

    fun getTitleSize(): Int {
        // Zero and negative values both fall back to the default. For example, a provider
        // returning -1 or 0 yields 16, while 18 is passed through unchanged.
        return if (dimens != null && dimens!!.getTitleSize() > 0) {
            dimens!!.getTitleSize()
        } else {
            16
        }
    }

    fun getSubtitleSize(): Int {
        return if (dimens != null && dimens!!.getSubtitleSize() > 0) {
            dimens!!.getSubtitleSize()
        } else {
            14
        }
    }

    fun getCaptionSize(): Int {
        return if (dimens != null && dimens!!.getCaptionSize() > 0) {
            dimens!!.getCaptionSize()
        } else {
            12
        }
    }

    fun getPadding(): Int {
        return if (dimens != null && dimens!!.getPadding() > 0) {
            dimens!!.getPadding()
        } else {
            16
        }
    }

    /**
     * 从 ComponentConfig 加载尺寸提供者。
     */
    private fun loadDimens() {
        dimens = ComponentConfig.getInstance().fontSizeConfig
    }
}
