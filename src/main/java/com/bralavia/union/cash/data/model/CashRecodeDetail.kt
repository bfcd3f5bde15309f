/*
 * Holds a nullable list of title and value pairs.
 */
package com.bralavia.union.cash.data.model

import androidx.annotation.Keep

@Keep
data class CashRecodeDetail(
    var list: MutableList<Item>? = null
) {

    data class Item(
        var title: String? = null,
        var value: String? = null
    ) {

        /**
         * Output starts with Items, not the class name Item.
         */
        override fun toString(): String {
            return "Items(title=$title, value=$value)"
        }


    }
}
