/*
 * Drives sharing through the Umeng share SDK. share and shareWithDialogTitle open a ShareDialog,
 * holding one in a static field. shareItem checks that the target app is installed, and then
 * doShare builds a ShareAction and starts it. buildAction picks the payload from the ShareContent
 * builder's shareType and the channel's platform string, and adds a shareChannel parameter to
 * outgoing URLs through appendChannel. ShareCallback passes SDK results to the caller's listener
 * on the main thread, and the host activity must forward result, save-state and release events to
 * the three UMShareAPI wrappers.
 */
package com.bralavia.component.page.share

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.impl.PageDialogFragment
import com.miretor.stl.util.PackageUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.thread.ThreadUtils
import com.bralavia.component.umeng.share.ShareChannel
import com.bralavia.component.umeng.share.listener.ShareListener
import com.bralavia.component.umeng.share.listener.ToastShareListener
import com.bralavia.component.umeng.share.model.ActivityShareAction
import com.bralavia.component.umeng.share.model.ShareContent
import com.bralavia.component.util.AppContext
import com.miretor.stl.util.ClipboardUtil
import com.bralavia.component.util.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareManager {

    /**
     * 需要缓存dialog，否则会弹出两个dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private var dialog: ShareDialog? = null

    /**
     * 全局通知监听，也用于复制到剪切板等非社交分享的回调。
     */
    private var globalListener: ShareListener? = null

    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun share(fragmentActivity: FragmentActivity,
              shareModel: ShareContent,
              shareListener: ShareListener) {

        // Dismissing the previous dialog first keeps a second share dialog from opening over one
        // that is still showing.
        dialog?.dismiss()
        dialog = ShareDialog.newBuilder(fragmentActivity)
                .withShareModel(shareModel)
                .withShareListener(shareListener)
                .build()

        // Pressing back clears the cached reference, so the next share call has no stale dialog to
        // dismiss.
        dialog!!.setBackKeyListener(object : PageDialogFragment.OnBackKeyListener {
            override fun onBackKey(dialog: Dialog) {
                ShareManager.dialog = null
            }
        })
    }

    @JvmStatic
    fun shareWithDialogTitle(fragmentActivity: FragmentActivity,
                             dialogTitle: String,
                             shareModel: ShareContent,
                             shareListener: ShareListener) {

        // Same flow as share, with a caller-supplied title passed to the dialog builder.
        dialog?.dismiss()
        dialog = ShareDialog.newBuilder(fragmentActivity)
                .withDialogTitle(dialogTitle)
                .withShareModel(shareModel)
                .withShareListener(shareListener)
                .build()

        dialog!!.setBackKeyListener(object : PageDialogFragment.OnBackKeyListener {
            override fun onBackKey(dialog: Dialog) {
                ShareManager.dialog = null
            }
        })
    }

    @JvmStatic
    fun shareItem(context: FragmentActivity, item: ShareChannel, shareModel: ShareContent,
                  shareListener: ShareListener?) {
        // don't allow share to app that isn't installed.
        val app = item.shareApp
        // A share is blocked only when the channel names an app, that app's package is not
        // installed and the media is not SINA. For example, a missing app shows the "not
        // installed" toast and returns, and doShare is never called.
        if (app != null
                && !PackageUtils.isInstalled(AppContext.getContext(), app.packageName)
                && item.media != SHARE_MEDIA.SINA) {
            val message = String.format("未安装%s，无法完成分享", app.appName)
            ToastUtils.showToast(message)
            return
        }
        doShare(context, item, shareModel, shareListener)
    }

    /**
     * 真正地分享。
     *
     * @param context   请使用[FragmentActivity]
     */
    private fun doShare(context: FragmentActivity, shareItem: ShareChannel, shareModel: ShareContent,
                        shareListener: ShareListener?) {
        // buildAction returns null for a UMWeb share with no URL. The safe calls then skip both
        // the callback and share(), so the listener gets no result at all.
        val shareAction = buildAction(context, shareItem, shareModel)
        shareAction?.setCallback(ShareCallback(shareListener, shareItem))
        shareAction?.share()
    }

    private fun buildAction(context: FragmentActivity, shareItem: ShareChannel, shareModel: ShareContent): ShareAction? {
        val shareAction = ActivityShareAction(context)
        shareAction.setPlatform(shareItem.media)
        val builder = shareModel.builder

        // A web share cannot be built without a link. Null and empty URLs both stop here with the
        // "bad parameters" toast.
        if ((builder.url == null || builder.url!!.isEmpty())
                && StringUtils.isEqual(builder.shareType, "UMWeb")) {

            ToastUtils.showToast("分享参数有误")
            return null
        }

        // A thumbnail URL takes priority over a bitmap, even when both are set. A bitmap is used
        // only when isUrl rejects thumbUrl.
        val isPicUrl = StringUtils.isUrl(builder.thumbUrl)
        val picBitmap = builder.bitmap
        val image: UMImage
        if (isPicUrl) {
            image = UMImage(context, builder.thumbUrl)
        } else {
            if (picBitmap != null) {
                image = UMImage(context, picBitmap)
            } else {
                image = UMImage(context, "")
            }
        }

        // The payload depends on the platform string first and the shareType second. A shareType
        // that a branch does not handle leaves the action with no text or media. The SMS branch
        // ignores shareType and sends title, optional text and tagged URL, each on its own line.
        when (shareItem.platform) {

            "ShareT_SinaWeibo" -> // 新浪微博
                if (StringUtils.isEqual(builder.shareType, "UMWeb")) {
                    // This branch sends a web share as plain text with the link appended. For
                    // example, title "T", empty text and URL "a/b" give
                    // "Ta/b?shareChannel=ShareT_SinaWeibo".
                    val targetUrl = appendChannel(builder.url, "ShareT_SinaWeibo")
                    shareAction.withText(builder.title + (if (TextUtils.isEmpty(builder.text)) "" else "，" + builder.text) + targetUrl)
                            .withMedia(image)
                } else if (StringUtils.isEqual(builder.shareType, "UMImage")) {
                    shareAction.withMedia(image)
                }
            "ShareT_QQ" -> // QQ
                if (StringUtils.isEqual(builder.shareType, "UMWeb")) {
                    // The description falls back to the title when text is empty. The same pattern
                    // repeats for each UMWeb branch below.
                    val webImage = UMWeb(appendChannel(builder.url, "ShareT_QQ"))
                    webImage.setTitle(builder.title)
                    webImage.setThumb(image)
                    webImage.setDescription(if (TextUtils.isEmpty(builder.text)) builder.title else builder.text)

                    shareAction.withMedia(webImage)
                } else if (StringUtils.isEqual(builder.shareType, "UMImage")) {
                    shareAction.withMedia(image)
                }
            "ShareT_QZone" -> // QQ空间
                if (StringUtils.isEqual(builder.shareType, "UMWeb")) {
                    val webImage = UMWeb(appendChannel(builder.url, "ShareT_QZone"))
                    webImage.setTitle(builder.title)
                    webImage.setThumb(image)
                    webImage.setDescription(if (TextUtils.isEmpty(builder.text)) builder.title else builder.text)

                    shareAction.withMedia(webImage)
                } else if (StringUtils.isEqual(builder.shareType, "UMImage")) {
                    shareAction.withMedia(image)
                }
            "ShareT_WxSession" -> // 会话
                if (StringUtils.isEqual(builder.shareType, "UMWeb")) {
                    val webImage = UMWeb(appendChannel(builder.url, "ShareT_WxSession"))
                    webImage.setTitle(builder.title)
                    webImage.setThumb(image)
                    webImage.setDescription(if (TextUtils.isEmpty(builder.text)) builder.title else builder.text)

                    shareAction.withMedia(webImage)
                } else if (StringUtils.isEqual(builder.shareType, "UMImage")) {
                    image.setThumb(image)
                    shareAction.withMedia(image)
                } else if (StringUtils.isEqual(builder.shareType, "UMText")) {
                    shareAction.withText(builder.text)
                }
            "ShareT_WxTimeline" -> // 朋友圈
                if (StringUtils.isEqual(builder.shareType, "UMWeb")) {
                    val webImage = UMWeb(appendChannel(builder.url, "ShareT_WxTimeline"))
                    webImage.setTitle(builder.title)
                    webImage.setThumb(image)
                    webImage.setDescription(if (TextUtils.isEmpty(builder.text)) builder.title else builder.text)

                    shareAction.withMedia(webImage)
                } else if (StringUtils.isEqual(builder.shareType, "UMImage")) {
                    shareAction.withMedia(image)
                } else if (StringUtils.isEqual(builder.shareType, "UMText")) {
                    shareAction.withText(builder.text)
                }
            "ShareT_SMS" -> shareAction.withText(builder.title + (if (TextUtils.isEmpty(builder.text)) "" else "\n" + builder.text) + "\n" + appendChannel(builder.url, "ShareT_SMS"))// 短信

            "ShareT_COPY" -> {

                // The copy branch only writes to the clipboard and reports to globalListener, not
                // to the caller's listener. Null text is copied as an empty string.
                ClipboardUtil.copyText(AppContext.getContext(),
                        builder.text ?: "")
                globalListener?.onResult(false, "ShareT_COPY")
                ToastUtils.showToast("已复制到剪切板")
            }
            else -> com.bralavia.component.umeng.share.manager.ShareManager.getInstance().share(context, shareAction, shareItem, shareModel, globalListener)
        }

        return shareAction
    }

    @JvmStatic
    @Synchronized
    fun getGlobalListener(): ShareListener {
        // The listener is created lazily under the object's lock, so concurrent first calls all
        // receive the same ToastShareListener instance.
        globalListener = if (globalListener == null) ToastShareListener() else globalListener
        return globalListener!!
    }


    /**
     * Adds the channel as a query parameter, using & when the URL already has a query. For
     * example, "a/b?x=1" with ShareT_SMS gives "a/b?x=1&shareChannel=ShareT_SMS". A null or empty
     * URL returns "", so no bare parameter is produced.
     */
    private fun appendChannel(url: String?, channel: String): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        return if (url!!.contains("?")) {
            "$url&shareChannel=$channel"
        } else {
            "$url?shareChannel=$channel"
        }
    }

    /**
     * The host activity must forward its onActivityResult here, or the SDK cannot deliver results
     * from apps it launched.
     */
    @JvmStatic
    fun onActivityResult2(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Releases the SDK's per-activity state. It is meant to be called when the activity goes away.
     */
    @JvmStatic
    fun release2(activity: Activity) {
        UMShareAPI.get(activity).release()
    }

    @JvmStatic
    fun saveInstanceState(activity: Activity, outState: Bundle?) {
        // Lets the SDK save its state with the activity, so a share still in progress can continue
        // after the activity is recreated.
        UMShareAPI.get(activity).onSaveInstanceState(outState)
    }

    /**
     * Adapts SDK callbacks to ShareListener and reports the channel's platform string rather than
     * the SDK media value it receives. A null listener turns every callback into a no-op.
     */
    private class ShareCallback constructor(private val listener: ShareListener?,
                                            private val channel: ShareChannel)
        : UMShareListener {

        override fun onResult(share_media: SHARE_MEDIA) {

            if (listener != null) {
                if (ThreadUtils.isMainThread()) {
                    // The first argument is false only for SMS media and true for every other
                    // channel. Calls that arrive off the main thread are posted to it, so
                    // listeners always run on the main thread.
                    listener.onResult(channel.media != SHARE_MEDIA.SMS, channel.platform)
                } else {
                    ThreadUtils.post(Runnable { listener.onResult(channel.media != SHARE_MEDIA.SMS, channel.platform) })
                }
            }
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            if (listener != null) {
                if (ThreadUtils.isMainThread()) {
                    listener.onFailure(channel.platform)
                } else {
                    ThreadUtils.post(Runnable { listener.onFailure(channel.platform) })
                }
            }
        }

        override fun onCancel(share_media: SHARE_MEDIA) {

            if (listener != null) {
                if (ThreadUtils.isMainThread()) {
                    listener.onCancel(channel.platform)
                } else {
                    ThreadUtils.post(Runnable { listener.onCancel(channel.platform) })
                }
            }
        }

        /**
         * Start events are ignored, so listeners only hear about the final outcome.
         */
        override fun onStart(share_media: SHARE_MEDIA) {}
    }
}
