/*
 * Keeps byte arrays in SharedPreferences. Each path names its own private preferences file, and
 * each value is stored as a string under its key.
 */
package com.miretor.stl.cache2

import android.content.Context
import android.content.SharedPreferences

class PrefsCache(private val mContext: Context) : BytesCache {

    private fun getPreferences(path: String): SharedPreferences {
        return mContext.getSharedPreferences(path, Context.MODE_PRIVATE)
    }

    @Synchronized
    override fun get(path: String, key: String): ByteArray? {
        val preferences = getPreferences(path)
        val str = preferences.getString(key, null)
        // Bytes pass through UTF-8 text, so only arrays that are valid UTF-8 come back unchanged.
        return str?.toByteArray()
    }

    @Synchronized
    override fun put(path: String, key: String, bs: ByteArray?): Boolean {
        val editor = getPreferences(path).edit()
        if (bs != null) {
            editor.putString(key, String(bs))
        }
        // commit writes synchronously and returns whether the write succeeded; with null bytes the
        // edit is empty and any old value stays.
        return editor.commit()
    }

    @Synchronized
    override fun remove2(path: String, key: String): Boolean {
        val editor = getPreferences(path).edit()
        return editor.remove(key).commit()
    }

    @Synchronized
    override fun clear2(path: String): Boolean {
        val editor = getPreferences(path).edit()
        // Removes every key stored in the preferences file for path.
        return editor.clear().commit()
    }
}
