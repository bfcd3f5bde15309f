/*
 * Holds string tags for the splash and home initialization points, plus a nested group of channel
 * type constants.
 */
package com.bralavia.union.base.data

object InitTag {

    const val INIT_SPLASH = "INIT_IN_SPLASH_ACT"
    const val INIT_HOME = "INIT_IN_HOME_ACT"

    object ChannelType {
        const val AREA = "AREA_M"
        const val SCHOOL = "SCHOOL_M"
        const val PARTNER = "PARTNER"
    }
}
