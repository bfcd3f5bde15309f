// Stand-in for RequestExecutor (com.ehang.stl permissions, in no registry; it hands on to the served AndPermission, com.yanzhenjie:permission): goes on with a permission request after its rationale, or cancels it.
package com.ehang.stl.permissions;

public interface RequestExecutor {
    void execute();

    void cancel();
}
