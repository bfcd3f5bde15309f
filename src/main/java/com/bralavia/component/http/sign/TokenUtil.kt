/*
 * Random and derived identifiers for Signer, all drawn from one shared SecureRandom. generateCode
 * returns the configured appId or builds a numeric code from a random date, random digits and the
 * device IPv4 address. combineDigits mixes alternate digits of a timestamp and a digit string into
 * a request id.
 */
package com.bralavia.component.http.sign

import com.miretor.stl.util.NetworkUtils
import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.config.HttpConfig
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

object TokenUtil {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random: Random = SecureRandom()

    fun randomString(): String {
        // nextInt(32) % 25 is 0..24, so lengths run 8..32. Draws 25..31 wrap to 0..6, which makes
        // lengths 8..14 twice as likely.
        val lengthInt = random.nextInt(32) % 25 + 8
        val r = random
        val sb = StringBuffer()
        for (i in 0 until lengthInt) {
            val number = r.nextInt(CHARS.length)
            sb.append(CHARS[number])
        }
        return sb.toString()
    }

    fun generateCode(): String {
        val appId = HttpConfig.getInstance().appId
        if (StringUtils.isNotEmpty(appId)) {
            return appId!!
        }
        // Fallback code: a yyyyMMddHHmm date, 3 random digits, the IP as an 11-digit number, then
        // 6 more random digits.
        val date = randomDate("2000-01-01 00:00", "2018-12-30 23:59")
        val randomDigits = randomDigits(3)
        val ip = NetworkUtils.getIPAddress()
        val ipNum = normalizePhone(ipToLong(ip).toString())
        val randomDigits1 = randomDigits(6)
        return String.format("%s%s%s%s", date, randomDigits, ipNum, randomDigits1)
    }

    /**
     * Pads with leading zeros or cuts to exactly 11 chars, e.g. the 10-digit 3232235777 becomes
     * 03232235777.
     */
    private fun normalizePhone(phone: String?): String {
        var phone: String = phone ?: ""
        phone = if (phone == null) "" else phone
        if (phone.length == 11) return phone
        if (phone.length > 11) {
            return phone.substring(0, 11)
        } else {
            for (i in 0..10) {
                if (phone.length == 11) {
                    break
                }
                phone = String.format("0%s", phone)
            }
        }
        return phone
    }

    private fun ipToLong(ip: String): Long {
        if (StringUtils.isEmpty(ip)) {
            return 0L
        }
        val ipNum = ip.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        if (ipNum.size != 4) {
            return 0L
        }
        val intIP = longArrayOf(ipNum[0].toLong(), ipNum[1].toLong(), ipNum[2].toLong(), ipNum[3].toLong())
        return intIP[0].shl(24) + intIP[1].shl(16) +
                intIP[2].shl(8) +
                intIP[3]
    }

    /**
     * The parity of s's last digit picks the positions to keep. If it is odd, even-index chars of
     * s and odd-index digits of time are kept; if even, the reverse. The two numbers are added,
     * e.g. s="123" and time=1700 give 13 + 70 = 83.
     */
    fun combineDigits(time: Long, s: String): String {
        val p = s.substring(s.length - 1)
        val endNum = p.toInt()
        val isIntTime = endNum % 2 != 0
        val sb = StringBuilder()
        for (j in 0 until s.length) {
            if (j % 2 == 0) {
                if (isIntTime) {
                    sb.append(s[j])
                }
            } else {
                if (!isIntTime) {
                    sb.append(s[j])
                }
            }
        }
        val intDigits = splitDigits(time, !isIntTime).toLong()
        val stringDigits = sb.toString().toLong()
        return (intDigits + stringDigits).toString()
    }

    /**
     * true keeps even-index digits and false keeps odd-index ones, e.g. 1700 gives 10 or 70.
     */
    fun splitDigits(time: Long, isIntTime: Boolean): Int {
        val sb = StringBuilder()
        val timeStr = time.toString()
        for (i in 0 until timeStr.length) {
            if (i % 2 == 0) {
                if (isIntTime) sb.append(timeStr[i])
            } else {
                if (!isIntTime) sb.append(timeStr[i])
            }
        }
        return sb.toString().toInt()
    }

    private fun randomDate(beginDate: String, endDate: String): String? {
        try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
            val start = format.parse(beginDate)
            val end = format.parse(endDate)

            if (start.time >= end.time) return null
            //生成随机日期
            val date = randomLong(start.time, end.time)
            //得到日期
            return format.format(date).replace("-", "").replace(":", "").replace(" ", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Returns a value strictly between begin and end, drawing again by recursion when the result
     * lands on an endpoint.
     */
    private fun randomLong(begin: Long, end: Long): Long {
        val rand = random.nextDouble()
        val diff = end - begin
        val r = (rand * diff).toLong()
        val date3: Long = begin + r
        if (date3 == begin || date3 == end) return randomLong(begin, end)
        return date3
    }

    fun randomDigits(length: Int): String {
        val sb = StringBuilder()
        val r = random
        for (i in 0 until length) {
            sb.append(r.nextInt(10).toString() + "")
        }
        return sb.toString()
    }

    /**
     * Inclusive range [min, max]; needs max >= min, or nextInt throws.
     */
    fun randomInt(max: Int, min: Int): Int {
        return random.nextInt(max - min + 1) + min
    }

}
