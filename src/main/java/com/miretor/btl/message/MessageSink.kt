/*
 * Contract for a surface that shows prompt messages, status results, plain text, title and content
 * pairs, and option lists. It also sets title, layout, icon, timeout and duration, and drives a
 * start, pause, resume and finish cycle alongside dismiss, cancel, hide, reset and destroy.
 */
package com.miretor.btl.message

interface MessageSink {
    fun showMessage(message: PromptMessage)
    fun updateMessage(message: PromptMessage)
    fun setStatusCode(code: Int)
    fun dismiss()
    fun setTitle(title: String)
    fun setLayoutRes(res: Int)
    fun setIconRes(res: Int)
    fun setTimeout(timeout: Int)

    fun cancel()
    fun destroy()

    fun showResult(status: StatusInfo)
    fun showText(text: String)
    /**
     * Each Flag variant takes the same text as its plain form plus a cancelable argument.
     */
    fun showTextFlag(text: String, cancelable: Boolean)
    fun showTextPair(title: String, content: String)
    fun showTextPairFlag(title: String, content: String, cancelable: Boolean)
    /**
     * The options and values arrays are both nullable.
     */
    fun showOptions(title: String, content: String, options: Array<String>?, values: Array<String>?)
    fun showOptionsFlag(
        title: String,
        content: String,
        options: Array<String>?,
        values: Array<String>?,
        cancelable: Boolean
    )
    fun setVisible(cancelable: Boolean)
    fun reset()
    fun hide()
    fun setDuration(res: Int)
    fun start()
    fun pause()
    fun resume()
    fun finish()
}
