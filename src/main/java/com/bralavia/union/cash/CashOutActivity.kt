/*
 * Collects a withdrawal amount, an account and a name, then passes the raw texts to
 * CashOutViewModel.submitWithdraw, which validates and sends them. When initLiveData emits, the
 * balance description is filled and the account and name are prefilled. The view model's
 * cashOutInit is also read directly, both to clamp typed amounts and to fill in the full balance.
 * Until that data arrives, cashOutInit is null, so neither the clamping nor the fill-all tap has
 * any effect.
 */
package com.bralavia.union.cash

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.stl.ui.adapter.TextWatcherAdapter
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.util.DecimalInputFilter
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.cash.data.model.CashOutInit
import com.bralavia.union.mine.R
import com.bralavia.view.EditTextWithDelete

class CashOutActivity : BasePageActivity<CashOutViewModel>() {

  private lateinit var mEdAmount: EditTextWithDelete
  private lateinit var mTvAmountDesc: TextView
  private lateinit var mTvAmountAll: TextView

  private lateinit var mEdAlipayAccount: EditTextWithDelete
  private lateinit var mEdAlipayName: EditTextWithDelete

  private lateinit var mBtnApplySubmit: ShapeButton

  override fun getModuleName(): String {
    return "withdraw"
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_cash_out
  }

  override fun bindView(rootView: View) {
    mEdAmount = findViewById(R.id.ed_amount)
    mTvAmountDesc = findViewById(R.id.tv_amount_desc)
    mTvAmountAll = findViewById(R.id.tv_amount_all)

    mEdAlipayAccount = findViewById(R.id.ed_alipay_account)
    mEdAlipayName = findViewById(R.id.ed_alipay_name)

    mBtnApplySubmit = findViewById(R.id.btn_apply_submit)
  }

  override fun initView(rootView: View, savedInstanceState: Bundle?) {
    setTitle("\u63d0\u73b0\u7533\u8bf7")

    mTvAmountAll.setOnClickListener(clickListener)
    mBtnApplySubmit.setOnClickListener(clickListener)

    mEdAmount.addTextChangedListener(object : TextWatcherAdapter() {
      override fun afterTextChanged(s: Editable) {
        if (s.toString().isNotEmpty()) {
          val amount = StringUtils.parseDouble(s.toString())
          val balance = viewModel?.cashOutInit?.balance
          if (balance != null) {
            // Clamp the entered amount to the available balance
            if (amount * 1000 > balance) {
              mEdAmount.setText(CommonUtils.formatAmount(balance))
              // Replacing the text resets the cursor, so it is moved back to the end to let typing
              // continue.
              mEdAmount.setSelection(mEdAmount.textValue.length)
            }
          }
        }
      }
    })
    // Assigning this array replaces any filters already on the field with a single
    // DecimalInputFilter.
    mEdAmount.filters = arrayOf<InputFilter>(DecimalInputFilter())
    // The keyboard is shown only once the field reports it is ready, rather than immediately in
    // initView.
    mEdAmount.setKeyboardStateListener(object : EditTextWithDelete.KeyboardStateListener {
      override fun onKeyboardReady() {
        mEdAmount.showKeyboard()
      }
    })
  }

  override fun registerObservers() {
    super.registerObservers()
    viewModel?.initLiveData?.observe(this, Observer<CashOutInit> { init ->
      if (init == null) {
        return@Observer
      }

      // The balance is shown bold in #333333 inside the description, built as HTML through
      // HtmlText.
      mTvAmountDesc.text = HtmlText.linkify("\u53ef\u7528\u63d0\u73b0\u4f59\u989d " + HtmlText.colorTag(CommonUtils.formatAmount(init.balance), "#333333", true) + " \u5143")

      // Only non-empty values are prefilled, so an empty server value leaves whatever the user has
      // typed.
      if (StringUtils.isNotEmpty(init.alipayAccount))
        mEdAlipayAccount.setText(init.alipayAccount)

      if (StringUtils.isNotEmpty(init.realname))
        mEdAlipayName.setText(init.realname)
    })
  }

  private val clickListener = object : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
      if (view === mTvAmountAll) {
        // The elvis return makes this tap do nothing while the init data has not loaded.
        val balance = viewModel?.cashOutInit?.balance ?: return
        mEdAmount.setText(CommonUtils.formatAmount(balance))
        mEdAmount.setSelection(mEdAmount.textValue.length)

      } else if (view === mBtnApplySubmit) {
        // The fields are not checked here; empty-field messages come from submitWithdraw.
        viewModel?.submitWithdraw(mEdAmount.textValue, mEdAlipayAccount.textValue, mEdAlipayName.textValue)

      }
    }
  }
}
