/*
 * Reads the spread id from the current user and publishes it, then builds a QR code bitmap for a
 * download link on a task and publishes that too. onFinish, loadData and reload all lead into
 * loadSpreadQr, so every call repeats both steps.
 */
package com.bralavia.union.spread

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.glide.ImageOptions
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.DrawableUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.UICompatUtils
import com.miretor.stl.zxing.util.CodeUtils
import com.bralavia.component.page.BizViewModel
import com.miretor.stl.task.AbstractTaskCallback
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.home.R

class MySpreadIdViewModel : BizViewModel() {

    /**
     * Set before the QR task starts, so the activity can show the id while the bitmap is still
     * being built.
     */
    var spreadIdLiveData: MutableLiveData<String> = MutableLiveData()
    var qrLiveData: MutableLiveData<Bitmap> = MutableLiveData()

    override fun onFinish() {
        loadData()
    }

    override fun loadData() {
        loadSpreadQr()
    }

    fun reload() {
        loadSpreadQr()
    }

    private fun loadSpreadQr() {
        val spreadId = UserHelper.getInstance().userInfo.spreadId
        // With an empty id neither LiveData is set and no task starts.
        if (!StringUtils.isEmpty(spreadId)) {
            spreadIdLiveData.setValue(spreadId)
            getCloseListener().startRequest(object : AbstractTaskCallback<Bitmap?>() {

                // call() builds the bitmap and onResult hands it to qrLiveData. The id in the link
                // is the one captured when this request began.
                override fun call(): Bitmap? {
                    return getQrBitmap()
                }

                override fun onResult(t: Bitmap?) {
                    qrLiveData.setValue(t)
                }

                // QR code for the download link, with the user's avatar (or a default header) as logo
                private fun getQrBitmap(): Bitmap {
                    var header: Bitmap? = null
                    val avatar = UserHelper.getInstance().userInfo.avatar
                    // A set avatar is loaded with a blur radius of 26dp converted to pixels.
                    // Otherwise a bundled header chosen by isFemale is used as the logo.
                    if (StringUtils.isNotEmpty(avatar)) {
                        header = ImageLoader.loadBitmap(
                            avatar, ImageOptions.create().setBlurRadius(DensityUtils.dp2px(26f))
                        )
                    } else {
                        header = if (UserHelper.getInstance().isFemale) {
                            DrawableUtils.toBitmap(UICompatUtils.getDrawable(getContext(), R.drawable.ic_header_girl))
                        } else {
                            DrawableUtils.toBitmap(UICompatUtils.getDrawable(getContext(), R.drawable.ic_header_boy))
                        }
                    }

                    return CodeUtils.createQRCodeWithLogo("https://m.spread.example/down?spreadid=$spreadId",
                        DensityUtils.dp2px(240f), header)
                }

            })
        }
    }

}
