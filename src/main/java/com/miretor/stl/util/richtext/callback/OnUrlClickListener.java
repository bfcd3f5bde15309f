/*
 * Callback for a tap on a link, receiving the link's URL.
 */
package com.miretor.stl.util.richtext.callback;

public interface OnUrlClickListener {
    /**
     * @return true when the click is consumed and the link is not opened
     */
    boolean urlClicked(String url);
}
