/*
 * Collects stateless helpers for UI code: window setup, button enabling, digit grouping in edit
 * fields, string and amount formatting, screen-relative sizing, asset reading, navigation, dialing
 * and URL query parsing. The two grouping entry points read the field's text and caret, strip
 * spaces, regroup through insertSeparators and joinTrimmed, then restore the caret. Sizing helpers
 * do integer math on the ScreenUtils width and multiply before dividing.
 */
package com.bralavia.union.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.ScreenUtils
import com.miretor.stl.util.StringUtils
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.util.AppContext
import java.text.DecimalFormat
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern

/**
 * 通用工具类
 */
object CommonUtils {

    /**
     * 允许内容延伸到刘海、挖孔、小药丸区域。
     */
    fun enableCutoutMode(activity: Activity) {
        // Cutout modes exist only from API 28, so older devices keep the default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = activity.window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

            // Assigning the params back is what hands the change to the window.
            activity.window.attributes = lp
        }
    }

    /**
     * 如果输入框都有内容，则设置操作按钮可用。
     *
     * @param action 操作按钮
     * @param edits 编辑框
     */
    fun setButtonEnabledIfFilled(action: ShapeButton, vararg edits: TextView) {
        // With no edits passed, nothing is blank, so the button ends up enabled.
        action.isEnabled = !anyBlank(* edits)
    }

    /**
     * 是否有文本框为空？
     *
     * @param views 视图
     */
    private fun anyBlank(vararg views: TextView): Boolean {
        // The trim drops every char up to a space, control characters included, so a field holding
        // only spaces or tabs counts as blank.
        return views.any { TextUtils.isEmpty(it.text.toString().trim { it <= ' ' }) }
    }

    /**
     * 自动添加空格的方法
     *
     * @param editText         输入框
     * @param s                输入框的内容
     * @param count            输入的字符个数
     * @param insertPositions  插入间隔符的位置，从头数
     */
    fun formatWithSpaces(editText: EditText, s: CharSequence, count: Int, vararg insertPositions: Int) {
        // 取出原始text的长度
        val temp = editText.text.toString()
        // Length and caret are read before any setText, because setText replaces both and they are
        // needed afterwards to place the caret.
        val length = temp.length
        val selectionEnd = editText.selectionEnd

        // 对输入的内容进行格式化
        if (count > 0) {
            // A positive count is treated as an insertion; with the caret at 0 there is nothing
            // before it to regroup.
            if (selectionEnd <= 0) {
                return
            }
            // 去掉空格后重新插入
            var newText = temp.replace(" ".toRegex(), "")
            // Positions count characters of the space-free text: "123456789" with positions 4 and
            // 8 becomes "1234 5678 9".
            newText = insertSeparators(newText, * insertPositions)
            // 内容有变化才重新设置
            if (newText != editText.text.toString()) {
                editText.setText(newText)
                editText.inputType = InputType.TYPE_CLASS_NUMBER

                val length2 = editText.text.toString().length
                // This takes the shorter of the built text and the field's actual text, so
                // setSelection stays in range if the field shortened what was set.
                editText.setSelection(if (newText.length <= editText.text.toString().length) newText.length else length2)
            }
            // Typing before the end returns the caret to its old index; that index is not shifted
            // for spaces added before it.
            if (selectionEnd < length) {
                editText.setSelection(selectionEnd)
            }
        } else if (count == 0 && s.isNotEmpty()) {
            // 删除字符且光标不在首尾时才重新格式化
            if (selectionEnd < 1 || length <= selectionEnd) {
                // A deletion with the caret at the start or the end leaves the text ungrouped.
                return
            }
            // 删除时按同样的位置重新插入空格
            val newText = insertSeparators(temp.replace(" ".toRegex(), ""), *insertPositions)
            // With position 3, deleting the 3 from "123 456" gives "12 456" with the caret at 2;
            // regrouping gives "124 56", which differs, so it is set and the caret goes back to 2.
            if (newText != editText.text.toString().trim { it <= ' ' }) {
                editText.setText(newText)
            }
            editText.setSelection(selectionEnd)
        }
    }

    /**
     * 格式化
     *
     * @param editText       输入框
     * @param s             输入字符
     * @param count         输入个数
     * @param insertPosition 插入间隔符的位置，从头数，为单个数字的字符串
     */
    fun formatWithSpacesAt(
        editText: EditText,
        s: CharSequence,
        count: Int,
        insertPosition: String
    ) {
        val temp = editText.text.toString()
        val length = temp.length
        val selectionEnd = editText.selectionEnd
        // The string must parse as a whole number, or valueOf throws NumberFormatException before
        // any formatting.
        val inpo = Integer.valueOf(insertPosition)
        // 对输入的内容进行格式化
        if (count > 0) {
            if (selectionEnd <= 0) {
                return
            }
            // 去掉空格后重新插入
            val newText = temp.replace(" ".toRegex(), "")
            val modifyContent = insertSeparators(newText, inpo)
            // 内容有变化才重新设置
            if (modifyContent != editText.text.toString()) {
                editText.setText(modifyContent)
                editText.setSelection(modifyContent.length)
            }
            if (selectionEnd < length) {
                editText.setSelection(selectionEnd)
            }
        } else if (count == 0 && s.isNotEmpty()) {
            // 删除字符且光标不在首尾时才重新格式化
            if (selectionEnd < 1 || length <= selectionEnd) {
                return
            }
            val newText = temp.replace(" ".toRegex(), "")
            val modifyContent = insertSeparators(newText, inpo)
            if (modifyContent != editText.text.toString().trim { it <= ' ' }) {
                editText.setText(modifyContent)
            }
            editText.setSelection(selectionEnd)
        }
    }

    /**
     * 在特定的位置插入间隔符
     *
     * @param str              待插入的字符串
     * @param insertPositions 插入位置，表示从头数
     */
    fun insertSeparators(str: String, vararg insertPositions: Int): String {
        // Sorting lets positions arrive in any order; each one indexes str, not the output.
        insertPositions.sort()
        val results = ArrayList<String>()
        if (insertPositions.isEmpty()) {
            return str
        }
        var mLastPosition = 0
        for (position in insertPositions) {
            // A position past the end stops the split: "12345" with 3 and 7 gives "123 45".
            if (position > str.length) {
                results.add(str.substring(mLastPosition))
                return joinTrimmed(results)
            }
            results.add(str.substring(mLastPosition, position))
            mLastPosition = position
        }
        // When the last position equals the length, nothing is left to add: "1234567" with 3 and 7
        // gives "123 4567". A repeated position adds an empty piece, which puts two spaces there.
        if (insertPositions[insertPositions.size - 1] < str.length) {
            results.add(str.substring(mLastPosition))
        }
        return joinTrimmed(results)
    }

    fun <T> joinTrimmed(list: ArrayList<T>): String {
        // Each piece gets a trailing space, and trimming then drops the final one along with any
        // outer blanks.
        return removeNulls(list).joinToString("") { "$it " }.trim { it <= ' ' }
    }

    /**
     * Removes nulls from the given list itself and returns that same list; a null argument yields
     * a new empty list.
     */
    fun <T> removeNulls(list: ArrayList<T>?): ArrayList<T> {
        var resultList = list
        if (resultList == null) {
            resultList = ArrayList()
        }
        // 移除为 null 的元素
        resultList.removeAll { it == null }
        return resultList
    }

    fun nullToEmpty(orgValue: String?): String? {
        // The literal text "null" is handled like null or empty, and all three return an empty
        // string.
        return if (TextUtils.isEmpty(orgValue) || "null" == orgValue)
            ""
        else
            orgValue
    }

    /**
     * 用 `$1****$2` 替换匹配的部分
     *
     * @param value  待處理的文本
     * @return       替換后的文本
     */
    fun maskMiddle(value: String?): String {
        // Null or empty input returns before the !! is reached.
        return if (StringUtils.isEmpty(value)) {
            ""
        } else value!!.replace(AppConfig.EMPTY.toRegex(), "$1****$2")
    }

    /**
     * 删除文本中匹配的部分
     *
     * @param orgValue 原始数据
     * @return 返回删除后的字符串
     */
    fun removeMatches(orgValue: String?): String {
        return if (StringUtils.isEmpty(orgValue)) {
            ""
        } else orgValue!!.replace(AppConfig.EMPTY.toRegex(), "")
    }

    /**
     * 根据750缩放
     *
     * @param value 缩放基准
     *
     * @return 缩放后的尺寸
     */
    fun scaleToScreen(value: Int): Int {
        // Multiplying first keeps precision: 100 on a 1080-wide screen gives 100*1080/750 = 144,
        // truncated.
        return value * ScreenUtils.getScreenWidth(AppContext.getContext()) / 750
    }

    /**
     * **说明：** 列宽度计算
     *
     * @param rowCount  行数量
     * @param colWidth  列宽量
     * @param colCount  列数量
     * @return          计算出来的宽度
     */
    fun computeColumnSize(context: Context, rowCount: Int, colWidth: Int, colCount: Int): Int {
        // One unit per gap between columns comes off the width: width 1080, colWidth 1, colCount
        // 3, rowCount 1 gives (1080-2)/3 = 359. A zero rowCount or colCount throws
        // ArithmeticException.
        return colWidth * (ScreenUtils.getScreenWidth(context) - (colCount - 1)) / (rowCount * colCount)
    }

    /**
     * **说明：** 列宽度计算（屏幕宽度 - 分割线）
     *
     * @param rowCount      行数
     * @param colWidth      列宽
     * @param colCount      列数
     * @param decorateWidth 分割线宽
     * @return 计算出来的宽度
     */
    fun computeColumnSizeWithMargin(
        context: Context,
        rowCount: Int,
        colWidth: Int,
        colCount: Int,
        decorateWidth: Int
    ): Int {
        // decorateWidth also comes off once: width 1080, decorateWidth 30, other arguments as
        // above gives (1080-30-2)/3 = 349.
        return colWidth * (ScreenUtils.getScreenWidth(context) - decorateWidth - (colCount - 1)) / (rowCount * colCount)
    }

    fun readAssetText(fileName: String): String {
        return try {
            // Decodes as UTF-8, and use closes the reader; a missing asset or any read error
            // returns AppConfig.EMPTY instead of throwing.
            AppContext.getContext().assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            AppConfig.EMPTY
        }
    }

    // 打开首页指定tab
    fun openHomeTab(tabIndex: Int) {
        RouteNavigator.open("home/tab?index=$tabIndex")
    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val netStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider being on counts as enabled.
        return gpsStatus || netStatus
    }

    /**
     * 金额格式化
     */
    fun formatAmount(amount: Long): String {
        // Digits are handled as text, and the last one is dropped, not rounded: 12 gives "0.01"
        // and 123 gives "0.12".
        val curAmount = amount.toString()
        return if (amount >= 0) {
            when {
                curAmount.length <= 1 -> ""
                curAmount.length <= 2 -> "0.0" + curAmount.substring(0, 1)
                curAmount.length <= 3 -> "0." + curAmount.substring(0, 2)
                else -> String.format(
                    "",
                    curAmount.substring(0, curAmount.length - 3),
                    curAmount.substring(curAmount.length - 3, curAmount.length - 1)
                )
            }
        } else {
            // Negatives follow the same rule after the sign: -12 gives "-0.01" and -123 gives
            // "-0.12".
            when {
                curAmount.length <= 2 -> ""
                curAmount.length <= 3 -> "-0.0" + curAmount.substring(1, 2)
                curAmount.length <= 4 -> "-0." + curAmount.substring(1, 3)
                else -> String.format(
                    "",
                    curAmount.substring(0, curAmount.length - 3),
                    curAmount.substring(curAmount.length - 3, curAmount.length - 1)
                )
            }
        }
    }

    fun dialPhone(context: Context, mobile: String?) {
        if (StringUtils.isEmpty(mobile)) return // 判断手机号是否为空
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("${AppConfig.EMPTY}$mobile"))
        // NEW_TASK lets a non-activity context start the dialer; ACTION_DIAL only shows the number
        // and does not place the call.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 格式化小数点位数
     */
    fun formatDecimal(input: String): String {
        if (StringUtils.isEmpty(input)) return AppConfig.EMPTY
        // Every # is optional, so trailing zeros and grouping disappear and up to 11 fraction
        // digits remain: "3.500" gives "3.5" and "2.0" gives "2".
        val decimalFormat = DecimalFormat("###################.###########")
        return decimalFormat.format(StringUtils.toDouble(input))
    }

    /**
     * 解析url参数
     */
    fun parseUrlParams(url: String): HashMap<String, String> {
        // Only the text between the first "?" and any second one is parsed, and nothing is
        // URL-decoded.
        val paramsToken = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val hashMap = LinkedHashMap<String, String>()
        if (paramsToken.size >= 2) {
            val params = paramsToken[1].split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (param in params) {
                // "a=b=c" keeps only "b"; "a=" and "a" both give an empty value, since trailing
                // empty parts are dropped.
                val items = param.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                // An empty piece from "&&" splits to nothing and is skipped.
                if (items.isEmpty()) {
                    continue
                }

                val key = items[0]
                val value = if (items.size >= 2) items[1] else ""

                // A repeated key keeps its last value in its first position: "p?a=1&b&a=2" gives
                // a=2, b="".
                hashMap[key] = value
            }
        }
        return hashMap
    }

    /**
     * 校验格式
     */
    fun matchesFormat(value: String?): Boolean {
        // Null or empty input is rejected before the pattern is used.
        if (StringUtils.isEmpty(value)) return false
        val regex = ""
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(value!!)
        return matcher.matches()
    }
}
