/*
 * A dimension provider for the page theme. All four getters return 0, so titles, subtitles,
 * captions and padding stay as the component has them.
 */
package com.bralavia.union.config.impl

import com.bralavia.component.page.theme.PageDimenProvider

/**
 * The app's text sizes and padding; 0 keeps the component's default.
 */
class TextSizeScheme : PageDimenProvider {

    override fun getTitleSize(): Int = 0

    override fun getSubtitleSize(): Int = 0

    override fun getCaptionSize(): Int = 0

    override fun getPadding(): Int = 0
}
