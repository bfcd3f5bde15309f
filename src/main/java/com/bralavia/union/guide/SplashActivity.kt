/*
 * Splash screen that holds startup until storage permission is granted, then runs init tasks and
 * either opens a deep link or hands control to the home module's login check. onCreate reads the
 * notification flag and looks up the home service. requestPermissions asks again until permission
 * is granted, and initAfterPermission then chooses between openDeepLink and checkLoginAndEnter.
 * Every path ends by finishing this activity, either directly or after a 300 ms post.
 */
package com.bralavia.union.guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.eastwood.common.autoinject.AutoTarget
import com.eastwood.common.mis.MisService
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.lifecycle.AppForegroundStateManager
import com.miretor.stl.util.thread.ThreadUtils
import com.bralavia.component.base.init.InitTask
import com.bralavia.component.page.permission.PermissionsUtil
import com.bralavia.component.router.RouteNavigator
import com.bralavia.union.base.init.InitTinker
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.global.init.InitGlobal
import com.bralavia.union.home.api.HomeMisIndex

/**
 * 闪屏页，进行应用启动前的初始化工作
 */
class SplashActivity : FragmentActivity(), AppForegroundStateManager.ForegroundStateListener {

    companion object {
        private const val EXTRA_NOTIFICATION_CLICK = "flag_notification_click"

        /**
         * A null, empty or unparsable url leaves Uri.EMPTY as the data, so the built intent always
         * carries a data URI.
         */
        fun createIntent(context: Context, url: String?): Intent {
            val intent = Intent(context, SplashActivity::class.java)

            if (StringUtils.isNotEmpty(url)) {
                try {
                    intent.data = Uri.parse(url)
                } catch (e: Exception) {
                    intent.data = Uri.EMPTY
                }
            } else {
                intent.data = Uri.EMPTY
            }

            // Every intent built here is marked as a notification click, so fromNotification is
            // false only for launches that do not go through createIntent.
            intent.putExtra(EXTRA_NOTIFICATION_CLICK, true)
            // A non-activity context has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start the activity from it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

    }

    /**
     * Looked up once in onCreate; when it is null, checkLoginAndEnter falls back to the login
     * route.
     */
    private var homeApi: HomeMisIndex? = null
    private var fromNotification = false

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)

        homeApi = MisService.getService(HomeMisIndex::class.java)
        fromNotification = intent.getBooleanExtra(EXTRA_NOTIFICATION_CLICK, false)


        CommonUtils.enableCutoutMode(this)

        // 应用已经启动的情况下，再次点击拉起启动页的情况
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            // When the system only brought an existing task forward, this instance skips all init.
            // A notification launch still opens its deep link, and the activity finishes either
            // way.
            if (fromNotification) {
                openDeepLink()
            }

            finish()
            return
        }

        // The permission flow, and with it all navigation, starts only on a fresh create, not when
        // the activity is recreated from saved state.
        if (savedInstanceState == null) {
            requestPermissions()
        }
    }


    private fun requestPermissions() {
        PermissionsUtil.getInstance().requestStoragePermissions(this, object : PermissionsUtil.PermissionCallBack {
            override fun onGranted(permissions: List<String>) {
                initAfterPermission()
            }

            override fun onDenied(permissions: List<String>) {
                // A denial asks again, so the flow stays here until storage permission is granted.
                requestPermissions()
            }
        })
    }

    private fun initAfterPermission() {
        // Runs the init that needs permission before any navigation starts.
        InitTask().initAfterGrantPermission()

        // 进入其他页
        if (fromNotification && homeApi?.isLoggedIn() == true) {
            // A notification launch with a logged-in user goes straight to its deep link;
            // otherwise the login check decides where to go. initSplashComponents runs after
            // either choice.
            openDeepLink()
        } else {
            proceedToNextPage()
        }

        initSplashComponents()
    }

    private fun proceedToNextPage() {
        // 外部拉起
        if (fromNotification) {
            // External launches check login at once; a plain launch waits 500 ms first.
            checkLoginAndEnter()
        } else {
            ThreadUtils.postDelayed(object : Runnable {
                override fun run() {
                    checkLoginAndEnter()
                }
            }, 500)
        }
    }

    private fun checkLoginAndEnter() {
        val api = homeApi
        // Without the home service, the login route is opened and this activity finishes 300 ms
        // later unless it is already finishing.
        if (api == null) {
            RouteNavigator.open(this@SplashActivity, "login/login")
            ThreadUtils.postDelayed(object : Runnable {
                override fun run() {
                    if (!isFinishing) {
                        finish()
                    }
                }
            }, 300)
            return
        }

        // The intent URL is passed as the deep link, with null turned into an empty string. The
        // callback's activity argument is not used; the callback only schedules the delayed
        // finish.
        api.checkLogin(this, getIntentUrl().orEmpty(), object : HomeMisIndex.LoginCallback {
            override fun onLoginFinished(activity: Activity?) {
                ThreadUtils.postDelayed(object : Runnable {
                    override fun run() {
                        if (!isFinishing) {
                            finish()
                        }
                    }
                }, 300)
            }
        })
    }


    private fun openDeepLink() {
        // An empty URL skips routing, and the finally block finishes the activity even when
        // routing throws.
        try {
            val url = getIntentUrl()
            if (StringUtils.isNotEmpty(url)) {
                RouteNavigator.openIfNotEmpty(this, url)
            }
        } catch (e: Exception) {
            Logger.error(e)
        } finally {
            finish()
        }
    }

    private fun getIntentUrl(): String? {
        val uri = intent.data
        return uri?.toString()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("saveInstanceState", true)
        super.onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed, so the user cannot leave the splash with the back key.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onAppBackground() {
        // Leaving the foreground ends the splash unless it is already finishing.
        if (!isFinishing) {
            finish()
        }
    }

    override fun onStateChanged(newState: AppForegroundStateManager.AppForegroundState) {

    }

    override fun onDestroy() {
        // Detaches from AppForegroundStateManager before the activity is destroyed.
        AppForegroundStateManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    @AutoTarget(name = "INIT_IN_SPLASH_ACT")
    private fun initSplashComponents() {
        // Global and Tinker init run last, after initAfterPermission has already started
        // navigation.
        InitGlobal().shoot()
        InitTinker().shoot()
    }

}
