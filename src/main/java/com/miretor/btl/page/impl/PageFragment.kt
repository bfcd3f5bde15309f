/*
 * A base fragment that binds its view model's page state and, when a result is published, sets it
 * on the host activity and finishes that activity. Its root view consumes every touch through one
 * shared ConsumeTouchListener. onDestroy tags handlerCache with groupName. getActivityViewModel
 * reaches the host activity's view model so that fragments can share state with their activity.
 */
package com.miretor.btl.page.impl

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.annotation.CallSuper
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
import com.miretor.btl.page.TitleBarView
import com.miretor.btl.page.state.PageStates
import com.miretor.stl.mvvm.impl.BaseViewModel
import com.miretor.stl.mvvm.impl.ViewModelActivity
import com.miretor.stl.mvvm.view.ViewModelFragment
import com.miretor.stl.task.GroupNamed
import com.miretor.stl.util.ActivityUtils
import kotlin.jvm.JvmField

abstract class PageFragment<VM : TempViewModel> :
	ViewModelFragment<VM>(), PageHost, RetryListener, GroupNamed {
    @JvmField
    var titleBarCache: TitleBarView? = null
	@JvmField
	var presenterCache: MessagePresenter? = null
    @JvmField
    var alertPresenterCache: AlertPresenter? = null
    @JvmField
    var messageSinkCache: MessageSink? = null
    @JvmField
    var progressControllerCache: ProgressController? = null
    @JvmField
    var pageCallbackCache: PageCallback? = null
    @JvmField
    var handlerCache: PageRequestHandler? = null

	open fun shouldObserveState(viewStateImpl: PageStates) = false

	/**
	 * The view model's state, or a fresh one when there is no view model.
	 */
	val viewState: PageStates
		get() = viewModel.let {
			it?.viewState ?: PageStates()
		}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Consuming touches at the root stops taps on empty areas of this fragment from reaching
		// views laid out behind it.
		view.setOnTouchListener(ConsumeTouchListener.instance)
	}

	@CallSuper
	override fun registerObservers() {
		observeResult()
	}

	/**
	 * Cleanup applies to the host activity.
	 */
	override fun refreshPage() {
		ActivityUtils.cleanUp(activity)
	}

	private fun observeResult() {
		if (viewModel == null) {
			return
		}
		val s = viewModel!!.viewState
		if (!shouldObserveState(s)) {
			PageBinder.bind(context, this, viewModel!!.viewState, this)
			// Unlike the dialog variant, a result closes the whole host activity rather than only
			// this fragment.
			s.observeResult(this, Observer { result: CallResult? ->
				if (result != null) {
					if (activity != null) {
						val intent = Intent()
						val bundle = result.extras
						intent.putExtras(bundle!!)
						activity!!.setResult(result.code, intent)
					}
				}
				// A null result still finishes the activity, but without setting a result.
				if (activity != null && !activity!!.isFinishing) {
					activity!!.finish()
				}
			})
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Tags the handler with groupName when the fragment is destroyed.
		handlerCache?.tag = groupName
	}

    /**
     * Returns null when the host is not a ViewModelActivity; the cast to T is unchecked, so the
     * caller must ask for the type the activity actually holds.
     */
    open fun <T : BaseViewModel?> getActivityViewModel(): T? {
        return if (activity is ViewModelActivity<*>) {
            val pageActivity = activity as ViewModelActivity<*>?
            pageActivity!!.getTypedViewModel() as T?
        } else null
    }

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Consumes every touch event on the fragment's root view.
	 */
	private class ConsumeTouchListener : View.OnTouchListener {
        /**
         * One stateless listener is shared by every fragment instance.
         */
        companion object {
            @JvmField
            val instance = ConsumeTouchListener()
        }

		override fun onTouch(v: View?, event: MotionEvent?): Boolean {
			return true
		}
	}
}
