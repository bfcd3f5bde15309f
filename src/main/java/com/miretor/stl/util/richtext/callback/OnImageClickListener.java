/*
 * Callback for a tap on an image, given the image URL list and tapped position.
 */
package com.miretor.stl.util.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
