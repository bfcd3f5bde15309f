/*
 * Both values are recomputed on every call, with nothing cached. getAESIV hashes getAESKey's
 * result rather than the package name.
 */
package com.miretor.stl.security

import android.content.Context
import com.miretor.stl.util.crypto.MD5Util

/**
 * 本地 AES 密钥与 IV，由应用包名派生：密钥为包名的 MD5（32 个字符），IV 为密钥的 MD5 的前 16 个字符
 */
object SecurityUtil {

    @JvmStatic
    fun getAESKey(context: Context): String {
        return MD5Util.md5(context.packageName)
    }

    @JvmStatic
    fun getAESIV(context: Context): String {
        return MD5Util.md5(getAESKey(context)).substring(0, 16)
    }
}
