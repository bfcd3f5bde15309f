/*
 * Reads every colour, size and style once from attributes in init, lays out the frame in
 * onSizeChanged and paints it in onDraw. The frame rectangle is shared: onSizeChanged sets it and
 * resets the laser to its top, and onDraw and drawLaser read it. drawLaser advances laserTop on
 * each draw and schedules the next redraw of the frame area. The animation therefore runs as long
 * as the view keeps drawing and the laser style is not none.
 */
package com.miretor.stl.zxing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The scan window over the camera preview: a dimmed mask around a square frame with corner marks,
 * a laser line (or grid) sweeping down the frame, and a label above or below it. The look comes
 * from the ViewfinderView attributes.
 */
class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val maskColor: Int
    private val frameColor: Int
    private val cornerColor: Int
    private val laserColor: Int
    private val laserStyle: Int
    private val gridColumn: Int
    private val gridHeight: Int
    private val labelText: String?
    private val labelTextLocation: Int
    private val labelTextPadding: Float
    private val frameWidth: Int
    private val frameHeight: Int
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val frame = Rect()
    private var laserTop = 0

    init {
        // Defaults: colours from the viewfinder colour resources, a line laser, 20 grid columns,
        // 40 dp grid height, a label below the frame with 24 dp padding and 14 dp text, and frame
        // sizes of 0, meaning computed from the view size.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView)
        maskColor = a.getColor(R.styleable.ViewfinderView_maskColor, ContextCompat.getColor(context, R.color.viewfinder_mask))
        frameColor = a.getColor(R.styleable.ViewfinderView_frameColor, ContextCompat.getColor(context, R.color.viewfinder_frame))
        cornerColor = a.getColor(R.styleable.ViewfinderView_cornerColor, ContextCompat.getColor(context, R.color.viewfinder_corner))
        laserColor = a.getColor(R.styleable.ViewfinderView_laserColor, ContextCompat.getColor(context, R.color.viewfinder_laser))
        laserStyle = a.getInt(R.styleable.ViewfinderView_laserStyle, LASER_LINE)
        gridColumn = a.getInt(R.styleable.ViewfinderView_gridColumn, 20)
        gridHeight = a.getDimensionPixelSize(R.styleable.ViewfinderView_gridHeight, dp(40f))
        labelText = a.getString(R.styleable.ViewfinderView_labelText)
        labelTextLocation = a.getInt(R.styleable.ViewfinderView_labelTextLocation, LABEL_BOTTOM)
        labelTextPadding = a.getDimension(R.styleable.ViewfinderView_labelTextPadding, dp(24f).toFloat())
        textPaint.color = a.getColor(R.styleable.ViewfinderView_labelTextColor,
            ContextCompat.getColor(context, R.color.viewfinder_text_color))
        textPaint.textSize = a.getDimension(R.styleable.ViewfinderView_labelTextSize, dp(14f).toFloat())
        textPaint.textAlign = Paint.Align.CENTER
        frameWidth = a.getDimensionPixelSize(R.styleable.ViewfinderView_frameWidth, 0)
        frameHeight = a.getDimensionPixelSize(R.styleable.ViewfinderView_frameHeight, 0)
        a.recycle()
    }

    /**
     * Converts dp to pixels for this screen, truncating toward zero.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Without a set size the frame is a square of five eighths of the shorter side.
        val side = Math.min(w, h) * 5 / 8
        // Example: a 1080 by 1920 view gives side 675, so the frame is a 675 px square at left
        // 202, top 622. A set width larger than the view is cut to the view width.
        val fw = if (frameWidth > 0) Math.min(frameWidth, w) else side
        val fh = if (frameHeight > 0) Math.min(frameHeight, h) else side
        val left = (w - fw) / 2
        val top = (h - fh) / 2
        frame.set(left, top, left + fw, top + fh)
        laserTop = frame.top
    }

    override fun onDraw(canvas: Canvas) {
        if (frame.isEmpty) return
        paint.style = Paint.Style.FILL
        paint.color = maskColor
        // Four rectangles dim everything outside the frame: full-width bands above and below it,
        // and side pieces level with it.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), paint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), paint)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        paint.color = frameColor
        canvas.drawRect(frame, paint)

        paint.style = Paint.Style.FILL
        paint.color = cornerColor
        // Each corner gets two overlapping bars, 16 dp long and 4 dp thick, forming an L inside
        // the frame edge.
        val len = dp(16f)
        val thick = dp(4f)
        with(frame) {
            canvas.drawRect(left.toFloat(), top.toFloat(), (left + len).toFloat(), (top + thick).toFloat(), paint)
            canvas.drawRect(left.toFloat(), top.toFloat(), (left + thick).toFloat(), (top + len).toFloat(), paint)
            canvas.drawRect((right - len).toFloat(), top.toFloat(), right.toFloat(), (top + thick).toFloat(), paint)
            canvas.drawRect((right - thick).toFloat(), top.toFloat(), right.toFloat(), (top + len).toFloat(), paint)
            canvas.drawRect(left.toFloat(), (bottom - thick).toFloat(), (left + len).toFloat(), bottom.toFloat(), paint)
            canvas.drawRect(left.toFloat(), (bottom - len).toFloat(), (left + thick).toFloat(), bottom.toFloat(), paint)
            canvas.drawRect((right - len).toFloat(), (bottom - thick).toFloat(), right.toFloat(), bottom.toFloat(), paint)
            canvas.drawRect((right - thick).toFloat(), (bottom - len).toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }

        drawLaser(canvas)

        if (!labelText.isNullOrEmpty()) {
            // With the label on top, the baseline sits padding above the frame. Below the frame,
            // the text size is added so that roughly the top of the text, not its baseline, sits
            // padding under the frame.
            val y = if (labelTextLocation == LABEL_TOP) frame.top - labelTextPadding
            else frame.bottom + labelTextPadding + textPaint.textSize
            canvas.drawText(labelText, width / 2f, y, textPaint)
        }
    }

    /** Moves the laser a step down the frame, back to the top at the bottom, and redraws. */
    private fun drawLaser(canvas: Canvas) {
        if (laserStyle == LASER_NONE) return
        paint.color = laserColor
        if (laserStyle == LASER_GRID) {
            paint.strokeWidth = 1f
            // The grid trails the laser: it spans at most gridHeight above laserTop and never goes
            // above the frame.
            val top = Math.max(frame.top, laserTop - gridHeight)
            // Columns below 1 count as 1. Example: a 675 px frame with 20 columns gives a 33.75 px
            // step, used both for the vertical lines and for the spacing of the horizontal ones
            // drawn upward from laserTop.
            val step = frame.width() / gridColumn.coerceAtLeast(1).toFloat()
            var x = frame.left.toFloat()
            while (x <= frame.right) {
                canvas.drawLine(x, top.toFloat(), x, laserTop.toFloat(), paint)
                x += step
            }
            var y = laserTop.toFloat()
            while (y >= top) {
                canvas.drawLine(frame.left.toFloat(), y, frame.right.toFloat(), y, paint)
                y -= step
            }
        } else {
            // The line laser is 2 dp tall and inset 8 px from each side of the frame.
            canvas.drawRect(frame.left + 8f, laserTop.toFloat(), frame.right - 8f, laserTop + dp(2f).toFloat(), paint)
        }
        // Example with frame top 622 and bottom 1297: the laser moves 622, 628 and so on, and
        // after being drawn at 1294 the next step would reach the bottom, so it jumps back to 622.
        laserTop = if (laserTop + LASER_STEP >= frame.bottom) frame.top else laserTop + LASER_STEP
        // Only the frame area is invalidated, after 15 ms. With the none style, drawLaser returns
        // earlier and no further redraw is scheduled.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom)
    }

    companion object {
        /** labelTextLocation values. */
        private const val LABEL_TOP = 0
        private const val LABEL_BOTTOM = 1
        /** laserStyle values. */
        private const val LASER_NONE = 0
        private const val LASER_LINE = 1
        private const val LASER_GRID = 2
        /**
         * Pixels the laser moves per draw.
         */
        private const val LASER_STEP = 6
        /**
         * Milliseconds between animation redraws.
         */
        private const val ANIMATION_DELAY = 15L
    }
}
