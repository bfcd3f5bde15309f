// Stand-in for Rationale (com.ehang.stl permissions, in no registry; it hands on to the served AndPermission, com.yanzhenjie:permission): tells the user why permissions are asked for again.
package com.ehang.stl.permissions;

import android.content.Context;

public interface Rationale<T> {
    void showRationaleDialog(Context context, T data, RequestExecutor executor);
}
