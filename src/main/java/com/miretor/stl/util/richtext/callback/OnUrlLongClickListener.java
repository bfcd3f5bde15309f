/*
 * Callback for a long press on a link, receiving its URL.
 */
package com.miretor.stl.util.richtext.callback;

public interface OnUrlLongClickListener {
    /**
     * @return true when the long click is consumed
     */
    boolean urlLongClick(String url);
}
