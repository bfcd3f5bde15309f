/*
 * Limits input to unsigned decimal numbers with at most decimalPlaces digits after the point.
 * DigitsKeyListener first cleans the inserted text. A lone leading point then becomes "0.", and a
 * field holding just "0" accepts only a point. Digits after an existing or inserted point are
 * capped.
 */
package com.bralavia.component.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener

class DecimalInputFilter : DigitsKeyListener(false, true) {


    /**
     * 小数点位数
     */
    private var decimalPlaces = 2


    fun setDecimalPlaces(decimalPlaces: Int): DecimalInputFilter {
        this.decimalPlaces = decimalPlaces
        return this
    }

    override fun filter(
        source_: CharSequence, start_: Int, end_: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence {
        var source1 = source_
        var start1 = start_
        var end1 = end_

        //原始内容过滤
        val out = super.filter(source1, start1, end1, dest, dstart, dend)
        if (out != null) {
            source1 = out
            start1 = 0
            end1 = out.length
        }

        //计算过滤后的长度
        val len = end1 - start1

        //如果退格 长度为0 返回原长度
        if (len == 0) {
            return source1
        }
        //如果只输入了一个".",并且是首位则补零
        if (source1.toString() == "." && dstart == 0) {
            return "0."
        }
        //输入过程中0叠加
        if (source1.toString() != "." && dest.toString() == "0") {
            return ""
        }

        val dlen = dest.length

        //遍历查找点的位置
        var i = 0
        // Finds a point before the cursor and counts every digit after it. Take dest "1.2", 2
        // places, and one digit typed at the end: i becomes 2, so 3 - 2 + 1 = 2 and the digit is
        // kept. With dest "1.23" the count is 3, so the digit is rejected.
        while (i < dstart) {
            if (dest[i] == '.') {
                i++
                return if (dlen - i + len > decimalPlaces) {
                    ""
                } else {
                    SpannableStringBuilder(source1, start1, end1)
                }
            }
            i++
        }

        i = start1
        while (i < end1) {
            if (source1[i] == '.') {
                i++
                // If the source contains a decimal point, we do not
                // need to worry about the dest, we can stop here.
                if (dlen - dend + (end1 - i) > decimalPlaces) {
                    return ""
                }
                break
            }
            i++
        }

        return SpannableStringBuilder(source1, start1, end1)
    }

}
