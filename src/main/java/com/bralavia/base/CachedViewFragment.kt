/*
 * Caches views looked up by id so repeated findCachedView calls skip findViewById. The map is
 * created lazily on the first lookup, and clearViewCache empties it so that later lookups refill
 * it.
 */
package com.bralavia.base

import android.view.View
import com.bralavia.component.umeng.WxPayCallbackActivity

class CachedViewFragment : WxPayCallbackActivity() {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * 查找缓存后的view
     *
     * @param id view的id
     * @return 对应的view
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        return viewCache!![id] ?: findViewById<View>(id).let {
            viewCache!![id] = it
            it
        }
    }

    /**
     * 清除view缓存
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
}
