/*
 * Callback for a long press on an image, given the image URL list and the pressed position.
 */
package com.miretor.stl.util.richtext.callback;

import java.util.List;

public interface OnImageLongClickListener {
    /**
     * @return true when the long click is consumed
     */
    boolean imageLongClicked(List<String> imageUrls, int position);
}
