/*
 * Maps an image uri from a picker to a file system path, and reads the media store only for
 * content uris.
 */
package com.bralavia.component.protocol

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object ImagePicker {

    /**
     * Resolves a picked image uri to a file path: file uris give their path, content uris the
     * DATA column of the media store; anything else gives null.
     */
    @JvmStatic
    fun getRealPathFromUri(context: Context, uri: Uri?): String? {
        uri ?: return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
            return null
        }
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // If query returns null, the method falls through to null. use closes the cursor even on
        // the early return inside it.
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                // getColumnIndex gives -1 when the provider lacks the column.
                if (index >= 0) {
                    return cursor.getString(index)
                }
            }
        }
        return null
    }
}
