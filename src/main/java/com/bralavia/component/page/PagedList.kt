/*
 * Serializable page of results: page starts at 1, nextPage at 0, hasNext false and list null. The
 * factories set only list and hasNext.
 */
package com.bralavia.component.page

import androidx.annotation.Keep
import java.io.Serializable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 *
 * 分页数据的基类.
 *
 */
@Keep
open class PagedList<T> : Serializable {

    @JvmField
    var page = 1L
    @JvmField
    var nextPage: Long = 0
    @JvmField
    var hasNext = false
    @JvmField
    var list: ArrayList<T>? = null

    companion object {
        @JvmStatic
        fun <T> makePagedList(list: ArrayList<T>?, hasNext: Boolean): PagedList<T> {
            val pagedList = PagedList<T>()
            pagedList.list = list
            pagedList.hasNext = hasNext
            return pagedList
        }

        @JvmStatic
        fun <T> makePagedList(hasNext: Boolean): PagedList<T> {
            val pagedList = PagedList<T>()
            pagedList.hasNext = hasNext
            return pagedList
        }
    }
}
