package com.miretor.stl.util

import android.webkit.URLUtil

/**
 * 字符串工具类，所有方法都接受 null
 */
object StringUtils {

    @JvmStatic
    fun isEmpty(cs: CharSequence?): Boolean {
        return cs == null || cs.isEmpty()
    }

    @JvmStatic
    fun isNotEmpty(cs: CharSequence?): Boolean {
        return !isEmpty(cs)
    }

    @JvmStatic
    fun isEqual(a: CharSequence?, b: CharSequence?): Boolean {
        // Identity also covers both being null.
        if (a === b) {
            return true
        }
        // Different lengths rule out equality before any Strings are built.
        if (a == null || b == null || a.length != b.length) {
            return false
        }
        // Comparing as String makes a StringBuilder equal to a String with the same characters.
        return a.toString() == b.toString()
    }

    @JvmStatic
    fun isEquals(a: CharSequence?, b: CharSequence?): Boolean {
        return isEqual(a, b)
    }

    @JvmStatic
    fun equals(a: CharSequence?, b: CharSequence?): Boolean {
        return isEqual(a, b)
    }

    @JvmStatic
    fun contentEquals(a: CharSequence?, b: CharSequence?): Boolean {
        return isEqual(a, b)
    }

    /**
     * True when [str] holds [search]; false when either is null.
     */
    @JvmStatic
    fun contains(str: CharSequence?, search: CharSequence?): Boolean {
        if (str == null || search == null) {
            return false
        }
        return str.toString().contains(search.toString())
    }

    @JvmStatic
    fun startsWith(str: CharSequence?, prefix: CharSequence?): Boolean {
        if (str == null || prefix == null) {
            // Two nulls count as a match, and exactly one null does not.
            return str == null && prefix == null
        }
        return str.toString().startsWith(prefix.toString())
    }

    @JvmStatic
    fun startsWithAny(str: CharSequence?, vararg prefixes: CharSequence?): Boolean {
        // Null prefixes are skipped, so a null str never matches here, even though
        // startsWith(null, null) is true.
        return prefixes.any { it != null && startsWith(str, it) }
    }

    @JvmStatic
    fun endsWith(str: CharSequence?, suffix: CharSequence?): Boolean {
        if (str == null || suffix == null) {
            return str == null && suffix == null
        }
        return str.toString().endsWith(suffix.toString())
    }

    /**
     * -1 when either is null or [search] is not found.
     */
    @JvmStatic
    fun lastIndexOf(str: CharSequence?, search: CharSequence?): Int {
        if (str == null || search == null) {
            return -1
        }
        return str.toString().lastIndexOf(search.toString())
    }

    /**
     * The part of [str] between [start] and [end], both clamped to the string; [defaultStr] when
     * [str] is null or the range is empty.
     */
    @JvmStatic
    fun substring(str: String?, start: Int, end: Int, defaultStr: String): String {
        if (str == null) {
            return defaultStr
        }
        val from = start.coerceIn(0, str.length)
        val to = end.coerceIn(0, str.length)
        // substring("hello", -2, 3, "x") clamps to 0..3 and gives "hel", while substring("hello",
        // 4, 2, "x") gives "x".
        return if (from < to) str.substring(from, to) else defaultStr
    }

    @JvmStatic
    fun removeStart(str: String?, remove: String?): String? {
        // An empty remove leaves str as it is, and a null str comes back as null.
        if (isEmpty(str) || isEmpty(remove)) {
            return str
        }
        return if (str!!.startsWith(remove!!)) str.substring(remove.length) else str
    }

    @JvmStatic
    fun removeEnd(str: String, remove: String?): String {
        if (isEmpty(remove)) {
            return str
        }
        // removeEnd("file.txt", ".txt") gives "file".
        return if (str.endsWith(remove!!)) str.substring(0, str.length - remove.length) else str
    }

    @JvmStatic
    fun replace(text: String?, search: String?, replacement: String?): String? {
        // A null replacement returns text unchanged instead of deleting the matches.
        if (isEmpty(text) || isEmpty(search) || replacement == null) {
            return text
        }
        return text!!.replace(search!!, replacement)
    }

    /**
     * Splits on [separator]; empty pieces are dropped, and a null [str] gives an empty array.
     */
    @JvmStatic
    fun split(str: String?, separator: String?): Array<String> {
        if (str == null) {
            return arrayOf()
        }
        if (isEmpty(separator)) {
            // Without a separator the string splits on runs of whitespace, so " a  b " gives [a,
            // b].
            return str.split(Regex("\\s+")).filter { it.isNotEmpty() }.toTypedArray()
        }
        // split("a,,b,", ",") gives [a, b] because empty pieces are dropped.
        return str.split(separator!!).filter { it.isNotEmpty() }.toTypedArray()
    }

    /**
     * 0.0 when [str] is empty or not a number.
     */
    @JvmStatic
    fun toDouble(str: String?): Double {
        // Trimming first lets " 3.5 " parse as 3.5.
        return str?.trim()?.toDoubleOrNull() ?: 0.0
    }

    @JvmStatic
    fun parseDouble(str: String?): Double {
        return toDouble(str)
    }

    /**
     * 0 when [str] is empty or not a whole number.
     */
    @JvmStatic
    fun toLong(str: String?): Long {
        return str?.trim()?.toLongOrNull() ?: 0L
    }

    @JvmStatic
    fun toIntOrDefault(str: String?, defaultValue: Int): Int {
        // Anything that is not a whole number in Int range, such as "2.5" or "3000000000", gives
        // defaultValue.
        return str?.trim()?.toIntOrNull() ?: defaultValue
    }

    /**
     * True for http and https addresses.
     */
    @JvmStatic
    fun isUrl(str: String?): Boolean {
        if (isEmpty(str)) {
            return false
        }
        // Any other scheme, such as ftp or file, gives false.
        return URLUtil.isHttpUrl(str) || URLUtil.isHttpsUrl(str)
    }
}
