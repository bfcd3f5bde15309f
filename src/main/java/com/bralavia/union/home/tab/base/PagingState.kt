/*
 * Lets a pager ask whether another page can still be loaded.
 */
package com.bralavia.union.home.tab.base

interface PagingState {

    fun hasMore(): Boolean
}
