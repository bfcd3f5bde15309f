/*
 * Drives SMS-code login: sendSmsCode fetches a verification token and starts a 60-second resend
 * countdown, and login, which is allowed only once that token exists, runs a LoginTask whose call
 * posts LoginRunnable, which calls loginWithCode. loginWithCode verifies the code, saves the user
 * and its credentials, then fetches fresh user info and reports through a LoginCallback.
 * LoginRunnable turns that into publishProgress, and onProgress branches on the user's status to
 * set loginSuccess or unactivated, or to clear the user. The MutableLiveData fields carry these
 * results to the observing screen.
 */
package com.bralavia.union.login

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.http.exception.HttpException
import com.miretor.stl.http.request.RequestBuilder
import com.miretor.stl.task.AbstractTaskCallback
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.thread.ThreadUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.config.HttpConfig
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.http.model.UserInfo
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.login.data.LoginApi
import com.bralavia.union.login.data.model.SendSmsResult

class LoginViewModel : BizViewModel() {
    private val loginRepository: LoginApi = LoginApi()
    /**
     * Set only by a successful sendSmsCode reply with a non-empty token; login refuses to run
     * while it is empty, and loginWithCode unwraps it with !! on the strength of that check.
     */
    var smsVerifyToken: String? = null

    /**
     * Remaining milliseconds of the resend countdown, starting near 60000 and dropping by about
     * 1000 on each tick.
     */
    var countdown = MutableLiveData<Long>()
    /**
     * Only ever written here, set to the empty string when the countdown finishes.
     */
    var countdownText = MutableLiveData<String>()
    var loginSuccess = MutableLiveData<Boolean>()
    var unactivated = MutableLiveData<Boolean>()
    var smsSent = MutableLiveData<Boolean>()
    var countDownTimer: CountDownTimer? = null

    private fun startCountdown() {
        if (countDownTimer == null) {
            // Built once and then reused, so each later successful SMS send restarts the same
            // 60-second timer with 1-second ticks instead of creating another.
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(l: Long) {
                    countdown.value = l
                }

                override fun onFinish() {
                    countdownText.value = ""
                }
            }
        }
        if (countDownTimer != null) {
            countDownTimer!!.start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        countDownTimer?.cancel()
    }

    override fun loadData() {
        // Nothing to do
    }

    fun refreshData() {
        // Nothing to do
    }

    fun sendSmsCode(telephone: String) {
        // Requests an SMS code with the "login" purpose; no loading view is shown, and handleError
        // returns false without acting on the error code.
        loginRepository.sendSms(telephone, "login", object : BizResponseCallback<SendSmsResult>(viewState) {
            override fun getLoadingView(): PromptMessage?
                = PromptMessage.BUILDER.error()

            override fun shouldShowLoading(): Boolean {
                return false
            }

            override fun handleError(code: Int, response: BizResponse<SendSmsResult>?): Boolean {
                return false
            }

            override fun onBizData(result: SendSmsResult?) {
                // A reply without a token leaves the previous token, timer and smsSent untouched;
                // only a non-empty token shows the "code sent" text and starts the countdown.
                if (result != null && StringUtils.isNotEmpty(result.smsVerifyToken)) {
                    smsVerifyToken = result.smsVerifyToken
                    viewState.showText("短信验证码已发送")
                    startCountdown()
                    smsSent.value = true
                }
            }
        })
    }

    /**
     * 登录
     */
    fun login(phone: String, smsCode: String) {
        // Without a token from sendSmsCode the login request cannot be built, so the user is told
        // to fetch a code first.
        if (StringUtils.isEmpty(smsVerifyToken)) {
            viewState.showText("请先获取短信验证码")
            return
        }

        // The LoginTask's call only posts the network work; the outcome comes back through
        // publishProgress into onProgress.
        getCloseListener().startRequest(LoginTask(this, phone, smsCode))
    }

    /**
     * Bridges the callback-based loginWithCode to the task's progress channel: a published
     * UserInfo or false decides the outcome in onProgress.
     */
    private class LoginTask constructor(private val model: LoginViewModel, private val phone: String, private val smsCode: String) : AbstractTaskCallback<Any?>() {

        override fun onStart() {
            super.onStart()
            model.viewState.finish()
        }

        @Throws(Exception::class)
        override fun call(): Any? {
            // Returns null at once; the real login result arrives later via publishProgress from
            // LoginRunnable.
            ThreadUtils.post(LoginRunnable(this))
            return null
        }

