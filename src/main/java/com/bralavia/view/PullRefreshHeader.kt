/*
 * Implements a pull-to-refresh header for the SmartRefreshLayout library: a centered column with
 * an animated image above a short status caption. The refresh layout hands over its kernel in
 * onInitialized, then drives the header through onStateChanged, which swaps the caption and starts
 * or stops the frame animation. The builder-style with* methods restyle the view and, once a
 * kernel is held, ask it to redraw the background or remeasure the height. The caption texts live
 * in the companion object, so they are shared by every header instance.
 */
package com.bralavia.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshComponent
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.miretor.stl.util.DensityUtils
import com.bralavia.component.base.R

class PullRefreshHeader : RelativeLayout, RefreshHeader {
    companion object {
        /**
         * These texts are mutable and shared by all instances; a new value reaches existing
         * headers only on their next state change, while initView reads pullDownText once at
         * construction.
         */
        var pullDownText = "下拉刷新"
        var refreshingText = "更新中..."
        var releaseText = "释放刷新"
        var releaseHintText = "继续下拉有惊喜/释放刷新"
        var twoLevelHint = "释放瞅瞅吧"
        var twoLevelText = "欢迎光临 诸葛二楼"
    }

    /**
     * Both views are created in initView, which every constructor calls, so they are set before
     * any other method can run.
     */
    protected lateinit var mTitleText: TextView
    protected lateinit var refreshImg: ImageView

    /**
     * Taken from refreshImg's background, and only held while that background is an
     * AnimationDrawable.
     */
    private var loadingAnimation: AnimationDrawable? = null

    /**
     * Null until onInitialized; while it is null, the with* methods only change the views and skip
     * the kernel requests.
     */
    protected var mRefreshKernel: RefreshKernel? = null

    protected var mSpinnerStyle = SpinnerStyle.Translate

    /**
     * Returned from onFinish as the finish duration handed back to the refresh layout.
     */
    protected var mFinishDuration: Int = 500
    protected var mBackgroundColor = 0
    protected var mEnableLastTime = true


