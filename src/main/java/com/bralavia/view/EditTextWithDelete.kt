/*
 * An EditText that shows a clear icon at its right edge, can regroup its text with separators, and
 * can attach a SafeKeyboard. The constructor reads XML attributes, falling back to the theme for
 * the keyboard logo and hint, picks the clear icon, and registers the view as its own focus and
 * text listener. onAttachedToWindow builds the keyboard and shows it for the configured mode.
 * Focus and text callbacks switch the icon on and off, and a touch released over the icon empties
 * the text. Grouping happens in onDraw: separators are stripped, reinserted at cumulative group
 * boundaries, and the cursor is restored.
 */
package com.bralavia.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.miretor.stl.util.StringUtils
import com.bralavia.component.base.R
import com.bralavia.view.keyboard.SafeKeyboard

open class EditTextWithDelete @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.EditTextDefaultStyle) : AppCompatEditText(context, attrs, defStyle), TextWatcher, View.OnFocusChangeListener {

    private var clearIcon: Drawable? = null
    /**
     * Written only by onFocusChange; afterTextChanged reads it so that typing changes the icon
     * only while the view has focus.
     */
    private var focused: Boolean = false

    private var keyboard: SafeKeyboard? = null
    /**
     * Custom keyboard type from XML: 0 means no SafeKeyboard, and 1, 2 and 3 choose a keyboard
     * mode in onAttachedToWindow.
     */
    private var inputType: Int = 0
    private var keyboardMode: Int = 0
    private var backgroundScrollEnabled: Boolean = false
    private var keyboardHint: String? = null

    /**
     * -1 means not set; applyAttributes then looks in the theme.
     */
    private var keyboardLogo: Int = -1

    private var focusChangeListener: FocusChangeListener? = null

    interface KeyboardStateListener {
        fun onKeyboardReady()
    }

    private var keyboardStateListener: KeyboardStateListener? = null

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A cached null counts as a miss, so the next call runs findViewById again.
     */
    open fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    private var showClearIcon = true

    /**
     * Formatted text from the last regrouping in onDraw; comparing it with the current text shows
     * whether regrouping is needed and whether only a separator was deleted.
     */
    private var lastText = ""
    /**
     * Group sizes, for example [3,4,4]; an empty array turns grouping off.
     */
    private var splitPositions = intArrayOf()
    private var splitSeparator = ""

    init {

        applyAttributes(context, attrs)
    }

    fun setKeyboardStateListener(keyboardStateListener: KeyboardStateListener) {
        this.keyboardStateListener = keyboardStateListener
    }

    open fun setShowClearIcon(showClearIcon: Boolean) {
        this.showClearIcon = showClearIcon
    }

    /**
     * 获取EditText的真实值，（因为有可能带有空格，此方法可将空格去除后返回）
     */
    val textValue: String get() {
        var v = text?.let {
            text.toString()
        } ?: ""

        v = v.replace(" ".toRegex(), "")

        return v
    }

