/*
 * Reads and writes plain text through the system ClipboardManager. getText reads the first clip
 * item, and setText forwards to copyText, which replaces the primary clip. A null activity or a
 * missing service gives null on reads and false on writes.
 */
package com.miretor.stl.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 剪贴板读写（纯文本）
 */
object ClipboardUtil {

    /**
     * The text of the first clip item, or null when the clipboard is empty.
     */
    @JvmStatic
    fun getText(activity: Activity?): String? {
        val manager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return null
        val clip = manager.primaryClip ?: return null
        if (clip.itemCount == 0) {
            return null
        }
        // coerceToText turns an item that holds no text, such as a URI or an intent, into a
        // string.
        return clip.getItemAt(0).coerceToText(activity).toString()
    }

    @JvmStatic
    fun setText(activity: Activity?, text: String?): Boolean {
        if (activity == null || text == null) {
            return false
        }
        return copyText(activity, text)
    }

    @JvmStatic
    fun copyText(context: Context?, text: String?): Boolean {
        val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return false
        // "text" is the clip's label, and a null text is stored as an empty string instead of
        // being skipped.
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        return true
    }
}
