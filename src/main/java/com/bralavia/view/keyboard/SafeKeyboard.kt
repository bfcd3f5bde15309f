/*
 * A numeric on-screen keyboard view that adds itself to the bottom of an Activity's content frame
 * and types into whichever EditText is current. bindEditTexts turns off the system soft input on
 * each field and routes click, focus and back-key events to attach and hide. attach configures the
 * special key for the input type and animates the view in. When the entry animation ends,
 * adjustLayout either scrolls the content up by the overlap or shrinks a content view by the
 * keyboard height, and hide undoes this through restoreLayout. Each key press edits the current
 * field at its caret and then notifies the key listener; the state listener hears every show and
 * hide.
 */
package com.bralavia.view.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.miretor.stl.util.StringUtils
import com.bralavia.component.base.R

/**
 * @Describe: 自定义数字软键盘
 */
class SafeKeyboard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1)
    : LinearLayout(context, attrs, defStyle) {

    /**
     * Input-type codes for showFor and bindEditTexts; setKeyboardType maps each one to the special
     * key's label.
     */
    companion object {
        const val TYPE_NUMBER = 1
        const val TYPE_DECIMAL = 2
        const val TYPE_ID_CARD = 3
    }

    /**
     * Set only when the context is an Activity. Without it the view is never added to a window and
     * contentView stays null, so adjustLayout and restoreLayout return at once.
     */
    private var activity: Activity? = null
    private lateinit var animIn: Animation
    private lateinit var animOut: Animation

    private var decorContent: FrameLayout? = null
    private var contentView: View? = null

    private lateinit var ivClose: ImageView
    private lateinit var ivKeyboardLogo: ImageView
    private lateinit var tvKeyboardHint: TextView
    private lateinit var tvSpecialKey: TextView
    private lateinit var layoutDelete: View

    /**
     * The field that receives keys. attach replaces it, and hide does not clear it.
     */
    private var currentEditText: EditText? = null

    /**
     * Captured once, on the first global layout of contentView. Resize mode sets the content
     * height relative to this value.
     */
    private var contentOriginalHeight: Int = 0
    /**
     * Fixed at the first measured height and reused on every show.
     */
    private var keyboardHeight: Int = 0
    /**
     * Pixels the content was scrolled up in non-resize mode. It is stored even when negative, but
     * restoreLayout only undoes positive values and then resets it to 0.
     */
    private var scrollOffset: Int = 0

    private var stateListener: OnKeyboardStateListener? = null
    private var keyClickListener: OnKeyClickListener? = null

    private var resizeMode = false

    /**
     * Ten digit keys: indexes 0..8 hold "1".."9" and index 9 holds "0".
     */
    private val keyViews = arrayOfNulls<TextView>(10)

    /**
     * One handler serves close, delete, the digits and the special key. Close and delete are
     * matched by identity; for any other view, the tag is the text to insert.
     */
    private val keyClickHandler = object : OnClickListener {
        override fun onClick(v: View) {
            if (v === ivClose) hide()
            else if (v === layoutDelete) {
                if (currentEditText != null) {
                    val editable = currentEditText?.text
                    // Deletes the one character before the caret. With the caret at 0 nothing is
                    // removed, but onDelete is still called.
                    val start = currentEditText!!.selectionStart
                    if (editable != null && start > 0) {
                        editable.delete(start - 1, start)
                    }
                }
                keyClickListener?.onDelete()
            } else {
                if (currentEditText != null) {
                    // Inserts at selectionStart, so any selected text stays in place. The key
                    // listener is notified even when no field is attached.
                    val start = currentEditText!!.selectionStart
                    val editable = currentEditText!!.text
                    editable?.insert(start, v.tag.toString())
                }
                keyClickListener?.onKeyClick(v.tag.toString())
            }
        }
    }

    /**
     * Only the first measurement is kept, so later re-measures do not change the offset that
     * adjustLayout computes.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (keyboardHeight == 0) {
            keyboardHeight = measuredHeight
        }
    }

    /**
     * Both GONE and INVISIBLE count as not showing.
     */
    private val isKeyboardShowing: Boolean
        get() = visibility == View.VISIBLE

    init {
        initialize(context)
    }

    /**
     * Consumes every touch, so taps on gaps in the keyboard do not reach the views beneath it.
     */
    private object TouchConsumer : OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Layout adjustment waits until the entry animation ends, so the overlap is measured with the
     * keyboard in its final place.
     */
    private fun initialize(context: Context) {
        (context as? Activity)?.also { activity = it }
        contentOriginalHeight = 0
        keyboardHeight = 0
        scrollOffset = 0
        animIn = AnimationUtils.loadAnimation(context, R.anim.bottom_in)
        animIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                adjustLayout()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        animOut = AnimationUtils.loadAnimation(context, R.anim.bottom_out)
        inflateKeyboard(context)
    }

    /**
     * Inflates into this LinearLayout and starts GONE. With an Activity, the view is added to
     * android.R.id.content as a full-width, bottom-aligned overlay.
     */
    private fun inflateKeyboard(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_numeric_keyboard, this)
        orientation = VERTICAL
        setOnTouchListener(TouchConsumer)
        visibility = GONE
        activity?.also { act ->
            decorContent = act.window.decorView.findViewById<FrameLayout>(android.R.id.content)
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.BOTTOM
            decorContent!!.addView(this, lp)
            // The resized view is the third child of the content frame's first child. The cast
            // fails if that first child is missing or is not a ViewGroup.
            contentView = ((decorContent!!.getChildAt(0)) as ViewGroup
                    ).getChildAt(2)
            contentView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself, so the height is recorded only once, before any
                    // resize.
                    contentView!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    contentOriginalHeight = contentView!!.height
                }
            }
            )
        }
        ivKeyboardLogo = findViewById(R.id.iv_keyboard_logo)
        tvKeyboardHint = findViewById(R.id.tv_keyboard_hint)
        ivClose = findViewById(R.id.iv_numeric_keyboard_close)
        ivClose.setOnClickListener(keyClickHandler)
        // The delete key is a plain View with no tag, which is why keyClickHandler matches it by
        // identity.
        layoutDelete = findViewById<View>(R.id.layout_numeric_keyboard_key_12).apply {
            registerKey(this)
            setOnClickListener(keyClickHandler)
        }

        bindKeyViews()
    }

    private fun bindKeyViews() {
        keyViews[0] = findViewById(R.id.tv_numeric_keyboard_key_1)
        keyViews[1] = findViewById(R.id.tv_numeric_keyboard_key_2)
        keyViews[2] = findViewById(R.id.tv_numeric_keyboard_key_3)
        keyViews[3] = findViewById(R.id.tv_numeric_keyboard_key_4)
        keyViews[4] = findViewById(R.id.tv_numeric_keyboard_key_5)
        keyViews[5] = findViewById(R.id.tv_numeric_keyboard_key_6)
        keyViews[6] = findViewById(R.id.tv_numeric_keyboard_key_7)
        keyViews[7] = findViewById(R.id.tv_numeric_keyboard_key_8)
        keyViews[8] = findViewById(R.id.tv_numeric_keyboard_key_9)
        keyViews[9] = findViewById(R.id.tv_numeric_keyboard_key_11)

        val numbers = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")

        // Text and tag both get the digit; keyClickHandler inserts the tag.
        keyViews.forEachIndexed { index, keyView ->
            keyView?.apply {
                text = numbers[index]
                tag = numbers[index]
                setOnClickListener(keyClickHandler)
            }
            registerKey(keyView)
        }

        // No click listener is set here; setKeyboardType decides on every show whether the special
        // key gets one.
        tvSpecialKey = findViewById<TextView>(R.id.tv_numeric_keyboard_key_10).apply {
            registerKey(this)
        }
    }

    // Intentionally empty hook for key views.
    private fun registerKey(key: View?) {
    }


    /**
     * Shows the keyboard for a field without adding the listeners from bindEditTexts, so the
     * system keyboard is not turned off for that field.
     */
    fun showFor(type: Int, editText: EditText) {
        attach(type, editText)
    }

    /**
     * Null entries are skipped. Each other field has the system keyboard turned off, attaches on
     * click or focus gain, hides on focus loss, and hides on back while the keyboard is shown.
     */
    fun bindEditTexts(type: Int, vararg editTexts: EditText?) {
        if (editTexts.isNotEmpty()) {
            for (editText in editTexts) {
                if (editText != null) {
                    disableSystemInput(editText)
                    editText.setOnClickListener {
                        attach(type, editText)
                    }
                    // The previous focus listener is kept and called after the keyboard reacts, so
                    // earlier focus handling still runs.
                    val onFocusChangeListener = editText.onFocusChangeListener
                    editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            attach(type, editText)
                        } else {
                            hide()
                        }

                        if (onFocusChangeListener != null) {
                            onFocusChangeListener.onFocusChange(v, hasFocus)
                        }
                    }

                    // Back is consumed only while the keyboard is showing; otherwise false lets
                    // normal back handling go on.
                    editText.setOnKeyListener { v, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (isKeyboardShowing) {
                                hide()
                                return@setOnKeyListener true
                            }
                        }
                        return@setOnKeyListener false
                    }
                }
            }
        }
    }

    /**
     * Does nothing when already hidden, so onKeyboardHide fires once per show. The exit animation
     * starts before the layout is restored and the view is set to GONE.
     */
    fun hide() {
        if (isKeyboardShowing) {
            startAnimation(animOut)
            restoreLayout()
            visibility = GONE

            stateListener?.onKeyboardHide()
        }
    }

    /**
     * Returns this for chaining. True shrinks contentView and false scrolls the content. The flag
     * is read again by restoreLayout, so changing it while the keyboard is shown makes the restore
     * use the other mode.
     */
    fun resizeContent(resize: Boolean): SafeKeyboard {
        resizeMode = resize
        return this
    }

    fun setOnKeyboardStateListener(stateListener: OnKeyboardStateListener) {
        this.stateListener = stateListener
    }

    fun setOnKeyClickListener(clickListener: OnKeyClickListener) {
        this.keyClickListener = clickListener
    }

    /**
     * Tapping the field that is already shown does nothing. Switching fields first hides the
     * keyboard, which restores the layout, so the next adjustment is computed fresh for the new
     * field.
     */
    private fun attach(type: Int, editText: EditText) {
        if (editText === currentEditText && isKeyboardShowing) {
            return
        }

        // The system keyboard is closed first so the two keyboards are never open together.
        hideSystemKeyboard(activity)
        hide()

        currentEditText = editText
        setKeyboardType(type)
        startAnimation(animIn)
        visibility = View.VISIBLE

        stateListener?.onKeyboardShow()

    }

    /**
     * TYPE_NUMBER and unknown codes leave the special key blank. TYPE_DECIMAL inserts "." and
     * TYPE_ID_CARD inserts "X".
     */
    private fun setKeyboardType(type: Int) {
        var tag: String?
        var text = ""
        when (type) {
            TYPE_NUMBER -> tag = ""
            TYPE_DECIMAL -> {
                text = "."
                tag = text
            }
            TYPE_ID_CARD -> {
                text = "X"
                tag = text
            }
            else -> tag = text
        }

        tvSpecialKey.text = text
        tvSpecialKey.tag = tag
        // With an empty tag, the background and click listener are removed and the key is
        // disabled, so the blank key cannot insert anything.
        if (StringUtils.isEmpty(tag)) {
            tvSpecialKey.setBackgroundResource(0)
            tvSpecialKey.setOnClickListener(null)
            tvSpecialKey.isEnabled = false
        } else {
            tvSpecialKey.setBackgroundResource(R.drawable.selector_numeric_keyboard_key)
            tvSpecialKey.setOnClickListener(keyClickHandler)
            tvSpecialKey.isEnabled = true
        }
    }

    /**
     * Does nothing for a null or finishing Activity, or before the window has a decor view.
     */
    fun hideSystemKeyboard(activity: Activity?) {
        activity?.apply {
            if (!isFinishing) {
                window.peekDecorView()?.also {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }
            }
        }

    }

    /**
     * Non-resize example: a field at y=1500 with height 100, keyboardHeight 600 and visible bottom
     * 1920. toBottom is 2100 and overlap is 100+2100-1920=280, so the content scrolls up 280.
     */
    private fun adjustLayout() {
        if (contentView == null) return

        if (!resizeMode) {
            if (decorContent != null && currentEditText != null) {
                val r = Rect()
                decorContent?.getWindowVisibleDisplayFrame(r)
                val editLoc = IntArray(2)
                currentEditText!!.getLocationOnScreen(editLoc)
                val toBottom = editLoc[1] + keyboardHeight
                val editHeight = currentEditText!!.height
                val overlap = editHeight + toBottom - r.bottom
                scrollOffset = overlap
                if (overlap > 0) {
                    // Scrolls the content frame's first child rather than contentView, so the
                    // whole content moves together.
                    val parent = decorContent!!.getChildAt(0)
                    parent.scrollBy(0, overlap)
                }
            }

        } else {
            // Resize mode example: with an original height of 1800 and a keyboard of 600,
            // contentView becomes 1200 tall.
            val lp = contentView!!.layoutParams
            lp.height = contentOriginalHeight - keyboardHeight
            contentView!!.layoutParams = lp
        }

        val r = Rect()
        decorContent!!.getWindowVisibleDisplayFrame(r)
    }

    /**
     * Undoes adjustLayout: scrolls back by the stored positive offset, or restores the captured
     * height in resize mode.
     */
    private fun restoreLayout() {
        if (contentView == null) return

        if (!resizeMode) {
            if (decorContent != null && scrollOffset > 0) {
                val parent = decorContent!!.getChildAt(0)
                parent.scrollBy(0, -scrollOffset)
                scrollOffset = 0
            }
        } else {
            val lp = contentView!!.layoutParams
            lp.height = contentOriginalHeight
            contentView!!.layoutParams = lp
        }
    }

    /**
     * Uses setShowSoftInputOnFocus(false) by reflection on API 16 and above, and the older method
     * name on 14–15. Below 14, or if the reflection fails, it falls back to inputType TYPE_NULL.
     */
    private fun disableSystemInput(editText: EditText?) {
        if (editText == null) return

        var methodName: String? = null
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus"
        }
        if (methodName == null) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            try {
                val setShowSoftInputOnFocus = EditText::class.java.getMethod(methodName,
                    java.lang.Boolean.TYPE)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e: Exception) {
                editText.inputType = InputType.TYPE_NULL
            }
        }
    }

    /**
     * Makes the logo visible as well as setting its image.
     */
    fun setKeyBoardLogo(id: Int) {
        ivKeyboardLogo.setImageResource(id)
        ivKeyboardLogo.visibility = View.VISIBLE
    }

    fun setKeyBoardHint(hint: String) {
        tvKeyboardHint.setText(hint)
    }
}