    private var releaseHintEnabled: Boolean = false


    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context, attrs)
    }

    /**
     * Builds the view tree: a vertical LinearLayout holding a 28dp square image with a 10dp top
     * gap, then the caption 5dp below it, with a 10dp bottom margin under the column.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        val inner = LinearLayout(context)
        inner.id = android.R.id.widget_frame
        inner.gravity = Gravity.CENTER_HORIZONTAL
        inner.orientation = LinearLayout.VERTICAL

        val lpContent = LinearLayout.LayoutParams(
            DensityUtils.dp2px(28f),
            DensityUtils.dp2px(28f)
        )
        lpContent.setMargins(0, DensityUtils.dp2px(10f), 0, 0)

        refreshImg = ImageView(context)
        inner.addView(refreshImg, lpContent)

        val lpContent2 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lpContent2.setMargins(0, DensityUtils.dp2px(5f), 0, 0)

        mTitleText = TextView(context)
        mTitleText.text = pullDownText
        mTitleText.setTextColor(0xff666666.toInt())
        mTitleText.textSize = 12f
        inner.addView(mTitleText, lpContent2)

        val lpLayout = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lpLayout.bottomMargin = DensityUtils.dp2px(10f)
        addView(inner, lpLayout)

        // The cast below throws ClassCastException unless this drawable resource inflates to an
        // AnimationDrawable.
        refreshImg.setBackgroundResource(R.drawable.loading_info)
        loadingAnimation = refreshImg.background as AnimationDrawable

        // In the layout editor preview the header shows its refreshing caption, so the layout can
        // be judged without running it.
        if (isInEditMode) {
            refreshImg.visibility = VISIBLE
            mTitleText.text = refreshingText
        }
    }

    override fun onInitialized(kernel: RefreshKernel, extendHeight: Int, maxDragHeight: Int) {
        mRefreshKernel = kernel
        // Passes the stored background color to the kernel as soon as the kernel arrives.
        mRefreshKernel!!.requestDrawBackgroundFor(this as RefreshComponent, mBackgroundColor)
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        return mFinishDuration
    }

    @Deprecated("")
    override fun setPrimaryColors(@ColorInt vararg colors: Int) {
        if (colors.isNotEmpty()) {
            if (background !is BitmapDrawable) {
                withBackgroundColor(colors[0])
            }
            if (colors.size > 1) {
                withTitleColor(colors[1])
            } else {
                withTitleColor(if (colors[0] == Color.WHITE) 0xff666666.toInt() else 0xffffffff.toInt())
            }
        }
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = mSpinnerStyle

    override fun isSupportHorizontalDrag() = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean) = false

    /**
     * Only PullDownToRefresh starts the animation and only None stops it, so the image keeps
     * animating through the release, refreshing and two-level states. Every other state only
     * changes the caption, and states without a branch leave it as it is.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None -> {
                // The non-null assertion relies on initView having set the animation.
                loadingAnimation!!.stop()
            }
            RefreshState.PullDownToRefresh -> {
                refreshImg.visibility = VISIBLE
                mTitleText.text = pullDownText
                loadingAnimation?.start()
            }
            RefreshState.ReleaseToRefresh -> {
                if (releaseHintEnabled) {
                    mTitleText.text = releaseHintText
                } else {
                    mTitleText.text = releaseText
                }
            }
            RefreshState.ReleaseToTwoLevel -> {
                mTitleText.text = twoLevelHint
            }
            RefreshState.Refreshing, RefreshState.RefreshReleased -> {
                mTitleText.text = refreshingText
            }
            RefreshState.TwoLevelReleased -> {
                mTitleText.text = twoLevelText
            }
            else -> {

            }

        }
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, heightHeader: Int) {}

    /**
     * The header ignores drag offsets and progress; its look changes only through state changes.
     */
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        extendHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(layout: RefreshLayout, headerHeight: Int, extendHeight: Int) {}

    fun withSpinnerStyle(spinnerStyle: SpinnerStyle): PullRefreshHeader {
        this.mSpinnerStyle = spinnerStyle
        return this
    }

    fun withBackgroundColor(@ColorInt color: Int): PullRefreshHeader {
        setBackgroundColor(color)
        // Copied to a local value so the null check and the call use the same reference.
        val kernel = mRefreshKernel
        // Sends mBackgroundColor, not the color argument, to the kernel.
        kernel?.requestDrawBackgroundFor(this as RefreshComponent, mBackgroundColor)
        return this
    }

    fun withTitleColor(@ColorInt color: Int): PullRefreshHeader {
        mTitleText.setTextColor(color)
        return this
    }

    fun withBackgroundColorRes(@ColorRes colorId: Int): PullRefreshHeader {
        withBackgroundColor(ContextCompat.getColor(context, colorId))
        return this
    }

    fun withTitleColorRes(@ColorRes colorId: Int): PullRefreshHeader {
        withTitleColor(ContextCompat.getColor(context, colorId))
        return this
    }

    fun withFinishDuration(finishDuration: Int): PullRefreshHeader {
        this.mFinishDuration = finishDuration
        return this
    }

    /**
     * Stores the flag and asks the kernel to remeasure the header height.
     */
    fun withEnableLastTime(enabled: Boolean): PullRefreshHeader {
        mEnableLastTime = enabled
        val kernel = mRefreshKernel
        kernel?.requestRemeasureHeightFor(this as RefreshComponent)
        return this
    }

    fun withTitleTextSize(size: Float): PullRefreshHeader {
        mTitleText.textSize = size
        val kernel = mRefreshKernel
        kernel?.requestRemeasureHeightFor(this as RefreshComponent)
        return this
    }

    /**
     * An empty string leaves the caption unchanged, but a remeasure is still requested.
     */
    fun withTitleText(textTitle: String): PullRefreshHeader {
        if (!TextUtils.isEmpty(textTitle)) {
            mTitleText.text = textTitle
        }
        val kernel = mRefreshKernel
        kernel?.requestRemeasureHeightFor(this as RefreshComponent)
        return this
    }

    /**
     * The unit is one of the TypedValue complex unit constants used by TextView.setTextSize.
     */
    fun withTitleTextSizeUnit(unit: Int, size: Float): PullRefreshHeader {
        mTitleText.setTextSize(unit, size)
        val kernel = mRefreshKernel
        kernel?.requestRemeasureHeightFor(this as RefreshComponent)
        return this
    }

    fun withTitleTextColor(@ColorInt textColor: Int): PullRefreshHeader {
        mTitleText.setTextColor(textColor)
        return this
    }

    /**
     * The new drawable must also be an AnimationDrawable. It does not start animating until the
     * next PullDownToRefresh.
     */
    fun withRefreshImage(@DrawableRes drawableRes: Int): PullRefreshHeader {
        refreshImg.setBackgroundResource(drawableRes)
        loadingAnimation = refreshImg.background as AnimationDrawable
        return this
    }

    // When enabled, the release-to-refresh state shows the longer hint text.
    fun withReleaseHintEnabled(releaseHintEnabled: Boolean): PullRefreshHeader {
        this.releaseHintEnabled = releaseHintEnabled
        return this
    }
}
