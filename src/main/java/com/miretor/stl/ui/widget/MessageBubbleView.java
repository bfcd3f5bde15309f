/*
 * A few fields hold the state that onDraw reads. number decides whether a badge is drawn,
 * dragPoint (when non-null) moves the badge under the finger, and explosionFrame (when 0 or more)
 * replaces it with a burst frame. onTouchEvent sets dragPoint and starts the burst, explode
 * advances the frame on a timer, and setNumber resets both, ending any drag or burst.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.miretor.stl.ui.R;

/**
 * An unread-count badge: a circle (with an optional ring) in the top-right corner of the view showing
 * the number, "99+" above 99 and nothing at 0. With mbv_dragEnable the badge can be dragged away:
 * released far from its place it bursts (explosion_one..five) and clears the number; released near, it
 * goes back. Set up from the MessageBubbleView attrs (mbv_*).
 */
public class MessageBubbleView extends View {
    /**
     * Played in this order, one frame each FRAME_MILLIS, so the five frames last about 300 ms.
     */
    private static final int[] EXPLOSION_FRAMES = {R.drawable.explosion_one, R.drawable.explosion_two,
            R.drawable.explosion_three, R.drawable.explosion_four, R.drawable.explosion_five};
    private static final long FRAME_MILLIS = 60;

    private int number;
    private int circleColor;
    private int circleMarginColor;
    private float circleMargin;
    private float radius;
    private float paddingTopValue;
    private float paddingRightValue;
    private boolean onlyCircle;
    private boolean dragEnable;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The finger's position while dragging, in view coordinates; null while the badge rests in its
     * corner.
     */
    private PointF dragPoint;
    /**
     * Index into EXPLOSION_FRAMES while bursting; -1 otherwise.
     */
    private int explosionFrame = -1;

    public MessageBubbleView(Context context) {
        this(context, null);
    }

    public MessageBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MessageBubbleView);
        number = ta.getInt(R.styleable.MessageBubbleView_mbv_number, 0);
        // Missing attributes fall back to fixed defaults, such as an 8 dp radius and 10 sp white
        // text.
        circleColor = ta.getColor(R.styleable.MessageBubbleView_mbv_circleColor, Color.parseColor("#FF5D26"));
        circleMarginColor = ta.getColor(R.styleable.MessageBubbleView_mbv_circleMarginColor, Color.WHITE);
        circleMargin = ta.getDimension(R.styleable.MessageBubbleView_mbv_circleMargin, 0);
        radius = ta.getDimension(R.styleable.MessageBubbleView_mbv_radius, dp2px(8));
        paddingTopValue = ta.getDimension(R.styleable.MessageBubbleView_mbv_paddingTop, 0);
        paddingRightValue = ta.getDimension(R.styleable.MessageBubbleView_mbv_paddingRight, 0);
        onlyCircle = ta.getBoolean(R.styleable.MessageBubbleView_mbv_onlyCircle, false);
        dragEnable = ta.getBoolean(R.styleable.MessageBubbleView_mbv_dragEnable, false);
        textPaint.setColor(ta.getColor(R.styleable.MessageBubbleView_mbv_textColor, Color.WHITE));
        textPaint.setTextSize(ta.getDimension(R.styleable.MessageBubbleView_mbv_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics())));
        if (ta.getBoolean(R.styleable.MessageBubbleView_mbv_textBold, false)) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        ta.recycle();
    }

    /**
     * The count shown; 0 or less hides the badge.
     */
    public void setNumber(int number) {
        // Also stops a drag or a burst in progress; the burst's pending runnable sees -1 and
        // quits.
        this.number = number;
        explosionFrame = -1;
        dragPoint = null;
        invalidate();
    }

    /**
     * Puts the center in the top-right corner: a width of 100 px, no paddings, radius 16 and ring
     * 2 give x = 82 and y = 18.
     */
    private float centerX() {
        return getWidth() - getPaddingRight() - paddingRightValue - radius - circleMargin;
    }

    private float centerY() {
        return getPaddingTop() + paddingTopValue + radius + circleMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = dragPoint != null ? dragPoint.x : centerX();
        float cy = dragPoint != null ? dragPoint.y : centerY();
        if (explosionFrame >= 0) {
            // dragPoint is kept after release, so the burst is drawn where the badge was let go.
            // Each frame is looked up on every draw and fills a square reaching twice the radius
            // on each side, so a 16 px radius gives a 64 px frame.
            Drawable frame = ContextCompat.getDrawable(getContext(), EXPLOSION_FRAMES[explosionFrame]);
            if (frame != null) {
                int half = (int) (radius * 2);
                frame.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                frame.draw(canvas);
            }
            return;
        }
        // A count of 0 or less draws nothing, unless a burst is still running above.
        if (number <= 0) {
            return;
        }
        // The ring is a larger circle drawn first, so only a circleMargin-wide band of it shows
        // around the badge.
        if (circleMargin > 0) {
            circlePaint.setColor(circleMarginColor);
            canvas.drawCircle(cx, cy, radius + circleMargin, circlePaint);
        }
        circlePaint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (!onlyCircle) {
            String text = number > 99 ? "99+" : String.valueOf(number);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative, so with ascent -20 and descent 5 the baseline sits 7.5 px below
            // the center, which centers the glyphs vertically.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When dragging is off, the badge is empty or a burst is running, touches go to the normal
        // View handling.
        if (!dragEnable || number <= 0 || explosionFrame >= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press within two radii of the badge center starts a drag: within 32 px
                // for a 16 px radius.
                if (Math.hypot(event.getX() - centerX(), event.getY() - centerY()) > radius * 2) {
                    return super.onTouchEvent(event);
                }
                // Keeps a scrolling parent from taking over the gesture while the badge is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragPoint = new PointF(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragPoint == null) {
                    return super.onTouchEvent(event);
                }
                dragPoint.set(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPoint == null) {
                    return super.onTouchEvent(event);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                // Only a real release counts. Released more than four radii away (64 px for a 16
                // px radius), the badge bursts; a cancel or a nearer release sends it back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.hypot(dragPoint.x - centerX(), dragPoint.y - centerY()) > radius * 4) {
                    explode();
                } else {
                    dragPoint = null;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void explode() {
        // Frame 0 shows at once. The runnable then steps one frame each FRAME_MILLIS and, after
        // the last frame, calls setNumber(0), which clears the count and the burst.
        explosionFrame = 0;
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // setNumber may have reset the burst in the meantime; in that case, stop.
                if (explosionFrame < 0) {
                    return;
                }
                explosionFrame++;
                if (explosionFrame >= EXPLOSION_FRAMES.length) {
                    setNumber(0);
                } else {
                    invalidate();
                    postDelayed(this, FRAME_MILLIS);
                }
            }
        }, FRAME_MILLIS);
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
