/*
 * Shows a confirm-style dialog fragment whose content comes from a Builder handed over just before
 * showing. initView reads that Builder: the number of button options picks one of three button
 * stubs, the message fills the heading view, and either an adapter-backed list or the title text
 * fills the body. Every button and list click goes to the caller's ButtonOption.onClick or
 * ItemClickListener.onItemChosen, and a true return dismisses the dialog. fitsWithinLines
 * estimates wrapped line counts inside one-shot pre-draw listeners, once widths are measured, to
 * choose gravity and text styling.
 */
package com.bralavia.component.page.dialog

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.Dismissible
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.base.R
import com.bralavia.component.page.BasePageFragment
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.page.theme.PageDimens
import com.bralavia.component.util.AppContext

/**
 * The lateinit views are assigned in bindView and read in initView, so the base class has to call
 * bindView first or the first access throws.
 */
class CommonDialog : BasePageFragment<BizViewModel>(), AdapterView.OnItemClickListener {

    private lateinit var titleView: TextView
    private lateinit var singleBtnViewStub: ViewStub
    private lateinit var twoBtnViewStub: ViewStub
    private lateinit var threeBtnViewStub: ViewStub
    private lateinit var textContent: ViewStub
    private lateinit var listViewContent: ViewStub
    private lateinit var mViewLine: View

    /**
     * Both managers are fetched at the start of initView, and bindButton and fitsWithinLines read
     * them, so neither may run earlier.
     */
    private lateinit var mColorManager: PageColors
    private lateinit var mFontSizeManager: PageDimens

