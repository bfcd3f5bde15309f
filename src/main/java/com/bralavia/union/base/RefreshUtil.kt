/*
 * Turns a timestamp into a Chinese relative label and builds the "refresh_" cache keys used by
 * RefreshCache. format places the date against midnight today and midnight yesterday. It picks a
 * fixed label, a minute count, a yesterday prefix, or a full month and day. Each branch ends with
 * formatClock, which the caller feeds with pre-computed zero-pad strings.
 */
package com.bralavia.union.base

import java.util.Calendar
import java.util.Date

object RefreshUtil {

        private const val PREFIX = "refresh_"

        fun format(date: Date?): String? {
                if (date == null) {
                        return null
                }

                // Hour, minute and second are set to zero, so this is midnight today; yesterday
                // below is the same moment one day earlier.
                val today = Calendar.getInstance()
                today.set(Calendar.HOUR_OF_DAY, 0)
                today.set(Calendar.MINUTE, 0)
                today.set(Calendar.SECOND, 0)

                val yesterday = Calendar.getInstance()
                yesterday.add(Calendar.DATE, -1)
                yesterday.set(Calendar.HOUR_OF_DAY, 0)
                yesterday.set(Calendar.MINUTE, 0)
                yesterday.set(Calendar.SECOND, 0)

                val c = Calendar.getInstance()
                c.time = date

                val month = c.get(Calendar.MONTH)
                val day = c.get(Calendar.DAY_OF_MONTH)
                val hour = c.get(Calendar.HOUR_OF_DAY)
                val minute = c.get(Calendar.MINUTE)
                val second = c.get(Calendar.SECOND)

                // Each pad is "0" for values below 10, so 7 becomes "07" once joined.
                val hourPad = if (hour < 10) "0" else ""
                val minutePad = if (minute < 10) "0" else ""
                val secPad = if (second < 10) "0" else ""

                // A date after midnight today uses elapsed time. Under 60000 ms, which includes a
                // date in the future because its duration is negative, it returns the fixed label.
                // Under 3600000 ms it returns whole minutes, so 150000 ms gives "2分钟前". Any other
                // time today gives the clock alone.
                if (c.after(today)) {
                        val current = Date()
                        val dur = current.time - c.time.time
                        if (dur < 60000L) {
                                return "刚刚"
                        } else if (dur < 3600000L) {
                                return (dur / 1000 / 60).toString() + "分钟前"
                        }
                        return formatClock(hour, hourPad, minutePad, minute, second, secPad)
                } else if (c.before(today) && c.after(yesterday)) {
                        return "昨天 " + formatClock(hour, hourPad, minutePad, minute, second, secPad)
                }

                // The year is added only when it differs from the current year. The month is
                // Calendar's zero-based value plus 1, so 5 March 2023 at 08:07:09, viewed in 2024,
                // gives "2023年 3月5日 08:07:09".
                val sb = StringBuilder()
                if (c.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
                        sb.append(c.get(Calendar.YEAR)).append('年').append(' ')
                }
                return sb.append((month + 1)).append('月')
                        .append(day).append('日')
                        .append(' ')
                        .append(formatClock(hour, hourPad, minutePad, minute, second, secPad)).toString()
        }

        /**
         * Every branch builds hour:minute. Only hours below 12 use hourPad, since later hours
         * already have two digits. For example, 9, "0", "0", 5, 3, "0" gives "09:05:03". A
         * negative second returns hours and minutes only.
         */
        fun formatClock(hour: Int, hourPad: String, minutePad: String, minute: Int, second: Int, secondPad: String): String {
                val result: String
                if (hour < 6) {
                        result = hourPad + hour + ":" + minutePad + minute
                } else if (hour < 12) {
                        result = hourPad + hour + ":" + minutePad + minute
                } else if (hour < 13) {
                        result = "" + hour + ":" + minutePad + minute
                } else if (hour < 19) {
                        result = "" + hour + ":" + minutePad + minute
                } else {
                        result = "" + hour + ":" + minutePad + minute
                }

                if (second in 0..9) {
                        return result + ":" + secondPad + second
                } else if (second >= 10) {
                        return result + ":" + second
                }
                return result
        }

        /**
         * Shared by RefreshCache's init and resetTime, so both resolve "home" to the same
         * "refresh_home" key.
         */
        fun cacheKey(key: String) = PREFIX + key
}
