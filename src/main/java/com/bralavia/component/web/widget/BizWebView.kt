/*
 * Customizes LfWebView. It appends device info to the user agent, enables wide viewport and pinch
 * zoom without on-screen controls, and allows media to play without a user gesture. Every URL load
 * goes through the two-argument loadUrl, which passes headers to the parent only when there are
 * some. When Logger is in debug mode it paints the active engine name over the content. Scroll
 * changes go to an optional listener, and destroy empties the parent container first.
 */
package com.bralavia.component.web.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.miretor.stl.util.Logger
import com.miretor.stl.web.webcontainer.widget.LfWebView
import com.bralavia.component.http.AppDeviceInfo
import com.bralavia.component.util.AppContext
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class BizWebView : LfWebView {
  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
    context, attrs, defStyle
  )

  override fun configureSettings(setting: WebSettings) {
    // 添加UserAgent
    setting.userAgentString = setting.userAgentString + " " + AppDeviceInfo.load(false)
    setting.setUseWideViewPort(true)
    setting.setLoadWithOverviewMode(true)
    setting.builtInZoomControls = true
    setting.displayZoomControls = false // 隐藏原生的缩放控件
    setting.mediaPlaybackRequiresUserGesture = false
    // The parent's configureSettings runs last, so it can still override any of the values set
    // above.
    super.configureSettings(setting)
  }

  override fun initFromContext(context: Context, set: AttributeSet?) {
    super.initFromContext(context, set)
    // Remote debugging of page contents is only switched on once AppContext is initialized, and
    // only on KITKAT or newer.
    if (AppContext.isInitialized() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(true)
    }
  }

  override fun loadUrl(url: String?) {
    // Passing null routes the call through the header-aware overload, so subclasses only need to
    // override that one.
    loadUrl(url, null)
  }

  override fun loadUrl(url: String?, head: Map<String, String>?) {
    if (head == null) {
      super.loadUrl(url)
    } else {
      super.loadUrl(url, head)
    }
  }

  fun loadUrlWithReferer(url: String, useOverride: Boolean) {
    val head: MutableMap<String, String> = HashMap()
    // Sends the page currently shown as the referer of the next request.
    head["referer"] = getUrl()
    if (useOverride) {
      // Dynamic dispatch, so any subclass override of loadUrl(url, head) runs; the else branch
      // goes straight to the parent instead.
      loadUrl(url, head) // override
    } else {
      super.loadUrl(url, head)
    }
  }

  fun loadLocalFile(path: String, start: String, map: Map<String, String>) {
    loadUrl("file://$path$start", map)
  }

  override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
    // 调试模式下在左上角标出当前使用的内核
    if (Logger.isDebug()) {
      // The child is drawn first so the label lands on top of the page content.
      val success: Boolean = super.drawChild(canvas, child, drawingTime)
      canvas.save()
      val paint = Paint()
      paint.setColor(Color.GREEN)
      paint.setTextSize(18f)
      paint.isAntiAlias = true
      // A non-null X5 extension means the X5 engine is active; otherwise the system engine is. The
      // label is drawn at x=10, y=30 in 18px green text.
      if (getX5WebViewExtension() != null) {
        canvas.drawText("X5 Core", 10f, 30f, paint)
      } else {
        canvas.drawText("Sys Core", 10f, 30f, paint)
      }
      canvas.restore()
      return success
    }
    return super.drawChild(canvas, child, drawingTime)
  }

  private var scrollCallback: OnScrollChangedListener? = null

  override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    super.onScrollChanged(l, t, oldl, oldt)
    // Called after the parent has handled the scroll; it does nothing until
    // setOnScrollChangedCallback has been called.
    scrollCallback?.onScrolled(l, t, oldl, oldt)
  }

  /**
   * 先清空父容器中的View, 然后再销毁WebView
   */
  public override fun destroy() {
    // This removes every child of the parent, not just this view. It assumes the parent is a
    // ViewGroup.
    if (getParent() != null) {
      (getParent() as ViewGroup).removeAllViews()
    }
    super.destroy()
  }

  fun setOnScrollChangedCallback(onScrollChangedCallback: OnScrollChangedListener) {
    this.scrollCallback = onScrollChangedCallback
  }

  interface OnScrollChangedListener {
    fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int)
  }
}
