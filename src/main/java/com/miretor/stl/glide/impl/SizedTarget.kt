/*
 * Base Glide Target for loads that have no view. It reports a fixed size given at construction,
 * which defaults to the original image size, and leaves result handling to subclasses. Its
 * lifecycle and placeholder hooks do nothing, and the request Glide hands over is discarded, so
 * getRequest always returns null.
 */
package com.miretor.stl.glide.impl

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util

internal abstract class SizedTarget<Z> @JvmOverloads constructor(
    private val width: Int = Target.SIZE_ORIGINAL,
    private val height: Int = Target.SIZE_ORIGINAL
) : Target<Z> {

    override fun getSize(cb: SizeReadyCallback) {
        // Each dimension must be positive or SIZE_ORIGINAL; for example, a width of 0 throws here
        // before any load starts.
        if (!Util.isValidDimensions(width, height)) {
            throw IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                + " or call override()"
            )
        }
        // The size is reported synchronously inside getSize, so the load can go ahead at once.
        cb.onSizeReady(width, height)
    }

    override fun onLoadStarted(placeholder: Drawable?) {}

    override fun removeCallback(cb: SizeReadyCallback) {}

    override fun setRequest(request: Request?) {}

    override fun getRequest(): Request? {
        return null
    }

    override fun onStart() {}

    override fun onStop() {}

    override fun onDestroy() {}
}
