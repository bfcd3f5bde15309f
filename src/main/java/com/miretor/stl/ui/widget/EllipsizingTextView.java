/*
 * The untruncated text is kept apart from what is shown. Any outside text change or max-lines
 * change marks it stale, and the next draw rebuilds the shown text from that copy, trimmed to the
 * width and line limit.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that cuts text longer than its max lines and ends the last shown line with an ellipsis.
 */
public class EllipsizingTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "\u2026";

    private int maxLines;
    /**
     * The text as last set from outside; the shown text may be a trimmed copy of it.
     */
    private CharSequence fullText;
    /**
     * True only while resetText sets the trimmed text, so onTextChanged does not take the trimmed
     * copy as the new full text.
     */
    private boolean programmaticChange;
    private boolean stale;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        stale = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!programmaticChange) {
            fullText = text;
            stale = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is known only after layout, so the trimming waits for the first draw after a
        // change.
        if (stale) {
            resetText();
        }
        super.onDraw(canvas);
    }

    private void resetText() {
        stale = false;
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Nothing is trimmed before a width exists, when there is no text, or when no real line
        // limit was given through setMaxLines.
        if (fullText == null || width <= 0 || maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }
        CharSequence shown = fullText;
        Layout layout = createLayout(shown, width);
        if (layout.getLineCount() > maxLines) {
            int end = layout.getLineEnd(maxLines - 1);
            SpannableStringBuilder cut = new SpannableStringBuilder(fullText, 0, end).append(ELLIPSIS);
            while (end > 0 && createLayout(cut, width).getLineCount() > maxLines) {
                end--;
                cut = new SpannableStringBuilder(fullText, 0, end).append(ELLIPSIS);
            }
            shown = cut;
        }
        // Skipping an unchanged text avoids another setText, and the relayout and redraw it
        // brings, on every draw.
        if (!shown.equals(getText())) {
            programmaticChange = true;
            try {
                setText(shown);
            } finally {
                programmaticChange = false;
            }
        }
    }

    private Layout createLayout(CharSequence text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }
}
