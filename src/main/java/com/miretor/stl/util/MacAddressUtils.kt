/*
 * Normalizes MAC address text to upper-case with colons.
 */
package com.miretor.stl.util

import java.util.Locale

/**
 * MAC 地址格式化
 */
object MacAddressUtils {

    /**
     * Twelve hex digits, with or without separators, become "AA:BB:CC:DD:EE:FF"; anything else
     * is returned trimmed and upper-cased, and null gives "".
     */
    @JvmStatic
    fun format(mac: String?): String {
        if (mac.isNullOrEmpty()) {
            return ""
        }
        val hex = mac.filter { Character.digit(it, 16) >= 0 }.uppercase(Locale.US)
        // Every character other than ':', '-' and space must be a hex digit. So
        // "aa-bb-cc-dd-ee-ff" becomes "AA:BB:CC:DD:EE:FF", while "aabbccddeeffzz" is only
        // upper-cased.
        if (hex.length != 12 || hex.length != mac.count { it != ':' && it != '-' && it != ' ' }) {
            return mac.trim().uppercase(Locale.US)
        }
        return hex.chunked(2).joinToString(":")
    }
}