    // Reads the max length of an existing LengthFilter by reflection
    private fun getMaxLength(): Int {
        // Int.MAX_VALUE stands for no LengthFilter found or reflection failing, and setSplitMode
        // reads it as no limit.
        var length = Int.MAX_VALUE
        try {
            for (f in this.filters) {
                val filter = f.javaClass
                if (filter.name == "android.text.InputFilter\$LengthFilter") {
                    val filters = filter.declaredFields
                    for (filterMaxField in filters) {
                        if (filterMaxField.name == "mMax") {
                            filterMaxField.isAccessible = true
                            // If several LengthFilters are present, the last one read wins.
                            length = filterMaxField.get(f) as Int
                        }
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return length
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithDelete)

            // 是否开启键盘背景的下拉收缩
            backgroundScrollEnabled = a.getBoolean(R.styleable.EditTextWithDelete_etd_backgroundScrollEnabled, true)
            // 是否开启清除图标
            showClearIcon = a.getBoolean(R.styleable.EditTextWithDelete_etd_inputShowClear, true)

            // 输入框分隔键盘类型
            val splitMode = a.getResourceId(R.styleable.EditTextWithDelete_etd_inputSplitMode, -1)
            // The resource is an int array of group sizes. The separator is always a single space,
            // which textValue also strips.
            if (splitMode != -1) {
                setSplitMode(" ", resources.getIntArray(splitMode))
            }
            // 键盘类型
            inputType = a.getInt(R.styleable.EditTextWithDelete_etd_inputKeyboardType, 0)
            // 键盘logo
            keyboardLogo = a.getResourceId(R.styleable.EditTextWithDelete_etd_keyboardLogo, -1)
            // 键盘标题
            keyboardHint = a.getString(R.styleable.EditTextWithDelete_etd_keyboardHint)

            a.recycle()
        }

        // 如果xml中没有配置键盘logo ，则从主题中读取
        if (keyboardLogo == -1) {
            keyboardLogo = getThemeResourceId(R.attr.etd_style_keyboardLogo, -1)// 键盘logo
        }

        // 如果xml中没有配置键盘标题 ，则从主题中读取
        if (StringUtils.isEmpty(keyboardHint)) {
            keyboardHint = getThemeString(R.attr.etd_style_keyboardHint, "自定义安全键盘")// 键盘标题
        }

        // Index 2 is the right drawable, so a right drawable set in XML becomes the clear icon
        // instead of the default.
        clearIcon = compoundDrawables[2]
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete_ev)
        }
        clearIcon?.run {
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // before the icon is shown.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        // Focus tracking depends on this listener. Replacing onFocusChangeListener from outside
        // stops it, while setOnNewFocusChange receives the forwarded events instead.
        onFocusChangeListener = this
        addTextChangedListener(this)
        setClearIconVisible(textValue.isNotEmpty())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (inputType > 0) {
            // Created once and reused on later attaches. The resizeContent(false) default is then
            // overridden with the inverse of backgroundScrollEnabled.
            keyboard = keyboard ?: SafeKeyboard(context).resizeContent(false).also {
                it.resizeContent(!backgroundScrollEnabled)
                if (StringUtils.isNotEmpty(keyboardHint)) {// 判断键盘标题是否为空，引用类型
                    it.setKeyBoardHint(keyboardHint!!)
                }
                if (keyboardLogo != -1) {
                    it.setKeyBoardLogo(keyboardLogo)
                }
            }

            // Other values leave keyboardMode unchanged (0 at first).
            when (inputType) {
                1 -> {
                    setInputType(InputType.TYPE_CLASS_NUMBER)
                    keyboardMode = 1
                }
                2 -> {
                    keyboardMode = 2
                }
                3 -> {
                    keyboardMode = 3
                }
            }

            keyboard?.showFor(keyboardMode, this)

            // Called only when a custom keyboard type is set and after showFor, so the listener
            // must be registered before the view is attached.
            keyboardStateListener?.let {
                it.onKeyboardReady()
            }
        }
    }

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        // Does nothing until onAttachedToWindow has created a keyboard. Hiding first makes showFor
        // bind again to this view.
        keyboard?.let {
            it.hide()
            it.showFor(keyboardMode, this)
            requestFocus()
        }
    }

