/*
 * Holds one spread register entry: an image reference, a QR link and an optional bitmap.
 */
package com.bralavia.union.spread.data.model

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class SpreadRegisterResult(
    var image: String? = null,
    var qrLink: String? = null,
    var imageBitmap:Bitmap? =null
    ){
}
