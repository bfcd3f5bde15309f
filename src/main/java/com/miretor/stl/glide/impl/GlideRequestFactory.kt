/*
 * Routes callers to Glide through this one object: with gives the RequestManager for a context,
 * and get gives the Glide singleton.
 */
package com.miretor.stl.glide.impl

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry to Glide for the loader: the request manager and the Glide instance of a context.
 */
internal object GlideRequestFactory {

    fun with(context: Context): RequestManager {
        return Glide.with(context)
    }

    fun get(context: Context): Glide {
        return Glide.get(context)
    }
}
