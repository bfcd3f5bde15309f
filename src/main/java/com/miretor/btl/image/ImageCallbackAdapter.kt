/*
 * Gives FileCallback implementers empty size-change, load-start and load-cleared handlers, so
 * subclasses need not write no-op versions.
 */
package com.miretor.btl.image

import android.graphics.drawable.Drawable
import com.miretor.stl.glide.FileCallback

abstract class ImageCallbackAdapter : FileCallback {

    override fun onSizeChanged(width: Int, height: Int) {}

    override fun onLoadStarted(drawable: Drawable?) {}

    override fun onLoadCleared(drawable: Drawable?) {}

}
