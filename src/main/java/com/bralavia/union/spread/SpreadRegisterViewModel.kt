/*
 * Fetches the list of spread posters. A task then draws each item's QR link onto its downloaded
 * background image and stores the result back on the item. When the task ends, it publishes in
 * three steps: results, then the first poster to qrLiveData, then resultsLiveData. A null page or
 * an empty list only calls viewState.start().
 */
package com.bralavia.union.spread

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.lifecycle.MutableLiveData
import com.miretor.btl.image.ImageLoader
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.glide.ImageOptions
import com.miretor.stl.zxing.util.CodeUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.page.PagedList
import com.miretor.stl.task.AbstractTaskCallback
import com.bralavia.union.spread.data.SpreadRegisterApi
import com.bralavia.union.spread.data.model.SpreadRegisterResult

class SpreadRegisterViewModel : BizViewModel() {

    private val repository = SpreadRegisterApi()

    var results : List<SpreadRegisterResult>? = null

    var resultsLiveData: MutableLiveData<List<SpreadRegisterResult>> = MutableLiveData()

    var qrLiveData: MutableLiveData<Bitmap> = MutableLiveData()

    override fun onFinish() {
        loadData()
    }

    override fun loadData() {
        loadSpreadResults()
    }

    fun reload() {
        loadSpreadResults()
    }

    private fun loadSpreadResults() {
        val bizResponseCallback = object : BizResponseCallback<PagedList<SpreadRegisterResult>>(viewState) {

            override fun shouldShowLoading(): Boolean {
                return true
            }

            override fun getLoadingView(): PromptMessage? {
                return PromptMessage.BUILDER.loading()
            }

            override fun onBizData(data: PagedList<SpreadRegisterResult>?) {
                handleList(data)
            }

            private fun handleList(data: PagedList<SpreadRegisterResult>?) {
                // A null page calls viewState.start(), the same as an empty list does in
                // generateBanners.
                if (data != null) {
                    generateBanners(data.list)
                } else {
                    viewState.start()
                }
            }

            override fun handleError(code: Int, response: BizResponse<PagedList<SpreadRegisterResult>>?): Boolean {
                return false
            }

        }

        repository.register(bizResponseCallback)
    }

    private fun generateBanners(list: List<SpreadRegisterResult>?) {
        if (list.isNullOrEmpty()) {
            viewState.start()
            return
        }

        // call() always returns true. The useful output is the imageBitmap written into each list
        // item in place.
        getCloseListener().startRequest(object : AbstractTaskCallback<Boolean?>() {

            override fun call(): Boolean? {
                list?.let {
                    composeAll(it)
                }
                return true
            }

            override fun onResult(t: Boolean?) {
                // results is set first because the activity's page listener indexes into it once
                // resultsLiveData fills the banner. Index 0 is present because the list was
                // checked to be non-empty above.
                results = list
                qrLiveData.setValue(list?.get(0)?.imageBitmap)
                resultsLiveData.setValue(list)
            }

            override fun onStart() {
                // Shows a loading prompt while the posters are being composed.
                super.onStart()
                viewState.showMessage(PromptMessage.BUILDER.loading())
            }

            override fun onFinish() {
                super.onFinish()
                viewState.setDuration(4097)
            }

            private fun composeAll(items : List<SpreadRegisterResult>) {
                for (item in items) {
                    val back = ImageLoader.loadBitmap(item.image, ImageOptions.create())
                    // A missing qrLink becomes an empty string, and the code is requested at size
                    // 200.
                    val qr : Bitmap? = CodeUtils.createQRCode(item.qrLink ?: "", 200)
                    // If either the background or the QR bitmap is null, drawQrOnBitmap returns
                    // null and the item keeps a null poster.
                    item.imageBitmap = drawQrOnBitmap(back, qr)
                }
            }
        })

    }

    // Draws the QR code onto the poster, centered horizontally near the bottom
    private fun drawQrOnBitmap(back : Bitmap?, qr : Bitmap?): Bitmap? {
        var newBitmap : Bitmap? = null

        back?.let {
            qr?.let {
                newBitmap = back.copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(newBitmap!!)
                val paint = Paint()
                // For a 1080 by 1920 background, the QR's top-left corner lands at x = 540 - 95 =
                // 445 and y = 1920 - 300 = 1620. It is drawn on a mutable ARGB_8888 copy, so the
                // loaded background bitmap is not drawn on.
                canvas.drawBitmap(qr, (back.width / 2 - 95).toFloat(), (back.height - 300).toFloat(), paint)

                canvas.save()
                canvas.restore()
            }
        }

        return newBitmap
    }
}
