/*
 * A QR scanning screen. bindView finds the views, and initData reads the continuous-scan flag.
 * initView builds a CaptureHelper on the surface and viewfinder, then wires the flash, back and
 * gallery buttons. The activity forwards lifecycle and touch events to the helper. A gallery image
 * is decoded through the request handler. A non-empty result is returned to the caller as a
 * "SCAN_RESULT" extra with RESULT_OK, and the screen then finishes. The flash is switched by
 * rewriting the open camera's parameters.
 */
package com.bralavia.union.base.qrcode

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.LinearLayout
import com.miretor.btl.page.StatusBarConfig
import com.miretor.stl.task.AbstractTaskCallback
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.util.StringUtils
import com.miretor.stl.zxing.CaptureHelper
import com.miretor.stl.zxing.OnCaptureCallback
import com.miretor.stl.zxing.ViewfinderView
import com.miretor.stl.zxing.util.CodeUtils
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.protocol.ImagePicker
import com.bralavia.union.base.R

/**
 * 二维码扫描
 */
class CaptureActivity : BasePageActivity<BizViewModel>(), OnCaptureCallback {
    /**
     * Filled from KEY_IS_CONTINUOUS in initData, false when absent, and passed to the helper's
     * continuousScan.
     */
    private var isContinuous: Boolean = false
    private var surfaceView: SurfaceView? = null
    private var viewfinderView: ViewfinderView? = null
    private var backButton: View? = null
    private var rightButton: View? = null
    private var topBarContainer: LinearLayout? = null
    /**
     * Null until initView runs; the lifecycle and touch forwarding use safe calls, so events
     * before creation are skipped.
     */
    private var captureHelper: CaptureHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_capture
    }

    override fun bindView(rootView: View) {
        surfaceView = findViewById(R.id.surfaceView)
        viewfinderView = findViewById(R.id.viewfinderView)
        backButton = findViewById(R.id.ic_back)
        rightButton = findViewById(R.id.ic_right)
        topBarContainer = findViewById(R.id.top_bar_container)
    }

    override fun initData(bundle: Bundle) {
        super.initData(bundle)
        isContinuous = bundle.getBoolean(KEY_IS_CONTINUOUS, false)
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        getTitleBar().hideTitleBar()
        // The status bar is made transparent and hidden in createStatusBarConfig, so the top bar
        // is padded down by its height when that height is positive.
        val statusBarHeight = getStatusBarConfig().getStatusBarHeight(hostActivity() as Activity)
        if (statusBarHeight > 0) {
            topBarContainer!!.setPadding(0, statusBarHeight, 0, 0)
        }
        val captureActivity = hostActivity() as Activity
        // The !! requires bindView to have found R.id.surfaceView; it throws if the view is
        // missing.
        captureHelper = CaptureHelper(captureActivity, surfaceView!!, viewfinderView)

        captureHelper?.run {
            // The helper's onCreate runs before it is configured with beep, vibration,
            // vertical-code support and the continuous flag.
            onCreate()
            playBeep(true).vibrate(true)
                    .supportVerticalCode(true)
                    .continuousScan(isContinuous)
        }

        findViewById<View>(R.id.ivFlash).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The button's selected state mirrors whether torch mode was last set, and it is
                // flipped only after the camera parameters are written.
                if (v.isSelected) { // 是否开启了闪光灯？
                    turnOffFlash()
                    v.setSelected(false)
                } else {
                    turnOnFlash()
                    v.setSelected(true)
                }
            }
        })

        backButton!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                this@CaptureActivity.finish()
            }
        })

        rightButton!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                pickImage()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each lifecycle call is forwarded after super, keeping the helper's camera state in step
        // with the activity.
        captureHelper?.onResume()
    }

    override fun onPause() {
        super.onPause()
        captureHelper?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureHelper?.onDestroy()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        captureHelper?.let {
            // The helper's return value is ignored; the event is still passed to super.
            it.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * 停止照明
     */
    private fun turnOffFlash() {
        val parameters: Camera.Parameters
        // Throws if called before initView, because of the !!. Reading the current parameters,
        // changing only the flash mode and writing them back keeps the other camera settings.
        val cameraManager = captureHelper!!.cameraManager
        val camera = cameraManager.openCamera
        val mCamera = camera.camera
        parameters = mCamera.parameters
        parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
        mCamera.parameters = parameters
    }

    fun turnOnFlash() {
        val parameter: Camera.Parameters
        // Same read-modify-write as turnOffFlash, with torch mode so the light stays on
        // continuously.
        val cameraManager = captureHelper!!.cameraManager
        val camera = cameraManager.openCamera
        val mCamera = camera.camera
        parameter = mCamera.parameters
        parameter.flashMode = Camera.Parameters.FLASH_MODE_TORCH
        mCamera.parameters = parameter
    }

    override fun onCaptureResult(result: String): Boolean {
        if (isContinuous) {

        }
        var getDataAndFinish = false

        return getDataAndFinish
    }

    fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled picks and a null intent are ignored beyond the super
        // call.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return

            // Converts the returned content URI into a file path; an empty or null path shows the
            // error message in the else branch.
            val path = ImagePicker.getRealPathFromUri(applicationContext, data.data)
            if (!TextUtils.isEmpty(path)) {
                getRequestHandler().startRequest(object : AbstractTaskCallback<String>() {
                    public override fun call(): String {
                        // A null decode becomes "", so the empty check in onResult covers both "no
                        // code found" and null.
                        return CodeUtils.parseCode(path!!) ?: ""
                    }

                    override fun onStart() {
                        super.onStart()
                        getPresenter()?.showMessage(0, "正在识别...")
                    }

                    override fun onResult(result: String) {
                        super.onResult(result)
                        if (StringUtils.isEmpty(result)) {
                            getMessageSink().showMessageText("未识别出二维码内容")
                        } else {
                            // The result goes under "SCAN_RESULT", the key QRHandler reads back.
                            setResult(Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", result))
                            finish()
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Hides the loading message shown in onStart, on success and on empty
                        // results alike.
                        getPresenter()?.hideLoading()
                    }
                })
            } else {
                getMessageSink().showMessageText("获取图片信息异常，请重新选择。")
            }
        }
    }

    override fun createStatusBarConfig(): StatusBarConfig {
        // Transparent and invisible, which is why initView pads the top bar itself.
        return getStatusBarConfig().setColorRes(R.color.color_transparent)
                .setStatusBarVisible(false)
                .useDefaults()
    }

    fun loadData() {
    }

    override fun getModuleName(): String {
        return "other"
    }

    companion object {
        const val KEY_IS_CONTINUOUS = "key_is_continuous"
        /**
         * Identifies the gallery pick in onActivityResult.
         */
        const val REQUEST_CODE_PICK_IMAGE = 121
    }
}
