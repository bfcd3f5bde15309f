/*
 * Tap callback for a span, given the view that holds it.
 */
package com.miretor.stl.util.richtext.spans;

import android.view.View;

public interface SpanClickListener {
    void onClick(View widget);
}
