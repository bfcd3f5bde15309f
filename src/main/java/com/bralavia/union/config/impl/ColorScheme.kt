/*
 * A colour provider for the page theme. All six getters return 0, the accent included, so the app
 * overrides none of them.
 */
package com.bralavia.union.config.impl

import com.bralavia.component.page.theme.PageColorProvider

/**
 * The app's colours; 0 keeps the component's default.
 */
class ColorScheme : PageColorProvider {

    override fun getBackgroundColor(): Int = 0

    override fun getDividerColor(): Int = 0

    override fun getTextPrimaryColor(): Int = 0

    override fun getTextSecondaryColor(): Int = 0

    override fun getTextTertiaryColor(): Int = 0

    override fun getAccentColor(): Int = 0
}
