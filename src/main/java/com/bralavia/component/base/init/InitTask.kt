/*
 * Runs application startup when the application is created. In a secondary process only the
 * channel-process push step runs. In the main process the full startup waits until storage
 * permissions are granted. It then initialises the cache, registers the modules and runs the
 * component and main-thread inits in a fixed order. Last, it queues the background inits as a
 * task. The shared INITIAL flag makes this sequence run at most once per process.
 */
package com.bralavia.component.base.init

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.AutoTarget
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.log.control.LogSwitch
import com.miretor.stl.task.AbstractTaskCallback
import com.miretor.stl.glide.ImageOptions
import com.miretor.stl.glide.impl.GlideImageLoader
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.miretor.stl.util.thread.ThreadUtils
import com.bralavia.component.http.client.ClientInitializer
import com.bralavia.component.page.permission.PermissionGroups
import com.bralavia.component.page.permission.PermissionsUtil
import com.bralavia.component.page.theme.PageConfig
import com.bralavia.component.router.init.RouterInit
import com.bralavia.component.umeng.UmengSDKInit
import com.bralavia.component.umeng.push.UPushInitInChannel
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.cache.CacheManager
import com.bralavia.component.util.init.InitUtil
import com.bralavia.component.util.task.TaskScheduler
import com.bralavia.component.web.init.WebLibInit
import com.bralavia.union.base.init.ForegroundInitial
import com.bralavia.union.config.EventInit
import com.bralavia.union.config.InitCopCenter
import com.bralavia.union.global.export.MisAutoBowArrow
import com.bralavia.view.init.InitViews

@AutoBowArrow(target = "onApplicationCreate")
class InitTask : IAutoBowArrow {

    companion object {
        /**
         * Set once the main-process startup has run, so every later call to
         * initAfterGrantPermission does nothing.
         */
        private var INITIAL = false
    }

    override fun shoot() {
        // In any process other than the main one, as ThreadUtils judges it, only the channel step
        // runs and the permission-gated startup is skipped.
        if (ThreadUtils.isOtherProcess(AppContext.getContext())) {
            onChannelProcess()
            return
        }
        initAfterGrantPermission()
    }

    /**
     * Public so it can be called again after the user grants storage permissions; while they are
     * missing nothing runs and INITIAL stays false, so a later call retries.
     */
    fun initAfterGrantPermission() {
        if (!INITIAL && PermissionsUtil.getInstance().hasPermissions(AppContext.getContext(), *PermissionGroups.STORAGE_PERMISSIONS)) {
            // The cache is set up before any other step, so every step below runs with
            // CacheManager already initialised.
            CacheManager.init(AppContext.getContext())
            onAddMisImpl()
            initMainThread()
            // The flag is set before the task is queued, so a repeat call after this point neither
            // reruns the main-thread steps nor queues a second background task.
            INITIAL = true
            // The callback returns null because only the side effects of initBackgroundThread
            // matter.
            TaskScheduler.submitDefaultTask("initAsync", object : AbstractTaskCallback<Any?>() {
                override fun call(): Any? {
                    initBackgroundThread()
                    return null
                }
            })
        }
    }

    private fun initMainThread() {
        onInitComponent()
        onMainThread()
    }

    /**
     * Runs on the scheduler's thread once the main-thread steps are done. It ties the log switch
     * to AppContext.isInitialized() and sets up ImageLoader with PageConfig's default error image.
     */
    private fun initBackgroundThread() {
        ActivityStackManager.getInstance().register(AppContext.application)
        LogSwitch.setEnabled(AppContext.isInitialized())
        ImageLoader.builderOption
                .withDisplayOption(ImageOptions.create().setErrorRes(PageConfig.getInstance().getDefaultImageRes()))
                .withImageDisplayLoader(GlideImageLoader(AppContext.getContext()))
        onBackgroundThread()
    }

    @AutoTarget(name = "on_channel_process")
    private fun onChannelProcess() {
        UPushInitInChannel().shoot()
    }


    @AutoTarget(name = "init_component")
    private fun onInitComponent() {
        InitCopCenter().shoot()
    }

    @AutoTarget(name = "addMisIndex")
    private fun onAddMisImpl() {
        // Four separate MisAutoBowArrow classes from different packages, called in this fixed
        // order.
        MisAutoBowArrow().shoot()
        com.bralavia.union.guide.export.MisAutoBowArrow().shoot()
        com.bralavia.union.home.tab.export.MisAutoBowArrow().shoot()
        com.bralavia.union.message.export.MisAutoBowArrow().shoot()
    }

    @AutoTarget(name = "on_main_thread")
    private fun onMainThread() {
        // Fixed order: AppConfigInit comes first, so Logger.init runs before the later steps, and
        // the SDK init in onUmengInit runs last.
        AppConfigInit().shoot()
        EventInit().shoot()
        RouterInit().shoot()
        ForegroundInitial().shoot()
        InitUtil().shoot()
        WebLibInit().shoot()
        InitViews().shoot()
        ClientInitializer().initialize()
        onUmengInit()
    }

    @AutoTarget(name = "init_umeng_sdk")
    private fun onUmengInit() {
        UmengSDKInit().shoot()
    }

    /**
     * Empty, so nothing extra runs at the end of the background init.
     */
    @AutoTarget(name = "on_background_thread")
    private fun onBackgroundThread() {
    }
}