        override fun onProgress(progressInfo: Any) {
            super.onProgress(progressInfo)

            // A UserInfo counts only if updateUserInfo accepts it. Status "normal" posts
            // event_user_login and sets loginSuccess, "unactivite" sets unactivated, and any other
            // status shows a restriction message with the user id and then clears the stored user.
            if (progressInfo is UserInfo) {
                if (UserHelper.getInstance().updateUserInfo(progressInfo)) {
                    if (StringUtils.equals(progressInfo.userStatus, "normal")) {
                        EventBusManager.postAction("event_user_login")
                        model.loginSuccess.value = true
                        model.viewState.showText("登录成功")
                    } else if (StringUtils.equals(progressInfo.userStatus, "unactivite")) {
                        model.unactivated.value = true
                    } else {
                        model.viewState.showText("账号已限制登录，请联系管理员(" + UserHelper.getInstance().userInfo.userId + ")")
                        UserHelper.getInstance().clearUser()
                    }
                }
            } else {
                // Any non-UserInfo progress, such as the false published on error, clears the
                // stored user.
                UserHelper.getInstance().clearUser()
            }

            // Runs after every branch, including when updateUserInfo rejects the info.
            model.viewState.pause()
        }

        private class LoginRunnable constructor(private val task: LoginTask) : Runnable {
            override fun run() {
                task.model.loginWithCode(task.phone, task.smsCode, object : LoginViewModel.LoginCallback {
                    override fun onLoginSuccess(info: UserInfo?) {
                        // The !! holds because the fetch callback passes only a non-null UserInfo
                        // to onLoginSuccess.
                        task.publishProgress(info!!)
                    }

                    override fun onLoginError(message: String?) {
                        // Publishes false first so onProgress clears the user, then shows the
                        // server or fallback message only if it is non-empty.
                        task.publishProgress(false)
                        if (StringUtils.isNotEmpty(message)) {
                            task.model.viewState.showText(message!!)
                        }
                    }
                })
            }
        }
    }

    private fun loginWithCode(phone: String, smsCode: String, loginCallback: LoginViewModel.LoginCallback) {
        // Step one verifies phone, code and token. On a user record, it fills an empty telephone
        // from the typed phone, saves the record, and installs its userId and token as HTTP
        // credentials. It then fetches the latest user info, and only that second result reaches
        // the callback.
        loginRepository.loginWithSms(phone, smsCode, smsVerifyToken!!, object : BizResponseCallback<UserInfo>(viewState) {
            override fun getLoadingView(): PromptMessage?
                = null

            override fun shouldShowLoading(): Boolean {
                return false
            }

            override fun onBizData(userInfo: UserInfo?) {
                if (userInfo != null) {
                    if (StringUtils.isEmpty(userInfo.telephone)) {
                        userInfo.telephone = phone
                    }
                    if (UserHelper.getInstance().saveUserInfo(userInfo)) {
                        // Set before the follow-up fetch starts, so that request can carry the new
                        // userId and token.
                        HttpConfig.getInstance().updateCredentials(userInfo.userId, userInfo.token)

                        // 获取最新的用户信息
                        UserHelper.getInstance().fetchUserInfo(object : BizResponseCallback<UserInfo>(viewState) {
                            override fun getLoadingView(): PromptMessage?
                                = null

                            override fun shouldShowLoading(): Boolean {
                                return false
                            }

                            override fun handleError(code: Int, response: BizResponse<UserInfo>?): Boolean {
                                // Passes the server's errorMsg, which may be null; LoginRunnable
                                // then shows nothing.
                                loginCallback.onLoginError(response?.errorMsg)
                                return false
                            }

                            override fun onBizData(userInfo: UserInfo?) {
                                if (userInfo != null) {
                                    loginCallback.onLoginSuccess(userInfo)
                                } else {
                                    loginCallback.onLoginError("登录失败，请稍后再试")
                                }
                            }

                            override fun onFinish(rawResponse: Boolean) {
                                super.onFinish(rawResponse)

                                viewState.pause()
                            }

                            override fun onFailure(request: RequestBuilder<*>, e: HttpException) {
                                super.onFailure(request, e)
                                // Network failure reports a fixed "network is poor, try later"
                                // message rather than the exception text.
                                loginCallback.onLoginError("网络不太给力，请稍后再试")
                            }
                        })
                    }
                } else {
                    loginCallback.onLoginError("登录失败，请稍后再试")
                }
            }

            override fun handleError(code: Int, response: BizResponse<UserInfo>?): Boolean {
                // A failed verification reports the server's errorMsg, possibly null, and no user
                // record is saved.
                loginCallback.onLoginError(response?.errorMsg)
                return false
            }

            override fun onFailure(request: RequestBuilder<*>, e: HttpException) {
                super.onFailure(request, e)
                loginCallback.onLoginError("网络不太给力，请稍后再试")
            }

        })
    }

    /**
     * Reports the outcome of loginWithCode back to LoginRunnable.
     */
    private interface LoginCallback {
        fun onLoginSuccess(userInfo: UserInfo?)
        fun onLoginError(message: String?)
    }
}
