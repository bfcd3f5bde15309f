/*
 * Reads this app's display label and its installed versionName from the PackageManager.
 * getAppVersionName is another name for getVersionName.
 */
package com.miretor.stl.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 本应用的名称与版本
 */
object AppUtils {

    @JvmStatic
    fun getAppName(context: Context): String {
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /**
     * The versionName of the installed package, "" when it has none.
     */
    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            // Flags 0 asks only for the basic PackageInfo. A null versionName and a
            // NameNotFoundException both become "".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun getAppVersionName(context: Context): String {
        return getVersionName(context)
    }
}
