package com.bralavia.view

import android.content.Context
import com.bigkoo.pickerview.b.b
import com.bigkoo.pickerview.d.g
import com.miretor.stl.util.UICompatUtils
import com.bralavia.union.base.R

import java.util.Calendar
import java.util.Date

import kotlin.jvm.JvmStatic

object TimePickerHelper {

    @JvmStatic fun showTimePicker(context: Context, selectDate: Date, timeSelectListener: g) {
        val selectedDate = Calendar.getInstance()

        val startDate = Calendar.getInstance()

        val endDate = Calendar.getInstance()


        // setTime only reads the Date, so later changes to this Calendar leave the caller's object
        // untouched.
        selectedDate.time = selectDate
        // Indexed assignment calls Calendar.set(year, month, day). Months are zero-based, so 0 is
        // January. Hour, minute and second keep the current time of day.
        startDate[2019, 0] = 1
        // The upper bound is the current moment, so later months cannot be picked.
        endDate.time = Date()

        b(context, timeSelectListener)
                .a(booleanArrayOf(true, true, false, false, false, false))
                .i(18)
                .h(20)
                .d(false)
                .b(UICompatUtils.getColor(context, R.color.color_01))
                .c(UICompatUtils.getColor(context, R.color.color_01))
                .e(UICompatUtils.getColor(context, R.color.color_white))
                .d(UICompatUtils.getColor(context, R.color.color_white))
                .k(UICompatUtils.getColor(context, R.color.color_10))
                .n(UICompatUtils.getColor(context, R.color.color_07))
                .o(UICompatUtils.getColor(context, R.color.color_09))
                .a(selectedDate)
                .a(startDate, endDate)
                .j(3)
                .a("", "", "", "", "", "")
                .f(false)
                .a()
                .d()
    }




    @JvmStatic fun showTimePickerWithTitle(context: Context, title: String?, selectDate: Date, timeSelectListener: g) {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        selectedDate.time = selectDate
        // With current year Y, the range runs from January 1 of Y-1 to December 31 (month 11) of
        // Y+1, which covers three calendar years.
        startDate[currentYear() - 1, 0] = 1
        endDate[currentYear() + 1, 11] = 31

        b(context, timeSelectListener)
                .a(booleanArrayOf(true, true, true, false, false, false))
                .i(18)
                .c(title)
                .h(16)
                .d(false)
                .b(UICompatUtils.getColor(context, R.color.color_01))
                .c(UICompatUtils.getColor(context, R.color.color_01))
                .e(UICompatUtils.getColor(context, R.color.color_white))
                .d(UICompatUtils.getColor(context, R.color.color_white))
                .k(UICompatUtils.getColor(context, R.color.color_10))
                .n(UICompatUtils.getColor(context, R.color.color_07))
                .o(UICompatUtils.getColor(context, R.color.color_09))
                .a(selectedDate)
                .a(startDate, endDate)
                .j(3)
                .a("年", "月", "日", "", "", "")
                .f(false)
                .a()
                .d()
    }

    /**
     * Each call reads the clock again, so two calls are not guaranteed to return the same year.
     */
    private fun currentYear(): Int {
        return Calendar.getInstance()[Calendar.YEAR]
    }

    private fun currentMonth(): Int {
        return Calendar.getInstance()[Calendar.MONTH]
    }

    private fun currentDay(): Int {
        return Calendar.getInstance()[Calendar.DATE]
    }
}
