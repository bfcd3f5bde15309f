/*
 * A base activity that owns a TempViewModel, binds that model's page state to itself and closes
 * itself when the state publishes a result. When registerObservers runs, and unless
 * shouldObserveState returns true, PageBinder links the state to this host and an observer copies
 * each CallResult's code and extras into the activity result, then finishes. finish runs
 * refreshPage cleanup first, then, after the platform finish, tags requestHandler with groupName
 * and resets the status bar colour. None of the nullable collaborator fields is assigned in this
 * class.
 */
package com.miretor.btl.page.impl

import android.content.Context
import android.content.Intent
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.miretor.btl.message.CallResult
import com.miretor.btl.page.AlertPresenter
import com.miretor.btl.page.MessagePresenter
import com.miretor.btl.page.MessageSink
import com.miretor.btl.page.PageCallback
import com.miretor.btl.page.PageHost
import com.miretor.btl.page.PageRequestHandler
import com.miretor.btl.page.ProgressController
import com.miretor.btl.page.RetryListener
import com.miretor.btl.page.StatusBarConfig
import com.miretor.btl.page.TitleBarView
import com.miretor.btl.page.state.PageStates
import com.miretor.stl.mvvm.view.ViewModelActivity
import com.miretor.stl.task.GroupNamed
import com.miretor.stl.util.ActivityUtils
import kotlin.jvm.JvmField

abstract class PageActivity<VM : TempViewModel> : ViewModelActivity<VM>(), PageHost, RetryListener, GroupNamed {

    @JvmField
    var titleBarView: TitleBarView? = null
    @JvmField
    var presenter: MessagePresenter? = null
    @JvmField
    var alertPresenter: AlertPresenter? = null
    @JvmField
    var messageSink: MessageSink? = null
    @JvmField
    var progressController: ProgressController? = null
    @JvmField
    var pageCallback: PageCallback? = null
    @JvmField
    var statusBarConfig: StatusBarConfig? = null
    @JvmField
    var requestHandler: PageRequestHandler? = null

    /**
     * Returning true skips both the PageBinder binding and the result observer in observeResult;
     * the default false keeps both.
     */
    open fun shouldObserveState(viewStateImpl: PageStates) = false

    /**
     * The view model's state, or a fresh one when there is no view model.
     */
    val viewState: PageStates
        get() {
            val viewModel = viewModel ?: return PageStates()
            return viewModel.viewState
        }

    /**
     * Hands out the application context rather than the activity, so holders of it do not keep
     * this activity alive.
     */
    override fun context(): Context = applicationContext

     override fun hostActivity(): FragmentActivity {
        return this
    }

    /**
     * Overrides must call super, or the result observer is never set up.
     */
    @CallSuper
    override fun registerObservers() {
        observeResult()
    }

    private fun observeResult() {
        val viewModel = viewModel ?: return
        val s = viewModel.viewState
        if (!shouldObserveState(s)) {
            PageBinder.bind(context(), this, viewModel.viewState, this)
            // A null result skips setResult but still finishes; a result with code 1 and extras
            // sets result 1 with those extras, then finishes.
            s.observeResult(this, Observer { result: CallResult? ->
                result?.also {
                    val intent = Intent()
                    if (result.extras != null) {
                        intent.putExtras(result.extras!!)
                    }
                    setResult(result.code, intent)
                }

                // The guard avoids a second pass through the overridden finish, which would repeat
                // the cleanup.
                if (!isFinishing) {
                    finish()
                }
            })
        }

    }

    override fun refreshPage() {
        ActivityUtils.cleanUp(this)
    }

    override fun finish() {
        refreshPage()
        super.finish()

        // These run only after the platform finish has been requested.
        requestHandler?.tag = groupName
        statusBarConfig?.resetColor()
    }
}
