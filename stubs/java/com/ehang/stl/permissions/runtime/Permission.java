// Stand-in for runtime.Permission (com.ehang.stl permissions, in no registry; it hands on to the served AndPermission, com.yanzhenjie:permission).
package com.ehang.stl.permissions.runtime;

import android.content.Context;

import java.util.List;

public final class Permission {

    private Permission() {
    }

    /** The names of the permission groups that the permissions belong to, for the user to read. */
    public static List<String> transformText(Context context, List<String> permissions) {
        return com.yanzhenjie.permission.runtime.Permission.transformText(context, permissions);
    }
}
