package com.bralavia.component.protocol.tools

import com.miretor.stl.util.thread.ThreadUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.protocol.tools.param.LoadingParam
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 显示或隐藏加载框的Handler
 */
class LoadingHandler : BizWebHandler<LoadingParam>() {

    override fun handle(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: LoadingParam?): ResultCallback {
        val host = web.hostActivity
        // A null param, or a host that is not a BasePageActivity, shows nothing but still replies
        // empty.
        if (param != null && host is BasePageActivity<*>) {
            host.getPresenter().showMessage(0, param.message ?: "")

            if (param.duration > 0) {
                // duration is in seconds, so 3 becomes a 3000 ms delay. With 0 or less, nothing is
                // scheduled and the message stays until hidden elsewhere.
                ThreadUtils.postDelayed(LoadingHideTask(host), param.duration * 1000)
            }
        }
        return replyEmpty(callBack)
    }

    private class LoadingHideTask(private val activity: BasePageActivity<*>) : Runnable {

        override fun run() {
            activity.getPresenter().hideLoading()
        }

    }


}
