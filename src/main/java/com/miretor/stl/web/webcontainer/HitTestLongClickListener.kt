package com.miretor.stl.web.webcontainer

import android.view.View
import com.tencent.smtt.sdk.WebView

/**
 * Web的HitTestResult的长按处理函数
 */
open class HitTestLongClickListener constructor(private val webView: WebView?) :
	View.OnLongClickListener {
	/**
	 * webview长按调用
	 *
	 * @param v View
	 * @return true 后续由用户处理；否则自行处理
	 */
	override fun onLongClick(v: View): Boolean {
		// With no WebView, or no hit result, hitType is null and falls to the else branch. Each
		// `!!` below runs only after hitType matched a constant, so hitTestResult is non-null
		// there.
		val hitTestResult = webView?.hitTestResult
		val hitType = hitTestResult?.type
        return when {
            // Plain links and images with links both go to onImageAnchorLongClick, so
            // onLinkLongClick is never reached from here.
            hitType == WebView.HitTestResult.ANCHOR_TYPE || hitType == WebView.HitTestResult.IMAGE_ANCHOR_TYPE -> {
                onImageAnchorLongClick(hitTestResult!!)
            }
            hitType == WebView.HitTestResult.IMAGE_TYPE -> {
                onImageLongClick(hitTestResult!!)
            }
            hitType == WebView.HitTestResult.EDIT_TEXT_TYPE -> {
                onEditTextLongClick(hitTestResult!!)
            }
            hitType == WebView.HitTestResult.UNKNOWN_TYPE -> {
                onUnknownLongClick(hitTestResult!!)
            }
            else -> {
                // Any other hit type returns false. The long press is then not consumed, and the
                // WebView's default handling still runs.
                false
            }
        }
	}

    /**
     * 长按图片的处理函数
     *
     * @param hitTestResult hitTestResult
     * @return true 后续由用户处理；否则自行处理
     */
    protected open fun onImageLongClick(hitTestResult: WebView.HitTestResult): Boolean {
        // This is the only open hook. The other handlers are final, so subclasses can change only
        // the image long-press behaviour.
        return false
    }

    /**
     * 长按超连接的处理函数
     *
     * @param hitTestResult hitTestResult
     * @return true 后续由用户处理；否则自行处理
     */
    protected fun onLinkLongClick(hitTestResult: WebView.HitTestResult): Boolean {
        return false
    }

    /**
     * 长按EditText的处理函数
     *
     * @param hitTestResult hitTestResult
     * @return true 后续由用户处理；否则自行处理
     */
    protected fun onEditTextLongClick(hitTestResult: WebView.HitTestResult): Boolean {
        return false
    }

    /**
     * 长按一个有超连接的图片的处理函数
     *
     * @param hitTestResult hitTestResult
     * @return true 后续由用户处理；否则自行处理
     */
    protected fun onImageAnchorLongClick(hitTestResult: WebView.HitTestResult): Boolean {
        return false
    }

    /**
     * 长按状态未知的区域
     *
     * @param hitTestResult hitTestResult
     * @return true 后续由用户处理；否则自行处理
     */
    protected fun onUnknownLongClick(hitTestResult: WebView.HitTestResult): Boolean {
        return false
    }

}
