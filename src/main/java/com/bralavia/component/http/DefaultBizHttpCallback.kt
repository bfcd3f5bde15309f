/*
 * Gives BizResponseCallback a null sink, no loading view, no loading state and no custom error
 * handling, so subclasses implement only onBizData.
 */
package com.bralavia.component.http

import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.model.BizResponse

abstract class DefaultBizHttpCallback<T> : BizResponseCallback<T>(null) {
    override fun getLoadingView(): PromptMessage? {
        return null
    }

    override fun shouldShowLoading(): Boolean {
        return false
    }

    override fun handleError(code: Int, data: BizResponse<T>?): Boolean {
        return false
    }
}
