/*
 * Extends the payment callback activity with a lazily created map from view id to view, so
 * repeated findCachedView calls reuse the first lookup until clearViewCache empties the map.
 */
package com.bralavia.union.wxapi

import android.view.View
import com.bralavia.component.umeng.WxPayCallbackActivity

class WXEntryActivity : WxPayCallbackActivity() {

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
