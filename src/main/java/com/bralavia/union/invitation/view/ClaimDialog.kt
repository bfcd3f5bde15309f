/*
 * Asks the user for a given name to complete a known surname, then submits a claim through
 * ClaimViewModel. Builder collects the record id and the surname, and build shows the dialog
 * before attaching itself. When claimResult emits, the dialog posts a refresh action and closes
 * itself after a short delay. Closing the dialog always hides the keyboard first.
 */
package com.bralavia.union.invitation.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.util.KeyboardUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.thread.ThreadUtils
import com.bralavia.component.page.BasePageFragment
import com.bralavia.union.home.R
import com.bralavia.view.EditTextWithDelete

class ClaimDialog : BasePageFragment<ClaimViewModel>() {
    /**
     * Assigned by Builder.build(). A dialog that the system recreates has none, and closes.
     */
    lateinit var builder: Builder

    override fun getLayoutId(): Int {
        return R.layout.dialog_claim
    }

    private lateinit var mTvSurname: TextView
    private lateinit var mEdName: EditTextWithDelete
    private lateinit var mBtnLeft: ShapeButton
    private lateinit var mBtnRight: ShapeButton

    override fun bindView(rootView: View) {
        mTvSurname = findViewById(R.id.tv_surname) as TextView
        mEdName = findViewById(R.id.ed_name) as EditTextWithDelete
        mBtnLeft = findViewById(R.id.btn_left) as ShapeButton
        mBtnRight = findViewById(R.id.btn_right) as ShapeButton
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // build sets builder only after showIn, so a dialog without one cannot fill its fields;
        // dismissing is posted to the view instead of being called during setup.
        if (!::builder.isInitialized) {
            rootView.post { dismiss() }
            return
        }
        mTvSurname.text = builder.surname
        mBtnLeft.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dismiss()
            }
        })
        mBtnRight.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {

                // The entered text is the given name only; the claim is sent with surname + name,
                // so with surname 王 and input 小明 it sends 王小明.
                val name = mEdName.textValue
                if (StringUtils.isEmpty(name)) {
                    viewState.showText("请补充完整姓名")
                    return
                }
                // A null id is sent as an empty string.
                viewModel?.claim(builder.id ?: "", builder.surname + name)

            }
        })

        // The keyboard opens at once, so the user can type the name without first tapping the
        // field.
        KeyboardUtils.showKeyboard(activity, mEdName)

    }

    override fun registerObservers() {
        super.registerObservers()
        viewModel?.claimResult?.observe(this, Observer {

            // Other screens that subscribe to this action string can reload their lists after a
            // successful claim.
            EventBusManager.postAction("event_refresh_invitation_list")
            // The dialog closes 300 ms after the refresh action is posted, not immediately.
            ThreadUtils.postDelayed(
                {
                    dismiss()
                }, 300

            )

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun dismiss() {

        // mEdName is assigned in bindView, and the keyboard is hidden before the view goes away.
        KeyboardUtils.hideKeyboard(context, mEdName)
        super.dismiss()
    }

    companion object {

        @JvmStatic
        fun newBuilder(activity: FragmentActivity): Builder {
            return Builder(activity)
        }
    }

    class Builder {
        private val activity: FragmentActivity

        constructor(activity: FragmentActivity) {
            this.activity = activity
        }

        var id: String? = null
        var surname: String? = null
        fun withId(id: String?): Builder {
            this.id = id
            return this
        }

        fun withSurname(surname: String?): Builder {
            this.surname = surname
            return this
        }

        /**
         * The dialog is shown first and the builder is attached afterwards; initView relies on
         * builder being set by the time it runs.
         */
        fun build(): ClaimDialog {
            val dialog = ClaimDialog()
            dialog.showIn(activity)
            dialog.builder = this
            return dialog
        }
    }
}
