/*
 * Formats dates as text and parses text back, using two sets of patterns: DateFormats for request
 * and stored values, and Pattern for server times and displayed dates. Each enum builds a new
 * SimpleDateFormat on every call, so no formatter instance is shared between calls. Formatting
 * turns a null date into an empty string. On bad input, parseDate falls back to the current time
 * while parse returns null, so callers choose the failure they want.
 */
package com.miretor.stl.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期格式化与解析
 */
object TimeUtils {

    /**
     * Formats that requests and stored values use.
     */
    enum class DateFormats(val pattern: String) {
        DATE_YM("yyyy-MM"),
        DATE_DATE_FORMAT("yyyy-MM-dd");

        /**
         * A fixed locale keeps the output the same whatever the device locale is.
         */
        fun create(): SimpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
    }

    /**
     * Formats of server times and of the dates that screens show.
     */
    enum class Pattern(val pattern: String) {
        DATE_TIME("yyyy-MM-dd HH:mm:ss"),
        DISPLAY_DATE("yyyy.MM.dd");

        fun create(): SimpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
    }

    /**
     * "" for a null date.
     */
    @JvmStatic
    fun formatDate(date: Date?, format: SimpleDateFormat): String {
        return if (date == null) "" else format.format(date)
    }

    @JvmStatic
    fun formatDate(date: Date?, format: DateFormats): String {
        return formatDate(date, format.create())
    }

    /**
     * Today when [text] is empty or does not match [format], so a picker always has a date.
     */
    @JvmStatic
    fun parseDate(text: String?, format: DateFormats): Date {
        if (text.isNullOrEmpty()) {
            return Date()
        }
        return try {
            // SimpleDateFormat parses leniently and ignores text after the pattern, so a full
            // yyyy-MM-dd string read with DATE_YM gives the first day of that month.
            format.create().parse(text) ?: Date()
        } catch (e: ParseException) {
            Date()
        }
    }

    @JvmStatic
    fun format(date: Date?, pattern: Pattern): String {
        return formatDate(date, pattern.create())
    }

    /**
     * Null when [text] is empty or does not match [pattern].
     */
    @JvmStatic
    fun parse(text: String?, pattern: Pattern): Date? {
        if (text.isNullOrEmpty()) {
            return null
        }
        return try {
            pattern.create().parse(text)
        } catch (e: ParseException) {
            null
        }
    }
}
