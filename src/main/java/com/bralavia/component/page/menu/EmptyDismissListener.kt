/*
 * A popup dismiss listener whose callback ignores the dismissal.
 */
package com.bralavia.component.page.menu

import android.widget.PopupWindow

object EmptyDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // do nothing
    }
}
