/*
 * Holds one profile row's label and value, and @Keep guards the class against shrinking and
 * renaming.
 */
package com.bralavia.union.userinfo.model

import androidx.annotation.Keep

@Keep
data class MyInfoItem(
    var key: String? = null,
    var value: String? = null,
    )
