/*
 * Collects an applicant's real name, phone, profession and school and passes them to
 * FillUnionApplyInfoViewModel for checking and submission. bindView looks up the widgets. initView
 * attaches one debounced listener to the profession row and the submit button. registerObservers
 * copies the view model's nameData into the phone field. The profession row opens a bottom list
 * built from professionOptions, and the picked index is remembered for the next opening.
 */
package com.bralavia.union.login

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.btl.page.Dismissible
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.KeyboardUtils
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.dialog.BottomListDialog
import com.bralavia.component.page.dialog.DialogHelper
import com.bralavia.view.EditTextWithDelete
import com.bralavia.union.R

/**
 * 申领：完善个人信息
 */
class FillUnionApplyInfoActivity(private val module: String = "login", private val layoutId: Int = R.layout.activity_fill_info) : BasePageActivity<FillUnionApplyInfoViewModel>() {
    private lateinit var mEdRealname: EditTextWithDelete
    private lateinit var mEdPhone: EditTextWithDelete
    private lateinit var mLytProfession: RelativeLayout
    private lateinit var mTvProfession: TextView
    private lateinit var mEdSchool: EditTextWithDelete
    private lateinit var mBtnSubmit: ShapeButton

    /**
     * Index into professionOptions of the last picked entry. It stays -1 until the user picks one
     * and is passed to the dialog as the preselected entry.
     */
    private var selectedIndex = -1

    override fun getModuleName(): String = module

    override fun getLayoutId(): Int = layoutId

    override fun bindView(rootView: View) {
        mEdRealname = findViewById(R.id.ed_realname)
        mEdPhone = findViewById(R.id.ed_phone)
        mLytProfession = findViewById(R.id.lyt_profession)
        mTvProfession = findViewById(R.id.tv_profession)
        mEdSchool = findViewById(R.id.ed_school)
        mBtnSubmit = findViewById(R.id.btn_submit)
    }

    /**
     * Reads the lateinit widgets, so bindView must have run first; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setTitle("申请资料")

        mBtnSubmit.setOnClickListener(listener)
        mLytProfession.setOnClickListener(listener)

        KeyboardUtils.showKeyboard(this, mEdRealname)
    }

    override fun registerObservers() {
        super.registerObservers()
        viewModel?.nameData?.observe(this, Observer {
            // nameData is seeded by the view model with the stored phone, so the phone field
            // starts prefilled.
            mEdPhone.setText(it)
        })
    }

    /**
     * Assigned during construction, so it is already set when initView attaches it. The when picks
     * the branch by which view was clicked.
     */
    private val listener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            when (view) {
                mLytProfession -> {
                    DialogHelper.showTitledListDialogWithSelection(hostActivity(), "请选择职业", selectedIndex, viewModel!!.professionOptions, object : BottomListDialog.OnItemClickListener {
                        override fun onItemClick(dialog: Dismissible, index: Int, item: String) {
                            selectedIndex = index
                            mTvProfession.text = viewModel!!.professionOptions[index]
                        }

                    })
                }

                mBtnSubmit -> {
                    // Profession is read from the label, not from selectedIndex, so the displayed
                    // text is what gets validated and sent.
                    viewModel?.submitApply(mEdRealname.textValue, mEdPhone.textValue, mTvProfession.text.toString(), mEdSchool.textValue)
                }
            }
        }
    }
}
