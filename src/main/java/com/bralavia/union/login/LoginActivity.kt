/*
 * Runs a phone-number and SMS-code login screen. Text watchers on the two fields enable or disable
 * the buttons, and both buttons share one debounced click listener that calls the view model's
 * sendSmsCode or login. LiveData observers then update the SMS button during the countdown, open
 * home on success, and handle the unactivated case. initView and the observers use the views that
 * bindView assigns, so bindView must run first. The back key sends the user to the launcher
 * instead of closing the page.
 */
package com.bralavia.union.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.btl.page.StatusBarConfig
import com.miretor.stl.ui.adapter.TextWatcherAdapter
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.UICompatUtils
import com.miretor.stl.util.thread.ThreadUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.router.BaseRouteCallback
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.component.page.ActivityStack
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.global.mis.MisSettings
import com.bralavia.view.EditTextWithDelete
import com.bralavia.union.R

class LoginActivity : BasePageActivity<LoginViewModel>() {

    /**
     * Several places set this button's enabled state: the phone watcher, every countdown tick and
     * the countdown-end observer. Whichever runs last decides the state.
     */
    private lateinit var mSendSmsBtn: ShapeButton
    private lateinit var mPhone: EditTextWithDelete
    private lateinit var mSmsEt: EditTextWithDelete
    private lateinit var mTvAgreement: TextView
    private lateinit var mTvPrivacyAgreement: TextView
    private lateinit var mNext: ShapeButton
    /**
     * These divider views are recolored by the focus listeners, color_01 while focused and
     * color_11 otherwise.
     */
    private lateinit var mPhoneLine: View
    private lateinit var mSmsLine: View

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun bindView(rootView: View) {
        mPhone = findViewById(R.id.ev_login_phone)
        mSmsEt = findViewById(R.id.ev_login_sms)
        mNext = findViewById(R.id.btn_next)
        mPhoneLine = findViewById(R.id.login_line)
        mSmsLine = findViewById(R.id.sms_line)
        mSendSmsBtn = findViewById(R.id.btn_send_sms)
        mTvAgreement = findViewById(R.id.tv_user_agreement)
        mTvPrivacyAgreement = findViewById(R.id.tv_privacy_agreement)
        // Both buttons get the same listener instance, which tells them apart by reference
        // identity.
        mNext.setOnClickListener(clickListener)
        mSendSmsBtn.setOnClickListener(clickListener)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        getTitleBar().hideTitleBar()
        // Finishes every other activity in the stack, leaving this page as the only one.
        ActivityStack.finishAllExcept(this)
        // The agreement text is a fixed prefix plus the value of getAppKey. Link taps go to
        // AgreementLinkHandler, and link text is painted color_01.
        HtmlText.setLinkText(mTvAgreement, "我已阅读并同意" + com.eastwood.common.mis.MisService.getService(MisSettings::class.java).getAppKey(), AgreementLinkHandler, object : HtmlText.PaintStyler {
            override fun apply(paint: TextPaint) {
                paint.color = UICompatUtils.getColor(applicationContext, R.color.color_01)
            }
        })
        HtmlText.setLinkText(mTvPrivacyAgreement, com.eastwood.common.mis.MisService.getService(MisSettings::class.java).getAppSecret(), PrivacyLinkHandler, object : HtmlText.PaintStyler {
            override fun apply(paint: TextPaint) {
                paint.color = UICompatUtils.getColor(applicationContext, R.color.color_01)
            }
        })
        mPhone.addTextChangedListener(object :TextWatcherAdapter(){
            override fun afterTextChanged(editable: Editable?) {
                val phone = mPhone.textValue
                // The phone must be exactly 11 characters. With 10 or 12 characters, both buttons
                // are disabled even if the SMS field is filled.
                if (phone.length == 11) {
                    mSendSmsBtn.setEnabled(true)
                    // With a full-length phone, the next button's state is left to
                    // setButtonEnabledIfFilled over both fields.
                    CommonUtils.setButtonEnabledIfFilled(mNext, mPhone, mSmsEt)
                } else {
                    mSendSmsBtn.setEnabled(false)
                    mNext.setEnabled(false)
                }
            }
        } )
        mSmsEt.addTextChangedListener(object :TextWatcherAdapter(){
            override fun afterTextChanged(editable: Editable?) {
                // This path does not check the phone length; only setButtonEnabledIfFilled decides
                // the next button here.
                CommonUtils.setButtonEnabledIfFilled(mNext, mPhone, mSmsEt)
            }
        } )

        mPhone.setOnNewFocusChange(object :EditTextWithDelete.FocusChangeListener{
            override fun onFocusChange2(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    mPhoneLine.setBackgroundResource(R.color.color_01)
                } else {
                    mPhoneLine.setBackgroundResource(R.color.color_11)
                }
            }
        })
        mSmsEt.setOnNewFocusChange(object :EditTextWithDelete.FocusChangeListener {
            override fun onFocusChange2(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    mSmsLine.setBackgroundResource(R.color.color_01)
                } else {
                    mSmsLine.setBackgroundResource(R.color.color_11)
                }
            }
        })

        // The keyboard opens only after the field reports it is ready, not right away in initView.
        mPhone.setKeyboardStateListener(object :EditTextWithDelete.KeyboardStateListener{
            override fun onKeyboardReady() {
                mPhone.showKeyboard()
            }
        } )
    }

    override fun registerObservers() {
        super.registerObservers()
        // Each tick gives the remaining milliseconds, and integer division turns them into whole
        // seconds. For example, 59800 becomes 59, so the label reads 59, a grey size-20 "s", then
        // the retry text.
        viewModel?.countdown?.observe(this, object : Observer<Long> {
            override fun onChanged(millisUntilFinished: Long?) {
                val currentTime = millisUntilFinished!! / 1000
                mSendSmsBtn.setEnabled(false)

                val s = currentTime.toString() + HtmlText.colorTag("s", "#999999", 20) + "重新获取"
                mSendSmsBtn.setText(HtmlText.linkify(s))
                mSendSmsBtn.setTextColor(UICompatUtils.getColor(applicationContext, R.color.color_09))

            }
        })

        // This fires when the countdown ends. The emitted string is ignored, and the button is
        // re-enabled with the resend label.
        viewModel?.countdownText?.observe(this, object :Observer<String>{
            override fun onChanged(value: String?) {
                mSendSmsBtn.setEnabled(true)
                mSendSmsBtn.text = "重新发送"
                mSendSmsBtn.setTextColor(UICompatUtils.getColor(applicationContext, R.color.color_01))
            }
        } )

        viewModel?.loginSuccess?.observe(this, object :Observer<Boolean>{
            override fun onChanged(s: Boolean?) {
                // A null value counts as false, so only an explicit true opens home.
                if (s ?: false) {
                    openHomeAndFinish()
                }
            }

        })


        viewModel?.unactivated?.observe(this, object :Observer<Boolean>{
            override fun onChanged(s: Boolean?) {
                // 未激活：停止倒计时，清空验证码并恢复获取按钮
                viewModel?.countDownTimer?.cancel()
                viewModel?.smsVerifyToken = null
                mSmsEt.setText("")
                mSendSmsBtn.text = "获取验证码"
                mSendSmsBtn.setEnabled(true)

                // Opens the login/nounion route. If that page returns RESULT_OK, this login page
                // finishes too.
                RouteNavigator.open(
                    hostActivity(),
                    RouterUrls.toUrl("login/nounion"),
                    object : BaseRouteCallback<LoginActivity>() {
                        override fun onResult(
                            requestActivity: LoginActivity,
                            requestCode: Int,
                            resultCode: Int,
                            data: Intent?) {
                            if (resultCode == Activity.RESULT_OK) {
                                finish()
                            }
                        }
                    })
            }
        } )

        // Any emission, whatever its value, moves focus to the code field.
        viewModel?.smsSent?.observe(this , object : Observer<Boolean>{
            override fun onChanged(t: Boolean?) {
                mSmsEt.requestFocus()
            }

        })
    }

    /**
     * Debouncing stops rapid repeat taps from sending several login or SMS requests.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            if (v === mNext) {
                // Sends the fields' current text as it is, then hides the keyboard.
                viewModel?.login(mPhone.textValue, mSmsEt.textValue)
                mSmsEt.hideKeyboard()
            } else if (v === mSendSmsBtn) {
                viewModel?.sendSmsCode(mPhone.textValue)
            }
        }
    }

    /**
     * Stateless handler that passes the tapped link source to RouteNavigator.openIfNotEmpty.
     * PrivacyLinkHandler below works the same way.
     */
    private object AgreementLinkHandler : HtmlText.LinkClickListener {
        override fun onClick2(source: String) {
            RouteNavigator.openIfNotEmpty(source)
        }
    }

    private object PrivacyLinkHandler : HtmlText.LinkClickListener {
        override fun onClick2(source: String) {
            RouteNavigator.openIfNotEmpty(source)
        }
    }

    // 跳转首页，并延迟关闭登录页
    private fun openHomeAndFinish() {
        // Opens the home tab at index 0 with animation enabled.
        RouteNavigator.openIfNotEmpty(
            hostActivity(),
            RouterUrls.newBuilder("home/tab")
                .put("index", 0L)
                .put("animation", true)
                .toString())
        // Closing 800 ms later lets the home page open before this activity is removed.
        ThreadUtils.postDelayed(object : Runnable {
            override fun run() {
                finish()
            }
        }, 800L)
    }

    // 返回键回到桌面，而不是关闭登录页
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the default handling that would finish this
        // activity never runs. All other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val it = Intent(Intent.ACTION_MAIN)
            it.addCategory(Intent.CATEGORY_HOME)
            startActivity(it)
            // Plays the fade animations on the switch to the launcher.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out_bottom)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun createStatusBarConfig(): StatusBarConfig {
        // Pads the status_padding_view with color_01 and hides the status bar.
        return getStatusBarConfig().setViewPadding(findViewById(R.id.status_padding_view), R.color.color_01)
            .setStatusBarVisible(false).useDefaults()
    }

    override fun getModuleName(): String {
        // Reports this page's module name as "login" to the base activity.
        return "login"
    }
}
