package com.bralavia.union.home.tab.data.model

import androidx.annotation.Keep

/**
 * 弹框
 */
@Keep
data class HomePopup(
    var image: String? = null,
    var url: String? = null,
    var canClose: Boolean = true
)
