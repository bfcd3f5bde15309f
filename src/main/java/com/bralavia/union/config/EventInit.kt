/*
 * Connects the app to the event bus on the main thread and turns posted ActionEvents into
 * navigation, push and update actions. The auto-inject framework calls shoot, which registers this
 * object with EventBusManager and then runs the empty onBizEventInitial hook. From then on,
 * onEventMainThread receives each posted ActionEvent and compares its action string against fixed
 * names.
 */
package com.bralavia.union.config

import androidx.fragment.app.FragmentActivity
import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.AutoTarget
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.eventbus.event.ActionEvent
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.component.umeng.push.PushManager
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.global.mis.ConfirmCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AutoBowArrow(priority = -2, target = "on_main_thread")
class EventInit : IAutoBowArrow {

    /**
     * Registration happens before the business hook, so the handler is already subscribed when
     * that hook runs.
     */
    override fun shoot() {
        EventBusManager.register(this)

        onBizEventInitial()
    }

    /**
     * Each check below is a separate if rather than an else-if, so an event runs every branch
     * whose name matches, not only the first one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActionEvent?) {
        if (event == null) {
            return
        }
        Logger.d("BaseApplication onEvent - ${event.action}")
        if (StringUtils.isEqual(event.action, "event_shake")) {
            RouteNavigator.open("debug/main")
        }

        if (StringUtils.isEqual(event.action, "event_user_logout")) {
            RouteNavigator.open("login/login")
        }

        if (StringUtils.isEqual(event.action, "event_user_login")) {
            // After login, the user id is bound as the push alias under the PUSH_UID type.
            PushManager.getInstance().setAlias(UserHelper.getInstance().userId!!, "PUSH_UID")
        }

        if (StringUtils.isEqual(event.action, "event_app_update")) {
            com.eastwood.common.mis.MisService.getService(ConfirmCallback::class.java).onConfirm(
                ActivityStackManager.getInstance().currentActivity as FragmentActivity,
                true
            )
        }

        if (StringUtils.isEqual("dialog_imp_event", event.action)) {
            // The event's params, converted to a string, are the route that gets opened.
            RouteNavigator.openIfNotEmpty(event.params.toString())
        }

        if (StringUtils.isEqual("event_back_home", event.action)) {
            CommonUtils.openHomeTab(0)
        }

        if (StringUtils.isEqual("", event.action)) {
            RouteNavigator.openIfNotEmpty(RouterUrls.newBuilder("").put("url", event.params).toString())
        }
    }

    @AutoTarget(name = "BIZ_EVENT_INITIAL")
    private fun onBizEventInitial() {

    }

}
