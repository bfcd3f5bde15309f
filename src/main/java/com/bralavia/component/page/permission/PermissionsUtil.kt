/*
 * Requests Android runtime permissions through PermissionHelper and shows CommonDialog prompts
 * when the user refuses. requestPermissionGroup builds each request: granted lists go to
 * PermissionCallBack.onGranted, ordinary denials go to onDenied, and permanently denied
 * permissions open a dialog that leads to the system settings screen. For that settings round
 * trip, the shared singleton stores a PermissionCallback and the permission list, and the host
 * activity must forward onActivityResult here so the stored callback can re-run the whole request.
 * The two interfaces have similar names: PermissionCallback serves only the settings round trip,
 * while PermissionCallBack receives the results.
 */
package com.bralavia.component.page.permission

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ehang.stl.permissions.Action
import com.ehang.stl.permissions.PermissionHelper
import com.ehang.stl.permissions.Rationale
import com.ehang.stl.permissions.RequestExecutor
import com.ehang.stl.permissions.runtime.Permission
import com.miretor.btl.page.Dismissible
import com.miretor.stl.util.Logger
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.dialog.CommonDialog

class PermissionsUtil {
    /**
     * Set when the user taps 去设置 and read later in onActivityResult; it holds the callback that
     * re-requests permissions after the settings screen closes.
     */
    private var permissionCallback: PermissionCallback? = null
    /**
     * The list stored alongside permissionCallback; it is only passed back to that callback and
     * never inspected here.
     */
    private var pendingPermissions: List<String>? = null
    /**
     * Request code used when launching the settings screen; onActivityResult ignores results that
     * carry any other code.
     */
    private val REQUEST_CODE = 8008

    companion object {
        private var instance: PermissionsUtil? = null

        @JvmStatic
        fun getInstance(): PermissionsUtil {
            // Created on the first call, so every caller shares the pending settings state held by
            // this one object.
            if (instance == null) {
                instance = PermissionsUtil()
            }
            return instance!!
        }
    }

    /**
     * 考虑到处理某些组权限询问时的逻辑，这里是递归重新调用的
     */
    fun requestPermissionGroup(activity: FragmentActivity, permissionGroup: Array<String>, finishOnConfirm: Boolean, callback: PermissionCallBack?) {
        // PermissionHelper shows the rationale dialog when a request needs explaining before the
        // prompt is repeated; granted results go straight to callback.
        PermissionHelper.with(activity).runtime().permission(*permissionGroup)
                .rationale(PermissionRequestAction())
                .onGranted(PermissionGrantedAdapter(callback))
                .onDenied(object : Action<List<String>> {
                    override fun onAction(data: List<String>) {
                        // If any denied permission can no longer be prompted, the user is sent
                        // toward settings instead of receiving onDenied.
                        if (PermissionHelper.hasAlwaysDeniedPermission(activity, data)) {
                            requestPermissionsInternal(activity, data, object : PermissionCallback {
                                // After the user returns from settings, the same group is
                                // requested again from scratch, so the caller gets onGranted, or
                                // the settings dialog appears again if a permission is still
                                // permanently denied.
                                override fun onPermissionsResult(permissions: List<String>?) {
                                    //重新调用，touch一下
                                    requestPermissionGroup(activity, permissionGroup, finishOnConfirm, callback)
                                }
                            }, finishOnConfirm)
                        } else {
                            // A plain denial, where the system prompt can still be shown on a
                            // later request.
                            callback?.onDenied(data)
                        }
                    }
                }).start()
    }


    /**
     * 动态权限请求，可以接受多个权限参数
     */
    fun requestPermissions(activity: FragmentActivity, permissionGroup: Array<String>, onPermissionCallBack: PermissionCallBack) {
        // With finishOnConfirm false, cancelling the settings dialog only closes the dialog.
        requestPermissionGroup(activity, permissionGroup, false, onPermissionCallBack)
    }

    /**
     * 存储权限被永久拒绝后，在提示框中点击取消会关闭当前页面
     */
    fun requestStoragePermissions(activity: FragmentActivity, onPermissionCallBack: PermissionCallBack) {
        requestPermissionGroup(activity, PermissionGroups.STORAGE_PERMISSIONS, true, onPermissionCallBack)
    }

    fun requestCameraPermissions(activity: FragmentActivity, onPermissionCallBack: PermissionCallBack) {
        requestPermissions(activity, PermissionGroups.CAMERA_PERMISSIONS, onPermissionCallBack)
    }

    fun requestLocationPermissions(activity: FragmentActivity, onPermissionCallBack: PermissionCallBack) {
        requestPermissions(activity, PermissionGroups.LOCATION_PERMISSIONS, onPermissionCallBack)
    }