    fun hideKeyboard() {
        keyboard?.hide()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (clearIcon != null && length() > 0) {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    val touchX: Int = event.x.toInt()
                    // totalPaddingRight includes the drawable and its padding. For example, with
                    // width 600, totalPaddingRight 80 and paddingRight 20, a hit needs 520 < x <
                    // 580.
                    val isInnerWidth: Boolean = (touchX > (width - totalPaddingRight)) && (touchX < (width - paddingRight))
                    clearIcon?.run {
                        val icHeight = bounds.height()
                        val touchY = event.y.toInt()
                        // The icon is vertically centred. With height 100 and icon height 40 the
                        // band is 30 < y < 70, with both ends excluded.
                        val y = (height - icHeight) / 2

                        val isInnerHeight = (touchY > y && touchY < (y + icHeight))

                        if (isInnerHeight && isInnerWidth) {
                            // The event still goes on to super, so the normal touch handling also
                            // runs.
                            setText("")
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        if (splitPositions.isEmpty() || text == null) {
            super.onDraw(canvas)
        } else {
            val currentText = text.toString()
            // setText below causes another draw, and this check stops the loop once the text
            // matches the formatted result.
            if (lastText != text!!.toString()) {
                var pos = selectionStart
                // A cursor that is not at the end is treated as an edit in the middle or a
                // deletion.
                val deleting = pos != currentText.length
                val textString = text!!.toString().replace(splitSeparator, "")
                lastText = lastText.replace(splitSeparator, "")
                // Equal stripped text means only a separator was removed. The character before the
                // cursor is then deleted too: deleting the space in "123 4567" with the cursor at
                // 4 removes the '3'.
                if (deleting && StringUtils.equals(textString, lastText)) {// 删除字符
                    text!!.delete(pos - 1, pos)
                    --pos
                }

                //去除空格
                val s = text!!.toString().replace(splitSeparator, "")
                //进行分组处理
                val numArray = accumulate(splitPositions)
                if (deleting) {
                    for (i in numArray.indices) {
                        // When text was inserted and the cursor sits just after a boundary plus
                        // the separators before it (4 or 9 for [3,7]), the cursor steps forward
                        // past the new separator.
                        if (s.length > lastText.length && pos == numArray[i] + (i + 1)) {
                            ++pos
                        }
                    }
                }

                val sb = StringBuffer()
                // A separator goes before each index that equals a cumulative boundary: "12345678"
                // with [3,7] becomes "123 4567 8".
                for (i in 0 until s.length) {
                    for (k in numArray) {
                        if (i == k) {
                            sb.append(splitSeparator)
                            break
                        }
                    }
                    sb.append(s[i])
                }
                // This fires the text watchers again, so afterTextChanged runs from inside the
                // drawing pass.
                setText(sb)
                lastText = this.text!!.toString()

                if (deleting) {
                    // The cursor is clamped because the deletion or the stepping above can push it
                    // outside the new text.
                    if (pos < 0) {
                        pos = 0
                    }
                    if (pos > this.text!!.length) {
                        pos = this.text!!.length
                    }
                    setSelection(pos)
                } else {
                    // After typing at the end, the cursor stays at the end of the formatted text.
                    setSelection(this.text!!.length)
                }
            }

            super.onDraw(canvas)
        }

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

    override fun afterTextChanged(s: Editable) {
        if (focused) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        focused = hasFocus
        if (focusChangeListener != null) {
            focusChangeListener!!.onFocusChange2(v, hasFocus)
        }
        setClearIconVisible(hasFocus && textValue.isNotEmpty())

    }

    open fun setClearIconVisible(visible: Boolean) {
        // The flag is read only here, so setShowClearIcon takes effect at the next focus or text
        // change.
        if (!showClearIcon) {
            return
        }
        // The icon also stays hidden while the view is not clickable.
        val right = if (visible && isClickable) clearIcon else null
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
    }

    private fun setSplitMode(separator: String, positions: IntArray) {
        this.splitSeparator = separator
        this.splitPositions = positions

        val maxLength = getMaxLength()
        // Each separator adds one character. For example, maxLength 11 with [3,4,4] becomes 13.
        val length = if (maxLength == Int.MAX_VALUE) maxLength else maxLength + splitPositions.size - 1
        // The whole filter array is replaced, so any other filters set earlier are dropped.
        this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    /**
     * Running prefix sums of the group sizes. An empty input gives an empty result.
     */
    private fun accumulate(groups: IntArray): IntArray {
        val result = IntArray(groups.size)
        for (i in groups.indices) {
            if (i == 0) {
                result[i] = groups[i]
            } else {
                result[i] = result[i - 1] + groups[i]
            }
        }
        return result
    }

    fun setOnNewFocusChange(onNewFocusChange: FocusChangeListener) {
        focusChangeListener = onNewFocusChange
    }

    interface FocusChangeListener {
        fun onFocusChange2(view: View, focus: Boolean)
    }

    /**
     * 从主题中获取资源id
     *
     * @param attr          属性id
     * @param defaultResult 默认资源id
     */
    private fun getThemeResourceId(attr: Int, defaultResult: Int): Int {
        // The attribute is looked up in the context theme, and defaultResult is returned when the
        // theme does not define it.
        val a = context.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            return a.getResourceId(0, defaultResult)
        } finally {
            a.recycle()
        }
    }

    private fun getThemeString(attr: Int, defaultResult: String): String {
        val a = context.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            val result = a.getString(0)
            // A missing or empty theme string falls back to defaultResult.
            return if (StringUtils.isEmpty(result)) defaultResult else result!!
        } finally {
            a.recycle()
        }
    }
}
