/*
 * Shows page messages as toasts, with resource ids turned into text through the application
 * context. Every method ends in showMessageWithDuration, which ignores its duration.
 */
package com.bralavia.component.page.message

import android.content.Context
import com.miretor.btl.page.MessageSink
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.ToastUtils

class ContextMessageLogger : MessageSink {
  private val context: Context = AppContext.getContext()

  override fun showMessageWithDuration(duration: Int, message: String) {
    ToastUtils.showToast(message)
  }

  override fun showMessageResWithDuration(duration: Int, msgId: Int) {
    showMessageWithDuration(duration, context.resources.getString(msgId))
  }

  override fun showMessageText(message: String) {
    // The -1 duration has no effect here, because the toast call drops it.
    showMessageWithDuration(-1, message)
  }

  override fun showMessageRes(msgId: Int) {
    showMessageText(context.resources.getString(msgId))
  }
}
