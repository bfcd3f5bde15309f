/*
 * Base ViewModel exposing a loading LiveData and an enabled flag. It registers with EventBus in
 * init() and unregisters on ON_DESTROY.
 */
package com.bralavia.component.page

import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.miretor.btl.page.PageRequestHandler
import com.miretor.btl.page.impl.TempViewModel
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.eventbus.event.EventMarker
import com.bralavia.component.page.pagestate.TaskGroupWrapper
import com.bralavia.component.util.AppContext
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 包含业务处理能力的基类 ViewModel.
 *
 */
abstract class BizViewModel : TempViewModel() {
    /**
     * loading 状态控制.
     */
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * enable 状态控制.
     */
    @JvmField
    var enabled: Boolean = true

    /**
     * Creates the TaskGroupWrapper for groupName on first call and returns that same instance
     * afterwards.
     */
    override fun getCloseListener(): PageRequestHandler {
        if (closeListener == null) {
            closeListener = TaskGroupWrapper(groupName)
        }
        return closeListener!!
    }

    protected fun getContext(): Context {
        return AppContext.getContext()
    }

    /**
     * postValue lets any thread toggle loading. Only the last of several quick posts reaches
     * observers.
     */
    open fun showLoading() {
        loading.postValue(true)
    }

    fun hideLoading() {
        loading.postValue(false)
    }

    @CallSuper
    override fun init() {
        super.init()
        // 注册 EventBus
        EventBusManager.register(this)
    }

    /**
     * Runs only when this object observes a Lifecycle; it pairs with the register call in init().
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun unRegisterEventBus() {
        EventBusManager.unregister(this)
    }

    abstract fun loadData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmptyEvent(event: EventMarker) {}
}
