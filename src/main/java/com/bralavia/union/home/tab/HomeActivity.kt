/*
 * Home screen that hosts the tab layout. initData reads actionUrl, and initView builds
 * HomeTabManager and selects the tab from the intent. It then requests location permission to
 * start location init and opens actionUrl. The tab can also change through onNewIntent or an
 * INDEX_TAB_CHANGE event posted by postTabChange. Popup values become queued dialogs once their
 * image loads, and onKeyDown applies a layered back policy that ends in a press-twice-to-exit
 * rule.
 */
package com.bralavia.union.home.tab

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.eastwood.common.autoinject.AutoTarget
import com.eastwood.common.mis.MisService
import com.miretor.btl.image.ImageLoadAdapter
import com.miretor.btl.image.ImageLoader
import com.miretor.btl.page.Dismissible
import com.miretor.btl.page.StatusBarConfig
import com.miretor.btl.page.impl.PageDialogFragment
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.eventbus.event.ActionEvent
import com.miretor.stl.util.ActivityUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.miretor.stl.util.lifecycle.AppForegroundStateManager
import com.bralavia.component.base.dialog.DialogEvent
import com.bralavia.component.base.dialog.EventDispatcher
import com.bralavia.component.base.dialog.Priority
import com.bralavia.component.location.init.LocationInit
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.permission.PermissionsUtil
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.util.ToastUtils
import com.bralavia.union.global.mis.ConfirmCallback
import com.bralavia.union.home.R
import com.bralavia.union.home.tab.base.BaseIndexFragment
import com.bralavia.union.home.tab.base.PagingState
import com.bralavia.union.home.tab.data.model.HomePopup
import com.bralavia.union.home.tab.view.HomePopupDialog
import com.bralavia.union.home.tab.view.HomeTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BasePageActivity<HomeActViewModel>() {

    /**
     * Both are assigned in bindView and initView; lifecycle callbacks and event handlers that
     * touch indexTabManager throw if they run before initView.
     */
    private lateinit var mHomeTabLayout: HomeTabLayout
    private lateinit var indexTabManager: HomeTabManager

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Read from the "actionUrl" extra that startHome sets; it may be null.
     */
    private var actionUrl: String? = null

    private val layoutRes: Int = R.layout.activity_home

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun registerObservers() {
        // Popups without an image are ignored, and nothing is queued unless the image loader calls
        // onResourceReady.
        viewModel!!.popupLiveData.observe(this, object : Observer<HomePopup> {
            override fun onChanged(popup: HomePopup?) {
                if (popup != null && !StringUtils.isEmpty(popup.image)) {
                    ImageLoader.loadWithListener(popup.image, object : ImageLoadAdapter() {
                        override fun onResourceReady(bitmap: Bitmap) {
                            val dialogEvent: DialogEvent = DialogEvent.create(
                                Priority.DEFAULT,
                                object : DialogEvent.DialogFactory {
                                    override
                                    fun createDialog(pendingDialog: DialogEvent): Dismissible {
                                        // The dialog takes its image, link and close-button
                                        // visibility from the observed popup.
                                        val dialog: HomePopupDialog = HomePopupDialog.create(this@HomeActivity)
                                            .withImageUrl(popup.image)
                                            .withLinkUrl(popup.url)
                                            .withCloseVisible(popup.canClose)
                                            .build()
                                        // Dismissing the dialog releases this DialogEvent from
                                        // EventDispatcher's shared instance.
                                        dialog.setDismissCallback(object : PageDialogFragment.OnDismissCallback {
                                            override fun onDismiss2() {
                                                EventDispatcher.sharedInstance
                                                    .release(pendingDialog)
                                            }
                                        })
                                        return dialog
                                    }
                                })
                            EventDispatcher.sharedInstance.enqueue(dialogEvent)
                        }
                    })
                }
            }
        })
    }

    override fun initData(bundle: Bundle) {
        super.initData(bundle)
        actionUrl = bundle.getString("actionUrl")
    }

    override fun bindView(rootView: View) {
        mHomeTabLayout = findViewById(R.id.tab_layout)
    }

    public override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setTitle("首页控制器")
        resetPageState()

        // The manager must exist before selectTab, onResume, onPause, onNewIntent and onKeyDown
        // use it; the tab index defaults to 0 when the extra is missing.
        indexTabManager = HomeTabManager(this, mHomeTabLayout, getLifecycle())
        indexTabManager.selectTab(getIntent().getIntExtra("current_tab", 0))

        // This calls startScreenshotMonitor, which requests location permissions and, once they
        // are granted, runs onHomeEntered to start location init.
        stopScreenshotMonitor()

        // Calls ConfirmCallback.onConfirm with this activity and false each time initView runs.
        MisService.getService(ConfirmCallback::class.java).onConfirm(this, false)

        // 打开url
        if (StringUtils.isNotEmpty(actionUrl)) {
            // Opens actionUrl only when it is non-empty, after the tabs are set up.
            RouteNavigator.openIfNotEmpty(this, actionUrl)
        }
    }

    private fun startScreenshotMonitor() {
        PermissionsUtil.getInstance().requestLocationPermissions(
            this,
            object : PermissionsUtil.PermissionCallBack {
                override fun onGranted(permissions: List<String>) {
                    onHomeEntered()
                }

                // A denial leaves location init undone, and nothing asks again from here.
                override fun onDenied(permissions: List<String>) {

                }
            })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only current_tab is read from the new intent, defaulting to 0.
        indexTabManager.selectTab(intent.getIntExtra("current_tab", 0))
    }

    override fun onResume() {
        super.onResume()
        val activityManager: ActivityStackManager = ActivityStackManager.getInstance()
        // Passes the stack's current activity to ActivityUtils.handleResume.
        ActivityUtils.handleResume(activityManager.getCurrentActivity())

        val page: Fragment? = indexTabManager.getCurrentPage()
        // Only BaseIndexFragment pages get visibility updates; onPause clears the flag again.
        if (page is BaseIndexFragment<*>) {
            page.setUserVisible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        val page: Fragment? = indexTabManager.getCurrentPage()
        if (page is BaseIndexFragment<*>) {
            page.setUserVisible(false)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled in order: a paging page with more content consumes it, a non-current
            // tab is restored, and exiting then takes two presses within 2 s.
            val page: Fragment? = indexTabManager.getCurrentPage()
            if (page is PagingState) {
                if ((page as PagingState).hasMore()) {
                    return true
                }
            }
            if (!indexTabManager.isCurrentTab()) {
                indexTabManager.restoreCurrentTab()
                return true
            }
            // 双击退出程序
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // Example: a first press at t=10000 records the time and shows the toast. A press
                // at 11500 (gap 1500, not over 2000) falls through to super, while a press at
                // 12500 shows the toast again.
                lastBackPressTime = System.currentTimeMillis()
                ToastUtils.showToast("再按一次退出程序")
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Releases the AppForegroundStateManager singleton when the home activity is destroyed.
        AppForegroundStateManager.getInstance().release()
        super.onDestroy()
    }

    override fun createStatusBarConfig(): StatusBarConfig {
        // Hides the status bar on the home screen.
        return getStatusBarConfig().setStatusBarVisible(false).useDefaults()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActionEvent?) {
        if (event == null) {
            return
        }
        if ("INDEX_TAB_CHANGE" == event.action) {
            // params must be an Int, as postTabChange sends; a null payload is ignored.
            val params: Any? = event.params
            if (params != null) {
                val tab: Int = params as Int
                indexTabManager.selectTab(tab)
            }
        }
    }

    override fun useSlideAnimation(): Boolean {
        return false
    }

    public override fun getModuleName(): String {
        return "home"
    }

    @AutoTarget(name = "INIT_IN_HOME_ACT")
    private fun stopScreenshotMonitor() {
        startScreenshotMonitor()
    }

    @AutoTarget(name = "INIT_LOCATION")
    private fun onHomeEntered() {
        LocationInit().shoot()
    }

    companion object {
        /**
         * CLEAR_TOP removes activities above an existing HomeActivity. NEW_TASK is added for
         * non-activity contexts, and the fade transition applies only when the context is an
         * Activity and animate is true.
         */
        fun startHome(context: Context, tab: Int, animate: Boolean, actionUrl: String?) {
            val intent = Intent()
            intent.setClass(context, HomeActivity::class.java)
            intent.putExtra("current_tab", tab)
            intent.putExtra("actionUrl", actionUrl)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val isActivityContext: Boolean = context is Activity
            if (!isActivityContext) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            if (isActivityContext && animate) {
                (context as Activity).overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }

        /**
         * 通知首页选中的Tab变了
         */
        fun postTabChange(tab: Int) {
            // Posts INDEX_TAB_CHANGE with the tab index, which onEventMainThread in a live
            // HomeActivity selects on the main thread.
            EventBusManager.postAction("INDEX_TAB_CHANGE", tab)
        }
    }
}
