/*
 * Connects a page's observable state streams to the UI helpers that a PageHost exposes. bind
 * registers six observers with the lifecycle owner, one per PageStates stream. Each observer turns
 * an emitted value into calls on one host helper: the presenter, message sink, alert presenter,
 * progress controller or page callback, or refreshPage on the host itself. Every observer except
 * the last drops null values and returns early when its helper is null, so a page may leave
 * helpers unset. The observers keep no state beyond the host reference.
 */
package com.miretor.btl.page.impl

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.miretor.btl.message.PromptMessage
import com.miretor.btl.page.PageHost
import com.miretor.btl.page.state.AlertState
import com.miretor.btl.page.state.LoadState
import com.miretor.btl.page.state.PageStates
import com.miretor.btl.page.state.ToastState
import com.miretor.stl.util.StringUtils

/**
 * 页面 UI 绑定工具类
 */
object PageBinder {

    /**
     * 绑定页面
     */
    fun bind(context: Context?, lifecycleOwner: LifecycleOwner, viewStateImpl: PageStates, pageUI: PageHost) {
        // Each stream gets a fresh observer that holds the same host. The stream-to-observer
        // pairing is fixed only here, so changing which helper reacts to a stream means changing
        // the observer passed on that line.
        viewStateImpl.observeEvent(lifecycleOwner, MessageObserver(pageUI))
        viewStateImpl.observeToast(lifecycleOwner, ActionObserver(pageUI))
        viewStateImpl.observeAlert(lifecycleOwner, ToastObserver(pageUI))
        viewStateImpl.observeLoad(lifecycleOwner, LoadingObserver(pageUI))
        viewStateImpl.observeLoading(lifecycleOwner, ProgressObserver(pageUI))
        viewStateImpl.observeHide(lifecycleOwner, FinishObserver(pageUI))
    }

    private class MessageObserver(
        private val pageUI: PageHost
    ) : Observer<PromptMessage?> {
        /**
         * A shown message is routed by its exact type value to showMessageWithDuration, which
         * takes the icon, or to showToast, which does not. Any other type value shows nothing, and
         * a null text is passed as an empty string. A hidden message calls showRetry and then
         * hideLoading.
         */
        override fun onChanged(message: PromptMessage?) {
            if (message == null || pageUI.getPresenter() == null) {
                return
            }
            if (message.show) {
                // the message type selects the presenter call and its first argument (0 or 1)
                if (message.type == 8192) {
                    pageUI.getPresenter()?.showMessageWithDuration(0, message.message
                            ?: "", message.icon)
                } else if (message.type == 4096) {
                    pageUI.getPresenter()?.showToast(0, message.message ?: "")
                } else if (message.type == 8193) {
                    pageUI.getPresenter()?.showMessageWithDuration(1, message.message
                            ?: "", message.icon)
                } else if (message.type == 4097) {
                    pageUI.getPresenter()?.showToast(1, message.message ?: "")
                }
            } else {
                pageUI.getPresenter()?.showRetry()
                pageUI.getPresenter()?.hideLoading()
            }
        }
    }


    private class ActionObserver(
        private val pageUI: PageHost
    ) : Observer<ToastState?> {
        override fun onChanged(actionState: ToastState?) {
            if (actionState == null || pageUI.getMessageSink() == null) {
                return
            }
            // A resource of -1 means no resource id, so the text message is shown instead. Any
            // other value, including 0, goes to showMessageRes.
            if (actionState.resource != -1) {
                pageUI.getMessageSink()?.showMessageRes(
                        actionState.resource
                )
            } else {
                pageUI.getMessageSink()?.showMessageText(actionState.message)
            }
        }
    }

    private class ToastObserver(
        private val pageUI: PageHost
    ) : Observer<AlertState?> {
        override fun onChanged(toastState: AlertState?) {
            if (toastState == null || pageUI.getAlertPresenter() == null) {
                return
            }

            // Nothing happens when isShow is false or when StringUtils.isNotEmpty rejects the
            // message, so this observer never dismisses an alert. With null buttons, a plain
            // titled text is shown. Otherwise the buttons and their actions go to showAlert.
            // isCancelable is forwarded in both cases.
            if (toastState.isShow) {
                if (StringUtils.isNotEmpty(toastState.message)) {
                    if (toastState.buttons == null) {
                        pageUI.getAlertPresenter()?.showTitledText(
                                toastState.title, toastState.message, toastState.isCancelable
                        )
                    } else {
                        pageUI.getAlertPresenter()?.showAlert(
                                toastState.title, toastState.message,
                                toastState.buttons, toastState.buttonActions, toastState.isCancelable
                        )
                    }
                }
            }
        }
    }

    private class LoadingObserver(
        private val pageUI: PageHost
    ) : Observer<LoadState?> {
        override fun onChanged(loadState: LoadState?) {
            if (loadState == null || pageUI.getProgressController() == null) {
                return
            }
            // A true isShow shows progress of the state's type. A false isShow calls show() with
            // no argument, not a hide call.
            if (loadState.isShow) {
                pageUI.getProgressController()?.showProgress(
                        loadState.type
                )
            } else {
                pageUI.getProgressController()?.show()
            }
        }
    }

    private class ProgressObserver(
        private val pageUI: PageHost
    ) : Observer<Boolean?> {
        override fun onChanged(progressState: Boolean?) {
            if (progressState == null || pageUI.getPageCallback() == null) {
                return
            }
            // true maps to onRetry and false maps to onComplete; null is ignored.
            if (progressState) {
                pageUI.getPageCallback()?.onRetry()
            } else {
                pageUI.getPageCallback()?.onComplete()
            }
        }
    }

    private class FinishObserver(
        private val pageUI: PageHost
    ) : Observer<Boolean?> {
        override fun onChanged(finish: Boolean?) {
            // Only true refreshes the page; false and null do nothing. No helper is checked
            // because refreshPage is called on the host itself.
            if (finish != null && finish) {
                pageUI.refreshPage()
            }
        }
    }
}
