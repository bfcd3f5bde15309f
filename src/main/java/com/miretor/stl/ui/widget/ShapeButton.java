/*
 * Builds a centred text button whose background is generated in code from XML attributes, theme
 * attributes and setter calls rather than from a drawable resource. loadAttributes resolves the
 * colours, stroke and radii once in the constructor, using sentinel defaults to fall back first to
 * theme attributes and then to library colour resources. getColorDrawable rebuilds the background
 * when the view attaches, when the enabled state changes and whenever postInvalidate runs, which
 * most setters call. Depending on enabled state, platform level and the ripple and gradient flags,
 * the result is a flat disabled shape, a RippleDrawable, or a pressed/focused/default
 * StateListDrawable, with lighter or darker tints computed by adjustColor.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.miretor.stl.ui.R;

/**
 * 形状构建TextView
 *
 */
public class ShapeButton extends AppCompatTextView {

    /**
     * Kept from the constructor; used for the styled-attribute lookup and for screen density in
     * dpToPx.
     */
    private Context context;
    private int strokeWidth;
    private int strokeColor;
    /**
     * Stroke colour for pressed, focused and disabled shapes; 0 means reuse strokeColor.
     */
    private int selectStrokeColor;
    /**
     * Single corner radius in pixels; -1 during attribute loading means not set, and it is forced
     * to 0 once any per-corner radius is set.
     */
    private float radius;
    private int defaultColor;
    private int pressedColor;
    private int disabledTextColor;
    /**
     * When true, drawables use the four corner fields instead of radius.
     */
    private boolean hasPerCornerRadii = false;
    private boolean ripple;
    /**
     * Factor, clamped to [0,1] in adjustColor, by which defaultColor is lightened or darkened for
     * the pressed state when pressedColor is 0; the focused state uses twice this value.
     */
    private float shadeFactor;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * Text colour captured at inflation; setEnabled(true) restores it.
     */
    private int enabledTextColor;
    private int disEnableColor;
    private boolean gradient = false;
    private int gradientStartColor;
    private int gradientEndColor;
    /**
     * 渐变方向，取值0-7，对应不同的GradientDrawable.Orientation
     */
    private int gradientAngle;

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ShapeButtonDefaultStyle);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Applied after super has read the XML attributes, so it replaces any gravity given in
        // layout XML.
        setGravity(Gravity.CENTER);
        // Only reads values here; no background is installed until onAttachedToWindow.
        loadAttributes(attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // First point where the generated background is installed.
        updateBackground();
    }

    /**
     * Builds a new drawable from the current fields on every call, discarding the previous
     * background and its state.
     */
    private void updateBackground() {
        Drawable colorDrawable = getColorDrawable();
        if (colorDrawable != null) {
            setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * Overridden so that setters calling postInvalidate also rebuild the background right away, on
     * the calling thread, before the redraw is queued.
     */
    @Override
    public void postInvalidate() {
        updateBackground();
        super.postInvalidate();
    }

    private void loadAttributes(AttributeSet attrs) {
        // Reads the ShapeButton styleable from the inflation attrs only; defStyle is not passed
        // here, so defaults come from the theme lookups below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeButton);
        strokeWidth = a.getDimensionPixelOffset(R.styleable.ShapeButton_spb_strokeWidth, 0);
        strokeColor = a.getColor(R.styleable.ShapeButton_spb_strokeColor, 0);
        selectStrokeColor = a.getColor(R.styleable.ShapeButton_spb_selectStrokeColor, 0);
        // Default 1 marks a colour attribute as absent from XML; the checks below then fall back
        // to a theme attribute, and then to a library colour resource.
        defaultColor = a.getColor(R.styleable.ShapeButton_spb_defaultColor, 1);
        pressedColor = a.getColor(R.styleable.ShapeButton_spb_pressedColor, 1);
        disabledTextColor = a.getColor(R.styleable.ShapeButton_spb_disabledTextColor, 1);
        disEnableColor = a.getColor(R.styleable.ShapeButton_spb_disEnableColor, 1);
        ripple = a.getBoolean(R.styleable.ShapeButton_spb_isRipple, true);
        shadeFactor = a.getFloat(R.styleable.ShapeButton_spb_parameter, 0.2f);
        // -1 marks radius as unset; it is resolved further down.
        radius = a.getDimensionPixelOffset(R.styleable.ShapeButton_spb_radius, -1);
        topLeftRadius = a.getDimensionPixelOffset(R.styleable.ShapeButton_spb_topLeftRadius, 0);
        topRightRadius = a.getDimensionPixelOffset(R.styleable.ShapeButton_spb_topRightRadius, 0);
        bottomLeftRadius = a.getDimensionPixelOffset(R.styleable.ShapeButton_spb_bottomLeftRadius, 0);
        bottomRightRadius = a.getDimensionPixelOffset(R.styleable.ShapeButton_spb_bottomRightRadius, 0);
        // -1 marks the gradient colours and angle as unset.
        gradientStartColor = a.getColor(R.styleable.ShapeButton_spb_gradient_startColor, -1);
        gradientEndColor = a.getColor(R.styleable.ShapeButton_spb_gradient_endColor, -1);
        gradientAngle = a.getInt(R.styleable.ShapeButton_spb_gradient_angle, -1);
        gradient = a.getBoolean(R.styleable.ShapeButton_spb_isGradient, false);
        a.recycle();

        // Read after super has applied android:textColor, so it holds the XML or style text
        // colour.
        enabledTextColor = getCurrentTextColor();

        // Any gradient angle given turns gradient mode on, even without spb_isGradient, and makes
        // the pressed state use the start colour.
        if (gradientAngle > -1) {
            pressedColor = gradientStartColor;
            gradient = true;
        }

        if (defaultColor == 1) {
            defaultColor = resolveThemeColor(R.attr.spb_style_defaultColor,
                    resolveColor(R.color.shape_button_default_background_color));
        }

        // With gradient on, an unset pressed colour falls back to the gradient start colour
        // resource instead of the plain pressed colour.
        if (pressedColor == 1) {
            if (gradient) {
                pressedColor = resolveThemeColor(R.attr.spb_style_pressedColor,
                        resolveColor(R.color.shape_button_gradient_start_color));
            } else {
                pressedColor = resolveThemeColor(R.attr.spb_style_pressedColor,
                        resolveColor(R.color.shape_button_pressed_color));
            }
        }

        if (disEnableColor == 1) {
            disEnableColor = resolveThemeColor(R.attr.spb_style_disEnableColor,
                    resolveColor(R.color.shape_button_disable_color));
        }

        if (disabledTextColor == 1) {
            disabledTextColor = resolveThemeColor(R.attr.spb_style_disabledTextColor,
                    resolveColor(R.color.shape_button_disable_text_color));
        }

        // Example: with no theme value and a display density of 2.0, dpToPx(2) gives (int)(4 +
        // 0.5) = 4 px.
        if (radius == -1) {
            radius = resolveThemeDimension(R.attr.spb_style_radius, dpToPx(2));
        }

        // Only when gradient mode is on and neither colour was given: both colours come from the
        // theme, or else from defaultColor, and pressedColor is replaced by the start colour even
        // if it was set in XML.
        if (gradient && gradientStartColor == -1 && gradientEndColor == -1) {
            gradientStartColor = resolveThemeColor(R.attr.spb_style_gradient_startColor, defaultColor);
            gradientEndColor = resolveThemeColor(R.attr.spb_style_gradient_endColor, defaultColor);
            // The theme angle is consulted only when XML gave none; a remaining -1 becomes
            // LEFT_RIGHT in getGradientDrawable.
            if (gradientAngle == -1) {
                gradientAngle = resolveThemeInt(R.attr.spb_style_gradient_angle, -1);
            }
            pressedColor = gradientStartColor;
        }
        // Views inflated as disabled get their disabled text colour here, because setEnabled is
        // not called for them; 0 means keep the current text colour.
        if (!isEnabled() && disabledTextColor != 0) {
            setTextColor(disabledTextColor);
        }

        // Any nonzero corner switches to per-corner mode and zeroes radius, so an spb_radius given
        // together with corner radii is dropped.
        if (topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0) {
            hasPerCornerRadii = true;
            radius = 0;
        }
    }

    /**
     * Rebuilds the background for the new state, then swaps the text colour; re-enabling restores
     * the inflation-time colour, replacing any text colour set since.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateBackground();
        if(enabled){
            setTextColor(enabledTextColor);
        }else{
            if(disabledTextColor != 0){
                setTextColor(disabledTextColor);
            }
        }
    }

    /**
     * Disabled takes priority: buildDrawable(disEnableColor, 0.2) fills with disEnableColor as
     * given, or with defaultColor adjusted by 0.2 when disEnableColor is 0.
     */
    private Drawable getColorDrawable() {
        if (!isEnabled()) {
            return buildDrawable(disEnableColor, 0.2);
        }
        // Ripple needs an API level above LOLLIPOP, so 22 or later; the ripple content is always
        // the flat default shape, so gradient mode uses the state list instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && ripple && !gradient) {
            ColorStateList colorStateList = ColorStateList.valueOf(pressedColor);
            // The ripple tint is pressedColor, the content is the resting shape, and getShape
            // supplies the mask that clips the ripple to the same outline.
            return new RippleDrawable(colorStateList, buildDrawable(0, 0), getShape());
        } else {
            // Pressed
            StateListDrawable drawable = new StateListDrawable();
            // StateListDrawable picks the first entry whose states match, so pressed and focused
            // go first and the empty state set, which matches anything, must stay last; focused
            // passes shadeFactor * 2, which changes the fill only when pressedColor is 0.
            drawable.addState(new int[]{android.R.attr.state_pressed},
                    buildDrawable(pressedColor, shadeFactor));
            // Focused
            drawable.addState(new int[]{android.R.attr.state_focused},
                    buildDrawable(pressedColor, shadeFactor * 2));
            // In gradient mode only the resting state shows the gradient; pressed and focused stay
            // flat fills.
            if (gradient) {
                drawable.addState(new int[]{},
                        getGradientDrawable());
            } else {
                // Default
                drawable.addState(new int[]{},
                        buildDrawable(0, 0));
            }
            return drawable;
        }
    }

    /**
     * Maps gradientAngle 0 to 7 onto the eight GradientDrawable orientations; any other value,
     * including the unset -1, falls back to LEFT_RIGHT.
     */
    private Drawable getGradientDrawable() {
        GradientDrawable.Orientation orientation;
        switch (gradientAngle) {
            case 0:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 1:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 2:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 3:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 4:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 5:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 6:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            case 7:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            default:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        GradientDrawable gradientDrawable =
                new GradientDrawable(orientation, new int[]{gradientStartColor, gradientEndColor});
        // Corner handling matches buildDrawable: one radius, or four per-corner pairs; in
        // per-corner mode with all four at 0, no radius is set and the corners stay square.
        if (!hasPerCornerRadii) {
            gradientDrawable.setCornerRadius(radius);
        } else if (topLeftRadius != 0 || topRightRadius != 0 || bottomRightRadius != 0 || bottomLeftRadius != 0) {
            // setCornerRadii expects x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so each corner value is written twice.
            float[] radii = new float[8];
            radii[0] = radii[1] = topLeftRadius;
            radii[2] = radii[3] = topRightRadius;
            radii[4] = radii[5] = bottomRightRadius;
            radii[6] = radii[7] = bottomLeftRadius;
            gradientDrawable.setCornerRadii(radii);
        }

        return gradientDrawable;
    }

    /**
     * 构建背景；shadeFactor 为 0 时使用默认颜色，否则使用给定颜色或按因子调整后的默认颜色
     */
    private Drawable buildDrawable(int color, double shadeFactor) {
        // A zero shadeFactor builds the resting shape and ignores color: normal stroke and a
        // defaultColor fill, with no fill when defaultColor is 0.
        GradientDrawable defaultDrawable = new GradientDrawable();
        if (shadeFactor == 0) {
            if (strokeWidth != 0) {
                defaultDrawable.setStroke(strokeWidth, strokeColor);
            }
            if (defaultColor != 0) {
                defaultDrawable.setColor(defaultColor);
            }
        } else {
            // A nonzero color wins; only color 0 makes the fill a shade of defaultColor. Example:
            // defaultColor 0xFF3366CC with factor 0.2 turns channels 51, 102, 204 into 61, 122,
            // 244.
            int colorForShade = color != 0 ? color : adjustColor(defaultColor, shadeFactor);
            if (strokeWidth != 0) {
                // Non-resting shapes use selectStrokeColor when it is set, else strokeColor.
                int defColor = selectStrokeColor != 0 ? selectStrokeColor : strokeColor;
                defaultDrawable.setStroke(strokeWidth, defColor);
            }
            defaultDrawable.setColor(colorForShade);
        }

        if (!hasPerCornerRadii) {
            defaultDrawable.setCornerRadius(radius);
        } else if (topLeftRadius != 0 || topRightRadius != 0 || bottomRightRadius != 0 || bottomLeftRadius != 0) {
            float[] radii = new float[8];
            radii[0] = radii[1] = topLeftRadius;
            radii[2] = radii[3] = topRightRadius;
            radii[4] = radii[5] = bottomRightRadius;
            radii[6] = radii[7] = bottomLeftRadius;
            defaultDrawable.setCornerRadii(radii);
        }

        return defaultDrawable;
    }

    /**
     * Outline for the ripple mask; it sizes itself from the view's current width and height at
     * draw time, not from the drawable's bounds.
     */
    private Drawable getShape() {
        return new ShapeDrawable(new RectShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                float width = getWidth();
                float height = getHeight();
                RectF rect = new RectF(0f, 0f, width, height);

                if (!hasPerCornerRadii) {
                    canvas.drawRoundRect(rect, radius, radius, paint);
                } else if (topLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0 && bottomLeftRadius == 0) {
                    canvas.drawRect(rect, paint);
                } else {
                    Path path = new Path();
                    float[] radii = new float[]{
                            topLeftRadius, topLeftRadius,//TopLeft
                            topRightRadius, topRightRadius,//TopRight
                            bottomRightRadius, bottomRightRadius,//BottomRight
                            bottomLeftRadius, bottomLeftRadius//BottomLeft
                    };
                    path.addRoundRect(rect, radii, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                }
            }
        });
    }

    /**
     * Removes darkenFactor of the channel value, truncating toward zero; for example, 204 with 0.4
     * gives 122.
     */
    private int darkenChannel(int color, double darkenFactor) {
        return (int) Math.max(color - (darkenFactor * color), 0);
    }

    /**
     * Scales red, green and blue down by the same factor and leaves alpha unchanged.
     */
    private int darkenColor(int color, double darkenFactor) {
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);

        final int rDark = darkenChannel(r, darkenFactor);
        final int gDark = darkenChannel(g, darkenFactor);
        final int bDark = darkenChannel(b, darkenFactor);

        final int a = Color.alpha(color);

        return Color.argb(a, rDark, gDark, bDark);
    }

    /**
     * Adds lightenFactor of the channel and caps the result at 255; for example, 102 with 0.2
     * gives 122.
     */
    private int lightenChannel(int color, double lightenFactor) {
        return (int) Math.min((color + (color * lightenFactor)), 255);
    }

    /**
     * @param lightenFactor 颜色调整因子
     */
    private int lightenColor(int color, double lightenFactor) {
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);

        final int rLight = lightenChannel(r, lightenFactor);
        final int gLight = lightenChannel(g, lightenFactor);
        final int bLight = lightenChannel(b, lightenFactor);

        final int a = Color.alpha(color);

        return Color.argb(a, rLight, gLight, bLight);
    }

    /**
     * True only if every channel stays strictly below 255 after lightening, so a lightened colour
     * never clips a channel.
     */
    private boolean canLighten(int color, double factor) {
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);

        return (r + (r * factor)) < 255 && (g + (g * factor)) < 255 && (b + (b * factor)) < 255;
    }

    /**
     * @param shadeFactor 颜色调整因子
     */
    private int adjustColor(int color, double shadeFactor) {
        if (shadeFactor < 0) {
            shadeFactor = 0;
        } else if (shadeFactor > 1) {
            shadeFactor = 1.0;
        }

        // Lightens when no channel would saturate, otherwise darkens the whole colour. Example
        // 0xFF3366CC: factor 0.2 lightens (blue 244.8), while factor 0.4 darkens (blue 285.6) to
        // channels 30, 61, 122.
        if (canLighten(color, shadeFactor)) {
            return lightenColor(color, shadeFactor);
        } else {
            return darkenColor(color, shadeFactor);
        }
    }

    /**
     * Visual setters store the value and call postInvalidate, which rebuilds the background at
     * once.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        postInvalidate();
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        postInvalidate();
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = parseColor(strokeColor);
        postInvalidate();
    }

    public void setSelectStrokeColor(@ColorInt int selectStrokeColor) {
        this.selectStrokeColor = selectStrokeColor;
        postInvalidate();
    }

    public void setSelectStrokeColor(String selectStrokeColor) {
        this.selectStrokeColor = parseColor(selectStrokeColor);
        postInvalidate();
    }

    /**
     * Used only while hasPerCornerRadii is false; no setter clears that flag once a corner setter
     * or corner attribute has set it.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        postInvalidate();
    }

    public void setDefaultColor(@ColorInt int defaultColor) {
        this.defaultColor = defaultColor;
        postInvalidate();
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = parseColor(defaultColor);
        postInvalidate();
    }

    public void setPressedColor(@ColorInt int pressedColor) {
        this.pressedColor = pressedColor;
        postInvalidate();
    }

    public void setPressedColor(String pressedColor) {
        this.pressedColor = parseColor(pressedColor);
        postInvalidate();
    }

    public void setRipple(boolean ripple) {
        this.ripple = ripple;
        postInvalidate();
    }

    /**
     * Sets the shade factor used for pressed and focused tints when pressedColor is 0.
     */
    public void setParameter(float parameter) {
        this.shadeFactor = parameter;
        postInvalidate();
    }


    /**
     * Each corner setter switches to per-corner mode and discards the single radius, even when the
     * value passed is 0.
     */
    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.hasPerCornerRadii = true;
        this.radius = 0;
        postInvalidate();
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
        this.hasPerCornerRadii = true;
        this.radius = 0;
        postInvalidate();
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        this.hasPerCornerRadii = true;
        this.radius = 0;
        postInvalidate();
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        this.hasPerCornerRadii = true;
        this.radius = 0;
        postInvalidate();
    }

    /**
     * Disabled colours are only stored; they appear on the next background rebuild or setEnabled
     * call.
     */
    public void setDisEnableColor(@ColorInt int disEnableColor) {
        this.disEnableColor = disEnableColor;
    }

    public void setDisEnableColor(String disEnableColor) {
        this.disEnableColor = parseColor(disEnableColor);
    }

    public void setDisabledTextColor(@ColorInt int disabledTextColor) {
        this.disabledTextColor = disabledTextColor;
    }

    public void setDisabledTextColor(String disabledTextColor) {
        this.disabledTextColor = parseColor(disabledTextColor);
    }

    /**
     * Gradient setters change the background only while gradient mode is on; setGradientAngle does
     * not turn it on, unlike an angle given in XML.
     */
    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
        postInvalidate();
    }

    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
        postInvalidate();
    }

    public void setGradientAngle(int gradientAngle){
        this.gradientAngle = gradientAngle;
        postInvalidate();
    }

    public void setGradient(boolean gradient){
        this.gradient = gradient;
        postInvalidate();
    }

    /**
     * Returns 0 for null, empty or unparseable input, printing the parse error; buildDrawable
     * treats 0 as unset for defaultColor and selectStrokeColor.
     */
    private int parseColor(String colorString) {
        int color = 0;
        if (TextUtils.isEmpty(colorString)) {
            return color;
        }
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Resolves a colour resource without applying a theme.
     */
    private int resolveColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating.
     */
    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reads one attribute from the current theme and returns the default when the theme does not
     * define it; the array is recycled even if the read throws.
     */
    private int resolveThemeColor(int attr, int defaultColor) {
        int[] attribute = new int[]{attr};
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attribute);
        try {
            return array.getColor(0, defaultColor);
        } finally {
            array.recycle();
        }
    }

    /**
     * Same pattern as resolveThemeColor, reading an integer.
     */
    private int resolveThemeInt(int attr, int defaultInt) {
        int[] attribute = new int[]{attr};
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attribute);
        try {
            return array.getInt(0, defaultInt);
        } finally {
            array.recycle();
        }
    }

    /**
     * Same pattern, returning a pixel offset, so a fractional dimension is truncated.
     */
    private int resolveThemeDimension(int attr, int defaultValue) {
        int[] attribute = new int[]{attr};
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attribute);
        try {
            return array.getDimensionPixelOffset(0, defaultValue);
        } finally {
            array.recycle();
        }
    }

    /**
     * Replaces the alpha byte of color with alpha scaled to 0..255 and clamped. Example: alpha 0.5
     * with 0xFF112233 gives (int)127.5 = 127, so 0x7F112233.
     */
    public int withAlpha(float alpha, int color) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & color; // 掩码以防止穿透指定alpha
        return a + rgb;
    }
}