    /**
     * Only checks the current grant state and shows no prompt.
     */
    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        return PermissionHelper.hasPermissions(context, *permissions)
    }

    private fun requestPermissionsInternal(activity: FragmentActivity, permissions: List<String>, callback: PermissionCallback?, finishOnConfirm: Boolean) {
        // Readable names for the denied permissions, joined with commas and highlighted inside the
        // HTML message.
        val permissionNames = Permission.transformText(activity, permissions)
        val message = "当前应用缺少必要权限：" + HtmlText.fontTag(TextUtils.join(",", permissionNames), "#ff5d26", 32, true) + "<br>请点击\"去设置\"-\"权限\"-打开所需权限。" +
                "最后点击两次后退按钮，即可返回。"

        // The dialog cannot be cancelled, so the user must pick either the negative button, which
        // may finish the activity, or 去设置.
        CommonDialog.builder(activity)
                .withMessage(message)
                .withButtons(FinishOnConfirmListener(finishOnConfirm, activity), object : CommonDialog.TextButton("去设置") {
                    override fun onClick(dialog: Dismissible): Boolean {
                        // The state is stored before settings are launched because the result
                        // arrives later through onActivityResult, not in this click handler.
                        permissionCallback = callback
                        pendingPermissions = permissions
                        PermissionHelper.with(activity).runtime().setting().start(REQUEST_CODE)
                        return super.onClick(dialog)
                    }
                })
                .withCancelable(false)
                .create()
    }

    /**
     * Negative button of the settings dialog; it finishes the host activity only when
     * finishOnConfirm is true, as it is for requestStoragePermissions.
     */
    private class FinishOnConfirmListener(private val finishOnConfirm: Boolean, private val activity: FragmentActivity) : CommonDialog.NegativeButton() {
        override fun onClick(dialog: Dismissible): Boolean {
            if (finishOnConfirm)
                activity.finish()
            return super.onClick(dialog)
        }
    }

    /**
     * 调用请求权限，请将此方法放到回调当中
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Logger.d("PermissionsUtil onActivityResult %s %s %s",
                requestCode, resultCode, intent)

        // Only the settings launch uses REQUEST_CODE; if no callback has been stored, this call
        // does nothing.
        if (requestCode == REQUEST_CODE) {
            permissionCallback?.onPermissionsResult(pendingPermissions)
        }
    }

    /**
     * 权限请求结果回调，activity需要在 onActivityResult()调用PermissionsUtil.getInstance().onActivityResult(requestCode, resultCode, data)
     */
    interface PermissionCallback {
        fun onPermissionsResult(permissions: List<String>?)
    }


    /**
     * 当权限被允许时会回调 onGranted()，当有不被允许的权限时会回调 onDenied()。
     */
    interface PermissionCallBack {
        fun onGranted(permission: List<String>)
        fun onDenied(permission: List<String>)
    }

    /**
     * Rationale dialog that PermissionHelper shows before repeating a request: the user either
     * retries, which resumes the request, or exits, which cancels the request and finishes the
     * activity.
     */
    inner class PermissionRequestAction : Rationale<List<String>> {

        override fun showRationaleDialog(context: Context, data: List<String>, executor: RequestExecutor) {
            val permissionsName = Permission.transformText(context, data)
            val message = "当前应用缺少必要权限:" + HtmlText.fontTag(TextUtils.join(",", permissionsName), "#ff5d26", 32, true) + "<br>若想继续操作，请点击重新允许。"
            // The cast requires context to be a FragmentActivity.
            CommonDialog.builder(context as FragmentActivity).withMessage(message).withButtons(PermissionExitListener(executor, context), PermissionRetryListener(executor, "重新允许")).withCancelable(false).create()
        }

        private inner class PermissionExitListener(private val executor: RequestExecutor, private val context: Context) : CommonDialog.NegativeButton() {
            override fun onClick(dialog: Dismissible): Boolean {
                // Cancels the pending request and then finishes the activity, whatever
                // finishOnConfirm the caller passed.
                executor.cancel()
                (context as FragmentActivity).finish()
                return super.onClick(dialog)
            }
        }

        private inner class PermissionRetryListener(private val executor: RequestExecutor, name: String) : CommonDialog.TextButton(name) {
            override fun onClick(dialog: Dismissible): Boolean {
                // Resumes the pending request so the system prompt appears again.
                executor.execute()
                return super.onClick(dialog)
            }
        }
    }

    /**
     * Forwards the granted permissions to the caller's callback, if one was given.
     */
    private class PermissionGrantedAdapter(private val callback: PermissionCallBack?) : Action<List<String>> {
        override fun onAction(data: List<String>) {
            callback?.onGranted(data)
        }
    }
}
