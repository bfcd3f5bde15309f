/*
 * Shows a non-cancelable update dialog fragment for an AppUpdateInfo passed in through
 * AppUpdateDialogBuilder, which must set the builder field before showIn so later callbacks can
 * read it. bindView caches the views, and initView fills in the title and description and inflates
 * the two-button row. The confirm button builds the APK address, reveals the progress area, asks
 * the view model to download, and swaps in a single cancel-download button. registerObservers
 * updates the progress text and closes the dialog when progress reaches 100 or when any result
 * arrives.
 */
package com.bralavia.union.global.update

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageFragment
import com.bralavia.component.util.ChannelUtil
import com.bralavia.union.global.data.model.AppUpdateInfo
import com.bralavia.union.home.R

class AppUpdateDialog : BasePageFragment<AppUploadViewModel>() {
    private lateinit var mTitle: TextView
    private lateinit var textContent: ViewStub
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mNowDownload: TextView
    private lateinit var mTotalDownload: TextView
    private lateinit var downloadLayout: View
    private var twoBtnStub: ViewStub? = null
    private var singleBtnStub: ViewStub? = null
    /**
     * Set only by AppUpdateDialogBuilder.show; for an instance created any other way it stays
     * null, so bindUpdateInfo dismisses and initView returns early.
     */
    private var builder: AppUpdateDialogBuilder? = null


    companion object AppUpdateDialogFactory {
        fun createBuilder(activity: FragmentActivity): AppUpdateDialogBuilder {
            return AppUpdateDialogBuilder(activity)
        }
    }

    /**
     * Holds the update info and shows a new dialog in the given activity; withUpdateInfo returns
     * the same builder so calls can be chained.
     */
    class AppUpdateDialogBuilder(private val activity: FragmentActivity) {
        var updateInfo: AppUpdateInfo? = null

        fun withUpdateInfo(updateInfo: AppUpdateInfo?): AppUpdateDialogBuilder {
            this.updateInfo = updateInfo
            return this
        }


        fun show(): AppUpdateDialog {
            val dialog = AppUpdateDialog()
            // The builder is assigned before showIn so that bindView and initView, which run after
            // showing, can find the info.
            dialog.builder = this
            dialog.showIn(activity, "app升级弹窗")
            dialog.isCancelable = false
            return dialog
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_app_update
    }

    // Download address: base url + version + "/" + channel + ".apk"
    private fun buildApkUrl(): String {
        // No separator is added after the base, so the base must end with a slash: base "B/",
        // version "2.1.0" and channel "c1" give "B/2.1.0/c1.apk".
        val updateInfo = builder?.updateInfo
        val downloadUrl = updateInfo?.downloadUrl
        return "${downloadUrl}${updateInfo?.version}/${ChannelUtil.channel}.apk"
    }


    /**
     * Only looks up views; each ViewStub is inflated later, and a stub can be inflated just once.
     */
    override fun bindView(rootView: View) {
        singleBtnStub = rootView.findViewById(R.id.singleBtnViewStub)
        twoBtnStub = rootView.findViewById(R.id.twoBtnViewStub)
        mTitle = rootView.findViewById(R.id.app_update_title)
        textContent = rootView.findViewById(R.id.textContent)
        mProgressBar = rootView.findViewById(R.id.progress_bar_update)
        mNowDownload = rootView.findViewById(R.id.now_download)
        mTotalDownload = rootView.findViewById(R.id.total_download)
        downloadLayout = rootView.findViewById(R.id.download_view)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        bindUpdateInfo()
        // bindUpdateInfo has already called dismiss when the info is null; returning here keeps
        // the button row from being inflated.
        if (builder?.updateInfo == null) return

        val dialogBtnViewRight = twoBtnStub!!.inflate()

        val leftButton = dialogBtnViewRight.findViewById<ShapeButton>(R.id.dialog_btn_left)
        val rightBtn=dialogBtnViewRight.findViewById<ShapeButton>(R.id.dialog_btn_right)

        rightBtn.text="立即升级"

        leftButton.text="取消"
        leftButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                dismiss()
            }
        })

        // For a forced update the cancel button is hidden, and the lone confirm button gets a 4dp
        // bottom-left radius; when cancel is visible that radius is 0.
        builder!!.updateInfo!!.isforce
            .let {
                if (it) {
                    leftButton.visibility = View.GONE
                    rightBtn.setBottomLeftRadius(DensityUtils.dp2px(4f).toFloat())
                } else {
                    leftButton.visibility = View.VISIBLE
                    rightBtn.setBottomLeftRadius(DensityUtils.dp2px(0f).toFloat())
                }
            }


        rightBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                builder!!.updateInfo?.let {
                    val apkUrl = buildApkUrl()

                    // The progress area is made visible before the download starts so that the
                    // first progress update lands in visible views.
                    downloadLayout.visibility = View.VISIBLE

                    viewModel!!.downloadApk(apkUrl)

                    //下载
                    twoBtnStub!!.visibility = View.GONE
                    // The two-button row is hidden and replaced by a single button; inflating
                    // singleBtnStub again would fail, so this path must run only once.
                    val dialogBtnView = singleBtnStub!!.inflate()
                    val btn = dialogBtnView.findViewById<ShapeButton>(R.id.dialog_btn)
                    btn.text = "取消下载"
                    btn.setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(view: View) {
                            //取消下载
                            viewModel!!.recordUrl(apkUrl)
                            dismiss()
                        }
                    });


                }
            }

        })


    }

    private fun bindUpdateInfo() {
        // let without ?. also runs for null, so the check inside chooses between dismissing and
        // filling in the title and description.
        builder?.updateInfo.let {
            if (it == null) {
                dismiss()
            } else {
                // For example, version "2.1.0" gives "发现新版本v2.1.0".
                mTitle.text = String.format("发现新版本v%s",it.version)

                val textView =
                    textContent.inflate().findViewById<TextView>(R.id.textView)
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.text = HtmlText.linkify(it.versionDesc)
            }
        }

    }

    override fun registerObservers() {
        viewModel!!.progressLiveData.observe(this, Observer<DownloadProgress> {
            it?.let {
                mProgressBar.progress = it.progress
                // For example, progress 45 gives "45%(X)", where X is formatSize applied to the
                // bytes read so far.
                mNowDownload.text = String.format(
                    "%s(%s)",
                    "${it.progress}%",
                    viewModel!!.formatSize(it.bytesRead.toDouble())
                )
                mTotalDownload.text = String.format("共:%s", viewModel!!.formatSize(it.contentLength.toDouble()))

                if (it.progress >= 100) {
                    //下载进度完成,关闭弹窗
                    dismiss()
                }

            }
        })

        // Any emitted result closes the dialog, whatever its value.
        viewModel!!.resultLiveData.observe(this, Observer {
            dismiss()
        })



    }


    override fun onDestroyView() {
        super.onDestroyView()


    }
}
