/*
 * Reports whether the Taobao app package is present on the device by asking the package manager
 * for it.
 */
package com.bralavia.taoke.base;

import android.content.Context;
import android.content.pm.PackageManager;

public class TaobaoInstallChecker {
    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null context or name, or a lookup that throws NameNotFoundException, gives false.
        if (context != null && packageName != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 256);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return installed;
    }

    public static boolean isTaobaoInstalled(Context context) {
        return isPackageInstalled(context, "com.taobao.taobao");
    }
}
