/*
 * Handles the scanner route. It resolves a FragmentActivity, either the given context or the top
 * of the activity stack, and requests camera permission for it. Once permission is granted, it
 * starts CaptureActivity. When the route callback is a ResultCallback, the scan outcome is relayed
 * as "qrResult" with request code 1241.
 */
package com.bralavia.union.base.qrcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.router.ActivityResultRouter
import com.miretor.stl.router.ResultCallback
import com.miretor.stl.router.RouteApplier
import com.miretor.stl.router.RouteCallback
import com.miretor.stl.router.RouteParams
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.bralavia.component.page.permission.PermissionsUtil
import com.bralavia.component.router.BaseRouteCallback
import com.bralavia.union.base.R

class QRHandler : RouteApplier {

    override fun applyRouter(context: Context, routerInfo: RouteParams, callback: RouteCallback?) {
        val activity: FragmentActivity
        if (context is FragmentActivity) {
            activity = context
        } else {
            // The cast throws if the top activity is not a FragmentActivity.
            activity = ActivityStackManager.getInstance().topActivity as FragmentActivity
        }
        PermissionsUtil.getInstance().requestCameraPermissions(activity, CaptureLauncher(activity, callback))

    }

    /**
     * Holds the activity and the route callback until the permission result arrives; denial does
     * nothing.
     */
    class CaptureLauncher(private val activity: FragmentActivity, private val callback: RouteCallback?) : PermissionsUtil.PermissionCallBack {
        override fun onGranted(permissions: List<String>) {
            val intent = Intent(activity, CaptureActivity::class.java)
            if (callback is ResultCallback<*>) {
                val resultCallback = callback as ResultCallback<FragmentActivity>
                // The capture screen is started with request code 1, while the outer callback is
                // always answered with 1241, the code declared on ScannerRoute.
                ActivityResultRouter.startForResult(activity, intent, 1, object : BaseRouteCallback<FragmentActivity>() {
                    public override fun onResult(requestActivity: FragmentActivity, i: Int, i1: Int, intent: Intent?) {
                        // RESULT_OK forwards SCAN_RESULT, possibly null, as "qrResult"; any other
                        // code reports RESULT_CANCELED with an empty intent.
                        if (i1 == Activity.RESULT_OK) {
                            val qrResult = intent?.getStringExtra("SCAN_RESULT")
                            val okIntent = Intent()
                            okIntent.putExtra("qrResult", qrResult)
                            resultCallback.onResult(activity, 1241, Activity.RESULT_OK, okIntent)
                        } else {
                            resultCallback.onResult(activity, 1241, Activity.RESULT_CANCELED, Intent())
                        }
                    }
                })
            } else {
                activity.startActivity(intent)
            }
            // Applied after the launch in both branches; onSuccess fires immediately after, before
            // any scan result exists.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
            callback?.onSuccess()
        }

        override fun onDenied(permissions: List<String>) {
        }
    }
}
