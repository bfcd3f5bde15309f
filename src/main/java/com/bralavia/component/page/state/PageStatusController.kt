/*
 * Shows a full-size error overlay over a page's container. showProgress adds one PageStatusLayout
 * as a child, configured for a network error (state 0) or a server error (state 1), and show()
 * hides the overlay again. With a retry listener, the overlay offers a reload button that hides it
 * and hands it to the listener. Without one, a network error shows only a hint, while a server
 * error offers a button that posts EVENT_BACK_HOME and finishes the activity.
 */
package com.bralavia.component.page.state

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.miretor.btl.page.ProgressController
import com.miretor.btl.page.RetryListener
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.page.theme.PageConfig

class PageStatusController @JvmOverloads constructor(
    private var container: ViewGroup,
    private val retryListener: RetryListener? = null
) : ProgressController {

    companion object {
        /**
         * Action posted on the event bus when the user leaves a server-error page to go home.
         */
        const val EVENT_BACK_HOME = "event_back_home"
    }

    private var statusView: PageStatusLayout? = null
    /**
     * Starts as the constructor's listener and decides which button each new overlay gets.
     */
    private var currentRetryListener: RetryListener? = retryListener

    /**
     * Returns the listener passed to the constructor.
     */
    fun getRetryListener():RetryListener?{
        return retryListener
    }

    /**
     * Checks the container's children rather than statusView, so an overlay added by another
     * controller also counts as present.
     */
    private fun hasStatusView(): Boolean {
        for (index in 0 until container.childCount) {
            val child = container.getChildAt(index)
            if (child is PageStatusLayout) {
                return true
            }
        }
        return false
    }

    override fun showProgress(state: Int) {
        // The overlay is configured only when it is first built; a later call with a different
        // state reuses the existing overlay unchanged.
        if (!hasStatusView()) {
            statusView = PageStatusLayout(container.context)
            statusView?.setBackgroundColor(PageColors.getInstance().getBackgroundColor())
            // -1 is MATCH_PARENT for both width and height, so the overlay fills the container.
            statusView?.layoutParams = FrameLayout.LayoutParams(-1, -1)
            if (state == 0) {
                //网络出错状态
                statusView?.setIconResource(PageConfig.getInstance().getErrorIconRes())
                if (currentRetryListener == null) {
                    statusView?.setHintText("亲，网络不好，请返回后重试~")
                    statusView?.setButtonVisibility(View.GONE)
                    statusView?.setOnClickListener(null)
                } else {
                    statusView?.setHintText("网络不好，试试检查下网络设置")
                    statusView?.setButtonText("重新加载")
                    statusView?.setButtonVisibility(View.VISIBLE)
                    statusView?.setButtonClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            statusView?.visibility = View.GONE
                            // The overlay is hidden before the listener is notified, so a later
                            // showProgress can reveal the same overlay again.
                            currentRetryListener?.onRetryClick(statusView!!)
                        }
                    })
                }
            } else if (1 == state) {
                //服务器出错状态
                statusView?.setIconResource(PageConfig.getInstance().getMistakeIconRes())
                if (currentRetryListener == null) {
                    statusView?.setHintText("嗯？居然出错了,去逛逛其他的吧！")
                    statusView?.setButtonVisibility(View.VISIBLE)
                    statusView?.setButtonText("回首页")
                    statusView?.setButtonClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View) {
                            // The cast requires the container's context to be an Activity.
                            EventBusManager.postAction(EVENT_BACK_HOME)
                            (container.context as Activity).finish()

                        }

                    })
                } else {
                    statusView?.setHintText("嗯？居然出错了")
                    statusView?.setButtonText("重新加载")
                    statusView?.setButtonVisibility(View.VISIBLE)
                    statusView?.setButtonClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            statusView?.visibility = View.GONE
                            currentRetryListener?.onRetryClick(statusView!!)
                        }
                    })
                }
            }
            // A state other than 0 or 1 still adds an overlay that has only its background set.
            statusView?.let {
                container.addView(it)
            }
        }
        // Runs on every call, including when an overlay already exists, so a repeated error raises
        // the same overlay above the content again.
        statusView?.bringToFront()
        statusView?.visibility = View.VISIBLE
        // Makes the container visible again in case the caller hid it while loading.
        if (container.visibility != View.VISIBLE) {
            container.visibility = View.VISIBLE
        }
    }

    override fun show() {
        // Hides the overlay to reveal the page content; before the first showProgress this does
        // nothing.
        statusView?.visibility = View.GONE
    }



}
