/*
 * Durations in milliseconds; month is fixed at 30 days and year at 365 days, not calendar lengths.
 */
package com.bralavia.component.util.constant

/**
 * 常见的时间单位
 */
object TimeUnits {
    const val second = 1000L
    const val minute = 60000L
    const val halfHour = 1800000L
    const val hour = 3600000L
    const val halfDay = 43200000L
    const val day = 86400000L
    const val week = 604800000L
    const val month = 2592000000L
    const val year = 31536000000L
}
