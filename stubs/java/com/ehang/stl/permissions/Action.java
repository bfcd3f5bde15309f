// Stand-in for Action (com.ehang.stl permissions, in no registry; it hands on to the served AndPermission, com.yanzhenjie:permission): hears the outcome of a permission request.
package com.ehang.stl.permissions;

public interface Action<T> {
    void onAction(T data);
}
