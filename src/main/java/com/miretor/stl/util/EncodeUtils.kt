/*
 * Encodes text for a URL query with URLEncoder in UTF-8, so a space becomes + and é becomes
 * %C3%A9.
 */
package com.miretor.stl.util

import java.net.URLEncoder

/**
 * URL 参数编码（UTF-8）
 */
object EncodeUtils {

    /**
     * "" for null input.
     */
    @JvmStatic
    fun encode(text: String?): String {
        if (text == null) {
            return ""
        }
        return URLEncoder.encode(text, "UTF-8")
    }
}
