/*
 * Long-press callback; implementations here return true only when consumed.
 */
package com.miretor.stl.util.richtext.spans;

import android.view.View;

public interface SpanLongClickListener {
    boolean onLongClick(View v);
}
