/*
 * Tracks, for each of five screens, when it last refreshed and whether it is due again. The times
 * are kept in CacheManager.MEMORY under keys built by RefreshUtil.cacheKey. needRefresh compares
 * elapsed milliseconds with a per-constant limit. updateRefreshTime records the current time and
 * returns a display label. The overloads that take a prefix use prefix plus key in the cache but
 * write the same lastRefreshMillis field as the plain calls.
 */
package com.bralavia.union.base

import com.bralavia.component.util.cache.CacheManager
import java.util.Date

enum class RefreshCache(maxInter: Long, refreshFirst: Boolean = true) {
        /**
         * The limits are in milliseconds: 180000 is 3 minutes and all_tab's 120000 is 2 minutes;
         * refreshOnFirst is true for every constant.
         */
        home(180000L),
        promote(180000L),
        consult(180000L),
        offer(180000L),
        all_tab(120000L);

        private var maxInterval: Long = maxInter

        private var refreshOnFirst = refreshFirst

        private val cacheKey: String

        private var lastRefreshMillis: Long

        /**
         * The stored time is read once, when the enum is first initialized; the code treats 0 as
         * never refreshed.
         */
        init {
                cacheKey = RefreshUtil.cacheKey(name)
                lastRefreshMillis = CacheManager.MEMORY.getLong(cacheKey)
        }

        /**
         * Returns null until a time has been recorded.
         */
        fun getLastRefreshTime(): String? {
                return if (lastRefreshMillis != 0L) RefreshUtil.format(Date(lastRefreshMillis)) else null
        }

        /**
         * With a limit of 180000, a refresh 200000 ms ago gives true and one 180000 ms ago gives
         * false, because the test is strictly greater.
         */
        fun needRefresh(): Boolean {
                val now = System.currentTimeMillis()
                return if (lastRefreshMillis == 0L) {
                        refreshOnFirst
                } else {
                        (now - lastRefreshMillis) > maxInterval
                }
        }

        fun needRefresh(pre: String): Boolean {
                val now = System.currentTimeMillis()
                // This replaces the field, so a later needRefresh() without a prefix judges by the
                // prefixed time.
                lastRefreshMillis = CacheManager.MEMORY.getLong(pre + cacheKey)
                return if (lastRefreshMillis == 0L) {
                        refreshOnFirst
                } else {
                        (now - lastRefreshMillis) > maxInterval
                }
        }

        fun updateRefreshTime(): String? {
                lastRefreshMillis = System.currentTimeMillis()
                CacheManager.MEMORY.put(cacheKey, lastRefreshMillis)
                return RefreshUtil.format(Date(lastRefreshMillis))
        }

        fun updateRefreshTime(pre: String): String? {
                lastRefreshMillis = System.currentTimeMillis()
                CacheManager.MEMORY.put((pre + cacheKey), lastRefreshMillis)
                return RefreshUtil.format(Date(lastRefreshMillis))
        }

        /**
         * Runs over all constants whichever one it is called on; it removes only the unprefixed
         * keys and leaves each lastRefreshMillis as it is.
         */
        fun clearAll() {
                for (cache in values()) {
                        CacheManager.MEMORY.remove(cache.cacheKey)
                }
        }

        /**
         * Takes a raw name, such as "home", which becomes "refresh_home". It stores 0 and zeroes
         * the matching constant's field, so its next needRefresh returns refreshOnFirst.
         */
        fun resetTime(key: String) {
                val resetKey = RefreshUtil.cacheKey(key)
                CacheManager.MEMORY.put(resetKey, 0L)
                for (cache in values()) if (cache.cacheKey == resetKey) cache.lastRefreshMillis = 0L
        }
}
