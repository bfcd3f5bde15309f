// Stand-in for PermissionHelper (com.ehang.stl permissions, in no registry; it hands on to the served AndPermission, com.yanzhenjie:permission):
// runtime permission requests and the app's permission settings screen, done by AndPermission.
package com.ehang.stl.permissions;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

import java.util.List;

public final class PermissionHelper {

    private final Option option;

    private PermissionHelper(Option option) {
        this.option = option;
    }

    /** An Activity gets the results of the screens it starts (the settings screen). */
    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context instanceof Activity
                ? AndPermission.with((Activity) context) : AndPermission.with(context));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    /** Whether some of the denied permissions were denied for good (the system will not ask again). */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        return context instanceof Activity
                ? AndPermission.hasAlwaysDeniedPermission((Activity) context, deniedPermissions)
                : AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions);
    }

    public Runtime runtime() {
        return new Runtime(option.runtime());
    }

    public static final class Runtime {

        private final RuntimeOption option;

        Runtime(RuntimeOption option) {
            this.option = option;
        }

        public Request permission(String... permissions) {
            return new Request(option.permission(permissions));
        }

        /** The app's permission settings; start(requestCode) opens it for a result. */
        public SettingRequest setting() {
            return option.setting();
        }
    }

    public static final class Request {

        private final PermissionRequest request;

        Request(PermissionRequest request) {
            this.request = request;
        }

        public Request rationale(final Rationale<List<String>> rationale) {
            request.rationale((context, data, executor) -> rationale.showRationaleDialog(context, data, new RequestExecutor() {
                @Override
                public void execute() {
                    executor.execute();
                }

                @Override
                public void cancel() {
                    executor.cancel();
                }
            }));
            return this;
        }

        public Request onGranted(final Action<List<String>> action) {
            request.onGranted(action::onAction);
            return this;
        }

        public Request onDenied(final Action<List<String>> action) {
            request.onDenied(action::onAction);
            return this;
        }

        public void start() {
            request.start();
        }
    }
}