    /**
     * Holds the Builder itself rather than a copy of its values, so changes to the Builder after
     * create are seen by later reads such as onItemClick.
     */
    private var params: Builder? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_common
    }

    override fun bindView(rootView: View) {
        titleView = findViewById<TextView>(R.id.dialog_title)
        singleBtnViewStub = findViewById<ViewStub>(R.id.singleBtnViewStub)
        twoBtnViewStub = findViewById<ViewStub>(R.id.twoBtnViewStub)
        threeBtnViewStub = findViewById<ViewStub>(R.id.threeBtnViewStub)
        textContent = findViewById<ViewStub>(R.id.textContent)
        listViewContent = findViewById<ViewStub>(R.id.listViewContent)
        // The non-null assertion throws at bind time if the layout lacks the divider view.
        mViewLine = findViewById<View>(R.id.view_dialog_line)!!
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        mColorManager = PageColors.getInstance()
        mFontSizeManager = PageDimens.getInstance()
        // init view
        titleView.setTextColor(mColorManager.getTextPrimaryColor())
        titleView.setTextSize(mFontSizeManager.getTitleSize().toFloat())
        mViewLine.setBackgroundColor(mColorManager.getDividerColor())

        // params is assigned only by Builder.create, before the dialog is shown. Every access
        // below depends on that. A recreated dialog has no params and is closed.
        if (params == null) {
            dismiss()
            return
        }
        // The button count picks the stub: one, two or three options each inflate their own
        // layout, and four or more match no branch, so no button row is inflated; null or empty
        // uses the default branch below.
        val options = params!!.buttons
        if (null != options && options.isNotEmpty()) {
            if (options.size == 1) {
                val option = options[0]
                val button: ShapeButton = singleBtnViewStub.inflate().findViewById(R.id.dialog_btn)
                // A lone option gets the accent colour unless its textColor overrides it.
                bindButton(option, mColorManager.getAccentColor(), button)
                button.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        // The option decides whether to close; returning false keeps the dialog
                        // open, for example so the caller can reject the click.
                        if (option.onClick(this@CommonDialog)) {
                            dismiss()
                        }
                    }
                })
            } else if (options.size == 2) {
                val view: View = twoBtnViewStub.inflate()
                val leftOption = options[0]
                val leftButton: ShapeButton = view.findViewById(R.id.dialog_btn_left)
                // In multi-button rows the rightmost button gets the accent colour and the others
                // the secondary text colour, each unless its option supplies its own colour.
                bindButton(leftOption, mColorManager.getTextSecondaryColor(), leftButton)
                leftButton.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        if (leftOption.onClick(this@CommonDialog)) {
                            dismiss()
                        }
                    }
                })

                val rightOption = options[1]
                val rightButton: ShapeButton = view.findViewById(R.id.dialog_btn_right)
                bindButton(rightOption, mColorManager.getAccentColor(), rightButton)
                rightButton.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        if (rightOption.onClick(this@CommonDialog)) {
                            dismiss()
                        }
                    }
                })
            } else if (options.size == 3) {
                val view: View = threeBtnViewStub.inflate()
                val leftOption = options[0]
                val leftButton: ShapeButton = view.findViewById(R.id.dialog_btn_left)
                bindButton(leftOption, mColorManager.getTextSecondaryColor(), leftButton)
                leftButton.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        if (leftOption.onClick(this@CommonDialog)) {
                            dismiss()
                        }
                    }
                })

                val centerOption = options[1]
                val centerButton: ShapeButton = view.findViewById(R.id.dialog_btn_center)
                bindButton(centerOption, mColorManager.getTextSecondaryColor(), centerButton)
                centerButton.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        if (centerOption.onClick(this@CommonDialog)) {
                            dismiss()
                        }
                    }
                })
                val rightOption = options[2]
                val rightButton: ShapeButton = view.findViewById(R.id.dialog_btn_right)
                bindButton(rightOption, mColorManager.getAccentColor(), rightButton)
                rightButton.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        if (rightOption.onClick(this@CommonDialog)) {
                            dismiss()
                        }
                    }
                })
            }
        } else { // use default
            // With no options a single button is built directly, without bindButton, and it always
            // dismisses without calling back to the caller.
            val button: ShapeButton = singleBtnViewStub.inflate().findViewById(R.id.dialog_btn)
            button.text = "确定"
            button.setTextColor(mColorManager.getAccentColor())
            button.setTextSize(mFontSizeManager.getTitleSize().toFloat())
            button.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    dismiss()
                }
            })
        }

        // The message, not the title, drives the heading view; a null or empty message hides it
        // entirely.
        if (!TextUtils.isEmpty(params!!.message)) {
            titleView.visibility = View.VISIBLE
            // 检查行数（仅一行时居中显示）

            titleView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    titleView.viewTreeObserver.removeOnPreDrawListener(this)
                    if (titleView.lineCount == 1) {
                        titleView.gravity = Gravity.CENTER
                    } else {
                        titleView.gravity = Gravity.NO_GRAVITY
                    }
                    return false
                }
            })

            // The text is set after the listener is registered, which is fine because the listener
            // only fires before the next draw, when this text is already laid out.
            titleView.text = HtmlText.linkify(params!!.message)
        } else {
            titleView.visibility = View.GONE
        }

        // The adapter takes precedence: when both an adapter and a title are set, only the list is
        // shown and the title is ignored.
        if (null != params!!.adapter) {
            val listView: ListView = listViewContent.inflate().findViewById(R.id.listView)
            listView.adapter = params!!.adapter
            if (null != params!!.itemClickListener) {
                // The fragment itself is the listener so onItemClick can forward to the Builder's
                // ItemClickListener; with no listener, taps do nothing.
                listView.onItemClickListener = this
            }
        } else if (null != params!!.title) {
            val contentView: TextView = textContent.inflate().findViewById(R.id.textView)
            contentView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    contentView.viewTreeObserver.removeOnPreDrawListener(this)
                    // A title that fits one line is fully centred; otherwise the Builder's gravity
                    // is OR-ed with vertical centring, and with the default gravity of 0 only
                    // vertical centring applies.
                    if (fitsWithinLines(contentView, params!!.title!!.toString(), 1)) {
                        contentView.gravity = Gravity.CENTER
                    } else {
                        contentView.gravity = Gravity.CENTER_VERTICAL or params!!.gravity
                    }

                    // 没有 message 时，两行以内按主标题样式显示
                    if (TextUtils.isEmpty(params!!.message)) {
                        if (fitsWithinLines(contentView, params!!.title!!.toString(), 2)) {
                            contentView.setTextSize(mFontSizeManager.getTitleSize().toFloat())
                            contentView.setTextColor(mColorManager.getTextPrimaryColor())
                            contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        } else {
                            contentView.setTextSize(mFontSizeManager.getSubtitleSize().toFloat())
                            contentView.setTextColor(mColorManager.getTextSecondaryColor())
                            contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        }
                    }

                    return false
                }
            })

            contentView.text = HtmlText.linkify(params!!.title!!.toString())
            contentView.movementMethod = LinkMovementMethod.getInstance()
            // These starting styles hold until the pre-draw listener runs, and they are also the
            // size that fitsWithinLines saves and restores.
            contentView.setTextSize(mFontSizeManager.getSubtitleSize().toFloat())
            contentView.setTextColor(mColorManager.getTextSecondaryColor())
        }
    }

    // 根据文字宽度判断文本是否不超过指定行数
    private fun fitsWithinLines(v: TextView, fullText: String, maxLines: Int): Boolean {
        // Size is read in pixels so the restore at the end can use COMPLEX_UNIT_PX and return the
        // exact original value.
        val gravity = v.gravity
        val size = v.textSize

        val contentView = v
        contentView.gravity = Gravity.LEFT
        contentView.setTextSize(mFontSizeManager.getSubtitleSize().toFloat())
        // This pixel size from the dimension resource is the one the paint measures with, whatever
        // size the view ends up drawn at.
        contentView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                R.dimen.size_font_16
            ).toFloat()
        )

        val paint = contentView.paint
        // measuredWidth is only known after measurement, which is why this is called from pre-draw
        // listeners.
        var availablePixels =
            contentView.measuredWidth - contentView.paddingLeft - contentView.paddingRight
        var current = 0
        // Trailing empty chunks are dropped, so a final newline adds no line, while an empty chunk
        // in the middle measures 0 and still counts as one line.
        val lines = fullText.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (chunk in lines) {
            val width = paint.measureText(chunk)
            if (width <= availablePixels) {
                current += 1
            } else {
                current += (width / availablePixels).toInt()
                if (width % availablePixels > 0) current += 1
            }
        }

        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        v.gravity = gravity
        return current <= maxLines
    }

    /**
     * A textColor of -1 means no colour was chosen, so the position-based default passed by
     * initView is used instead.
     */
    private fun bindButton(option: ButtonOption, defaultColor: Int, button: ShapeButton) {
        button.text = HtmlText.linkify(option.text)
        button.setTextSize(mFontSizeManager.getTitleSize().toFloat())
        if (option.textColor != -1) {
            button.setTextColor(option.textColor)
        } else {
            button.setTextColor(defaultColor)
        }
    }

    /**
     * Only wired up when an ItemClickListener exists; a true result from onItemChosen closes the
     * dialog, and false keeps it open for further picks.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (null != params!!.itemClickListener) {
            val listener = params!!.itemClickListener!!
            if (listener.onItemChosen(this, parent, position)) {
                dismiss()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Taps outside never close the dialog, whatever was passed to withCancelable; that flag
        // only feeds isCancelable in create.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onInitPage() {

    }

    interface ItemClickListener {
        /**
         * @return true to dismiss the dialog, false otherwise
         */
        fun onItemChosen(dialog: Dismissible, parent: AdapterView<*>, position: Int): Boolean
    }

    interface DismissListener {
        fun onDismiss(dialog: DialogInterface)
    }

    /**
     * onClick returns whether the dialog should close after the click, and textColor uses -1 for
     * no colour chosen.
     */
    interface ButtonOption {
        val text: String

        fun onClick(dialog: Dismissible): Boolean

        @get:ColorInt
        val textColor: Int

        // 暂时不做用途
        val isDismissOnClick: Boolean
    }

    /**
     * The base onClick always returns true, so a plain TextButton just closes the dialog;
     * subclasses override it to act on the click or to keep the dialog open.
     */
    open class TextButton : ButtonOption {
        final override var text: String

        @ColorInt
        final override var textColor: Int

        /**
         * Resolves the string from the application context at construction, so the label is fixed
         * from then on.
         */
        constructor(@StringRes textId: Int) {
            textColor = -1
            this.text = AppContext.getContext().getString(textId)
        }

        constructor(text: String) {
            textColor = -1
            this.text = text
        }

        /**
         * textColor is first given the -1 default and then overwritten with the caller's colour.
         */
        constructor(text: String, @ColorInt color: Int) {
            textColor = -1
            this.text = text
            textColor = color
        }

        override fun onClick(dialog: Dismissible): Boolean {
            return true
        }

        override val isDismissOnClick: Boolean
            get() = false
    }

    /**
     * A fixed label that always dismisses; it is open so callers can override onClick for the
     * confirm action.
     */
    open class PositiveButton : TextButton {
        constructor() : super("确定")

        constructor(@ColorInt textColor: Int) : super("确定", textColor)

        override fun onClick(dialog: Dismissible): Boolean {
            return true
        }
    }

    /**
     * The cancel counterpart to PositiveButton, likewise closing on click unless a subclass
     * overrides onClick.
     */
    open class NegativeButton : TextButton {
        constructor() : super("取消")

        constructor(@ColorInt textColor: Int) : super("取消", textColor)

        override fun onClick(dialog: Dismissible): Boolean {
            return true
        }
    }

    /**
     * 使用builder创建dialog
     */
    class Builder internal constructor(private val mActivity: FragmentActivity) {
        var title: CharSequence? = null
        /**
         * Shown in the heading view above the body, while title becomes the body text.
         */
        var message: String? = null
        /**
         * Only applied when the title needs more than one line, and then combined with vertical
         * centring.
         */
        var gravity = 0
        /**
         * Stores the vararg array as passed; its length selects the button layout in initView.
         */
        var buttons: Array<out ButtonOption>? = null
        var adapter: BaseAdapter? = null
        var itemClickListener: ItemClickListener? = null
        private var cancelable = true

        fun withTitle(content: CharSequence): Builder {
            title = content
            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        /**
         * Sets the adapter and its click listener together, so a list built here always has a
         * listener.
         */
        fun withAdapter(adapter: BaseAdapter, onItemClickListener: ItemClickListener): Builder {
            this.adapter = adapter
            this.itemClickListener = onItemClickListener
            return this
        }

        fun withMessage(spanned: String): Builder {
            message = spanned
            return this
        }

        fun withMessageRes(@StringRes resId: Int): Builder {
            message = mActivity.getString(resId)
            return this
        }

        fun withGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun withButtons(vararg btns: ButtonOption): Builder {
            this.buttons = btns
            return this
        }

        /**
         * params is assigned before showIn so view setup can read it. Every dialog made
         * here uses the same DEFAULT_TAG.
         */
        fun create(): CommonDialog {
            // The dialog is shown as soon as it is created; callers keep the returned instance
            // only to dismiss it or inspect it.
            val dialog = CommonDialog()
            dialog.params = this
            dialog.showIn(mActivity, DEFAULT_TAG)
            // Defaults to true unless withCancelable changed it; it controls back-press
            // cancelling, not outside taps.
            dialog.isCancelable = cancelable
            return dialog
        }
    }

    companion object {
        const val DEFAULT_TAG: String = "通用弹框"

        @JvmStatic
        fun builder(activity: FragmentActivity): Builder {
            return Builder(activity)
        }
    }
}
