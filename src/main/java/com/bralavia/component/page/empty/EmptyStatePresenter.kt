/*
 * Shows an EmptyLayout over the content of a container as a page callback: the first onError
 * creates it at full size and adds it to the container, later calls reuse that same view, and
 * onComplete hides it.
 */
package com.bralavia.component.page.empty

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.miretor.btl.page.PageCallback
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.page.theme.PageConfig

class EmptyStatePresenter(private val container: ViewGroup) : PageCallback {

    private var emptyLayout: EmptyLayout? = null

    /**
     * Retry shows the empty view with a fixed hint text.
     */
    override fun onRetry() {
        onError("居然一点内容都没有")
    }

    override fun onComplete() {
        emptyLayout?.let {
            // The view is hidden only while the container itself is not GONE; if onError has never
            // run there is nothing to hide.
            if (container.visibility != View.GONE) {
                it.visibility = View.GONE
            }
        }
    }

    override fun onError(message: String) {
        val layout = emptyLayout ?: EmptyLayout(container.context).also {
            emptyLayout = it
            it.setBackgroundColor(PageColors.getInstance().getBackgroundColor())
            it.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            container.addView(it)
        }
        // Raised above the container's other children so the placeholder covers them, and the
        // container is made visible in case it was hidden.
        layout.bringToFront()
        layout.visibility = View.VISIBLE
        if (container.visibility != View.VISIBLE) {
            container.visibility = View.VISIBLE
        }
        layout.setIconResource(PageConfig.getInstance().getEmptyIconRes())
        layout.setHintText(message)
    }
}
