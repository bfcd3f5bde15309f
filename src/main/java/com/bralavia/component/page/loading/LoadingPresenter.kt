/*
 * Builds one overlay lazily on the first request and reuses it for the loading, empty and error
 * states, switching between a spinner and an icon inside it. A timed hide is a single Runnable
 * posted on container, so any later show or hide cancels the pending one. Retry and content only
 * hide the overlay, and toasts bypass it.
 */
package com.bralavia.component.page.loading

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.MessagePresenter
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.page.theme.PageConfig

/**
 * Default MessagePresenter of a page: a loading overlay added on top of container. KIND_STRONG
 * (1) blocks touches on the page while it shows; KIND_NORMAL (0) lets them through.
 */
class LoadingPresenter(private val activity: FragmentActivity?, private val container: ViewGroup) : MessagePresenter {

    /**
     * Null until the first show. After that the same overlay stays in container and is only
     * hidden; nothing here removes it.
     */
    private var overlay: FrameLayout? = null
    private var progress: ProgressBar? = null
    private var icon: ImageView? = null
    private var text: TextView? = null
    /**
     * A single instance, so removeCallbacks cancels exactly the hide posted earlier.
     */
    private val hideTask = Runnable { hideLoading() }

    private fun ensureOverlay(): FrameLayout {
        overlay?.let { return it }
        val context = container.context
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        progress = ProgressBar(context).also { box.addView(it) }
        icon = ImageView(context).also { box.addView(it) }
        text = TextView(context).also {
            it.gravity = Gravity.CENTER
            it.setTextColor(PageColors.getInstance().getTextSecondaryColor())
            box.addView(it)
        }
        val layout = FrameLayout(context)
        // -2 is WRAP_CONTENT, so the box sits centred at its own size.
        layout.addView(box, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        // -1 is MATCH_PARENT, so the overlay covers all of container.
        container.addView(layout, ViewGroup.LayoutParams(-1, -1))
        overlay = layout
        return layout
    }

    private fun show(type: Int, message: String, iconRes: Int) {
        val layout = ensureOverlay()
        // Cancels a pending timed hide so that it can't hide this newer message early.
        container.removeCallbacks(hideTask)
        // iconRes 0 means a loading message, which shows the spinner and hides the icon. A
        // non-zero resource shows the icon instead.
        progress?.visibility = if (iconRes == 0) View.VISIBLE else View.GONE
        icon?.visibility = if (iconRes == 0) View.GONE else View.VISIBLE
        if (iconRes != 0) icon?.setImageResource(iconRes)
        text?.text = message
        text?.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
        // A clickable overlay consumes touches, so views under it get none.
        layout.isClickable = type == MessagePresenter.KIND_STRONG
        // Keeps the overlay above views added to container after it was built.
        layout.bringToFront()
        layout.visibility = View.VISIBLE
    }

    override fun showMessage(type: Int, message: String) {
        show(type, message, 0)
    }

    /**
     * A positive duration (ms) hides the message again after that time.
     */
    override fun showMessageWithDuration(type: Int, message: String, duration: Int) {
        show(type, message, 0)
        if (duration > 0) {
            container.postDelayed(hideTask, duration.toLong())
        }
    }

    override fun showEmpty() {
        show(MessagePresenter.KIND_NORMAL, "", PageConfig.getInstance().getEmptyIconRes())
    }

    override fun showError() {
        show(MessagePresenter.KIND_NORMAL, "", PageConfig.getInstance().getErrorIconRes())
    }

    override fun showRetry() {
        hideLoading()
    }

    override fun showContent() {
        hideLoading()
    }

    override fun showToast(type: Int, message: String) {
        val context = activity ?: container.context
        Toast.makeText(context, message, if (type == MessagePresenter.KIND_STRONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    override fun hideLoading() {
        container.removeCallbacks(hideTask)
        overlay?.visibility = View.GONE
    }
}
