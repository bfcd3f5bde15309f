/*
 * Tells whether a package is installed by asking PackageManager for its info. A
 * NameNotFoundException means it is absent, and a null or empty name gives false.
 */
package com.miretor.stl.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 其他应用的安装状态
 */
object PackageUtils {

    @JvmStatic
    fun isInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
