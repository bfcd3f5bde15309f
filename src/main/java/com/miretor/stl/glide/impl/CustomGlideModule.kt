/*
 * Configures the app-wide Glide instance. Its disk cache lives in the app's internal cache
 * directory with a cap of 100 MiB (104,857,600 bytes), and modules declared in the manifest are
 * not scanned.
 */
package com.miretor.stl.glide.impl

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class CustomGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024))
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
