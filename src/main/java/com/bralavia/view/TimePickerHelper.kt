/*
 * Opens wheel-style date picker dialogs from the pickerview library, with the same colors, sizes
 * and no dismissal by outside taps. One method picks a year and month from a fixed start up to the
 * present, and the other picks a full date within a window around the current year and shows a
 * caller-supplied title. The chosen date goes to the given OnTimeSelectListener.
 */
package com.bralavia.view

import android.content.Context
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.miretor.stl.util.UICompatUtils
import com.bralavia.union.base.R

import java.util.Calendar
import java.util.Date

import kotlin.jvm.JvmStatic

object TimePickerHelper {

    /**
     * The six flags in setType are year, month, day, hour, minute and second, so this dialog shows
     * only year and month, with empty unit labels.
     */
    @JvmStatic fun showTimePicker(context: Context, selectDate: Date, timeSelectListener: OnTimeSelectListener) {
        val selectedDate = Calendar.getInstance()

        val startDate = Calendar.getInstance()

        val endDate = Calendar.getInstance()


        selectedDate.time = selectDate
        // Calendar.set(year, month, day) with zero-based months, so the earliest date is the first
        // of January 2019.
        startDate[2019, 0] = 1
        // The range ends now, so months after the current one cannot be picked.
        endDate.time = Date()

        TimePickerBuilder(context, timeSelectListener)
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(false)
                .setSubmitColor(UICompatUtils.getColor(context, R.color.color_01))
                .setCancelColor(UICompatUtils.getColor(context, R.color.color_01))
                .setTitleBgColor(UICompatUtils.getColor(context, R.color.color_white))
                .setBgColor(UICompatUtils.getColor(context, R.color.color_white))
                .setDividerColor(UICompatUtils.getColor(context, R.color.color_10))
                .setTextColorCenter(UICompatUtils.getColor(context, R.color.color_07))
                .setTextColorOut(UICompatUtils.getColor(context, R.color.color_09))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setItemVisibleCount(3)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .build()
                .show()
    }




    /**
     * Shows year, month and day wheels labelled with the unit characters. The title may be null.
     */
    @JvmStatic fun showTimePickerWithTitle(context: Context, title: String?, selectDate: Date, timeSelectListener: OnTimeSelectListener) {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        selectedDate.time = selectDate
        // If the current year is Y, the range runs from January 1 of Y−1 to December 31 of Y+1,
        // month index 11 being December.
        startDate[currentYear() - 1, 0] = 1
        endDate[currentYear() + 1, 11] = 31

        TimePickerBuilder(context, timeSelectListener)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setContentTextSize(18)
                .setTitleText(title)
                .setTitleSize(16)
                .setOutSideCancelable(false)
                .setSubmitColor(UICompatUtils.getColor(context, R.color.color_01))
                .setCancelColor(UICompatUtils.getColor(context, R.color.color_01))
                .setTitleBgColor(UICompatUtils.getColor(context, R.color.color_white))
                .setBgColor(UICompatUtils.getColor(context, R.color.color_white))
                .setDividerColor(UICompatUtils.getColor(context, R.color.color_10))
                .setTextColorCenter(UICompatUtils.getColor(context, R.color.color_07))
                .setTextColorOut(UICompatUtils.getColor(context, R.color.color_09))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setItemVisibleCount(3)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .build()
                .show()
    }

    /**
     * Each call reads a fresh Calendar in the default time zone and locale.
     */
    private fun currentYear(): Int {
        return Calendar.getInstance()[Calendar.YEAR]
    }

    private fun currentMonth(): Int {
        // Calendar months are zero-based, so this returns 0 for January through 11 for December.
        return Calendar.getInstance()[Calendar.MONTH]
    }

    private fun currentDay(): Int {
        // Calendar.DATE is the day of the month, starting at 1.
        return Calendar.getInstance()[Calendar.DATE]
    }
}
