/*
 * A dialog-fragment counterpart of the page activity that binds the view model's page state and,
 * when a result arrives, hands it to the host activity and dismisses the dialog. registerObservers
 * sets up result observing and makes this fragment the dialog's key listener, so onKey handles
 * back presses by notifying backKeyListener and dismissing. dismiss and dismissAllowingStateLoss
 * act only when the dialog can really be closed. The dismiss callback is one-shot: it fires from
 * either the dialog's dismiss listener or onDestroy and is cleared after the first call. showIn
 * adds the fragment to an activity without a container.
 */
package com.miretor.btl.page.impl

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.miretor.btl.message.CallResult
import com.miretor.btl.page.AlertPresenter
import com.miretor.btl.page.Dismissible
import com.miretor.btl.page.MessagePresenter
import com.miretor.btl.page.MessageSink
import com.miretor.btl.page.PageCallback
import com.miretor.btl.page.PageHost
import com.miretor.btl.page.PageRequestHandler
import com.miretor.btl.page.ProgressController
import com.miretor.btl.page.RetryListener
import com.miretor.btl.page.StatusBarConfig
import com.miretor.btl.page.state.PageStates
import com.miretor.stl.mvvm.view.ViewModelFragment
import com.miretor.stl.task.GroupNamed
import com.miretor.stl.util.ActivityUtils
import kotlin.jvm.JvmField

abstract class PageDialogFragment<VM : TempViewModel> :
	ViewModelFragment<VM>(), DialogInterface.OnKeyListener, Dismissible, PageHost, RetryListener, GroupNamed {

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
	 * Optional hook told about a back press before the dialog is dismissed.
	 */
	private var backKeyListener: OnBackKeyListener? = null
    /**
     * Set to null once fired, so it runs at most once.
     */
    private var dismissCallback: OnDismissCallback? = null

	open fun shouldObserveState(viewStateImpl: PageStates) = false

	/**
	 * The view model's state, or a fresh one when there is no view model.
	 */
	val viewState: PageStates
		get() {
			val model = viewModel ?: return PageStates()
			return model.viewState
		}

	interface OnBackKeyListener {
		fun onBackKey(dialog: Dialog)
	}

	fun getBackKeyListener(): OnBackKeyListener? {
		return backKeyListener
	}

	fun setBackKeyListener(onKeyBackListener: OnBackKeyListener) {
		backKeyListener = onKeyBackListener
	}

	interface OnDismissCallback {
		fun onDismiss2()
	}

	fun setDismissCallback(listener: OnDismissCallback) {
		dismissCallback = listener
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The dialog listener is installed only if a callback was set before the view was created;
		// a callback set later fires only from onDestroy.
		if (dismissCallback != null) {
			dialog!!.setOnDismissListener { di: DialogInterface? ->
				if (dismissCallback != null) {
					dismissCallback!!.onDismiss2()
					dismissCallback = null
				}
			}
		}
	}

	/**
	 * Does nothing unless the fragment is resumed and its activity exists and is not finishing.
	 */
	override fun dismiss() {
		if (isResumed && activity != null) {
			val activity = activity
			if (!activity!!.isFinishing) {
				dismissAllowingStateLoss()
			}
		}
	}

	/**
	 * Skips the platform dismiss when there is no dialog or it is already hidden.
	 */
	override fun dismissAllowingStateLoss() {
		if (dialog == null) {
			return
		}
		val isShowing = dialog!!.isShowing
		if (isShowing) {
			super.dismissAllowingStateLoss()
		}
	}

	@CallSuper
	override fun registerObservers() {
		observeResult()
		// Requires the dialog to exist by this point; routing its keys here lets onKey intercept
		// back.
		dialog!!.setOnKeyListener(this)
	}

	/**
	 * Cleans up the host activity, not just this dialog.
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
			s.observeResult(this, Observer { result: CallResult? ->
				if (result != null) {
					if (activity != null) {
						val intent = Intent()
						val bundle = result.extras
						intent.putExtras(bundle!!)
						activity!!.setResult(result.code, intent)
					}
				}
				// dismiss only takes effect while the fragment is resumed.
				if (activity != null && !activity!!.isFinishing) {
					dismiss()
				}
			})
		}
	}

    open fun getReleasable(): StatusBarConfig? = null

	/**
	 * Fires a dismiss callback the dialog listener never delivered, so it still runs once.
	 */
	override fun onDestroy() {
		super.onDestroy()
		statusBarConfig?.resetColor()
		requestHandler?.tag = groupName

		if (dismissCallback != null) {
			dismissCallback!!.onDismiss2()
			dismissCallback = null
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Back on a cancelable dialog notifies the listener, dismisses and consumes the key; any other
	 * key, or back when not cancelable, returns false and the dialog handles it.
	 */
	override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
		//按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && isCancelable) {
			if (backKeyListener != null) {
				backKeyListener!!.onBackKey(getDialog()!!)
			}
			dismiss()
			return true
		}
		return false
	}

	/**
	 * Skipped when the activity is finishing or the fragment is already added; the class's simple
	 * name becomes the tag, and the commit is allowed after state is saved.
	 */
	open fun showIn(activity: FragmentActivity) {
		if (!activity.isFinishing && !isAdded) {
			val transition = activity.supportFragmentManager.beginTransaction()
			transition.add(this, javaClass.simpleName)
			transition.commitAllowingStateLoss()
		}
	}

	/**
	 * Same as the other showIn, but with a caller-supplied tag.
	 */
	open fun showIn(activity: FragmentActivity, tag: String) {
		if (!activity.isFinishing && !isAdded) {
			val transition = activity.supportFragmentManager.beginTransaction()
			transition.add(this, tag)
			transition.commitAllowingStateLoss()
		}
	}
}
