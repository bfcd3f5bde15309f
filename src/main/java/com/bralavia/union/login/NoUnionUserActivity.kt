/*
 * Shows a logged-in user a greeting with name and avatar, a description whose link opens the app
 * market, and a logout button. Logging out clears the user and opens the login route; if that
 * route returns RESULT_OK, FinishOnOkResult closes this screen. Back must be pressed twice within
 * two seconds. The second press sets RESULT_OK and tells AppForegroundStateManager the app is
 * exiting.
 */
package com.bralavia.union.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.miretor.btl.page.StatusBarConfig
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.UICompatUtils
import com.miretor.stl.util.html.HtmlText
import com.miretor.stl.util.lifecycle.AppForegroundStateManager
import com.bralavia.component.http.model.UserInfo
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.router.BaseRouteCallback
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.ToastUtils
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.R

class NoUnionUserActivity : BasePageActivity<BizViewModel>() {
    private lateinit var userInfo: UserInfo
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private var lastExitClickTime: Long = 0
    private lateinit var userNameView: TextView
    private lateinit var userIconView: ImageView
    private lateinit var descView: TextView
    private lateinit var logoutButton: ShapeButton
    private lateinit var wxImageView: ImageView

    override fun getLayoutId(): Int {
        return R.layout.activity_no_union
    }

    override fun bindView(rootView: View) {
        userNameView = findViewById(R.id.tv_user_name)
        userIconView = findViewById(R.id.iv_user_icon)
        descView = findViewById(R.id.tv_desc)
        logoutButton = findViewById(R.id.btn_logout)
        wxImageView = findViewById(R.id.wx_image)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setTitle("示例联盟")
        getTitleBar().setBackVisible(false)
        rootView.setBackgroundResource(R.color.color_07)

        getTitleBar().setTitleColor(UICompatUtils.getColor(applicationContext, R.color.color_white))
        getTitleBar().setBackgroundColor(UICompatUtils.getColor(applicationContext, R.color.color_07))

        // userInfo is lateinit, so it must be assigned here before bindUserViews reads it.
        userInfo = UserHelper.getInstance().userInfo
        bindUserViews()

        // Falls back to an empty string so the greeting line still reads naturally when realname
        // is empty.
        val realname = if (StringUtils.isEmpty(userInfo.realname)) "" else userInfo.realname
        // Wraps the download prompt in an anchor tag; the click listener below ignores the href it
        // receives and calls openMarket.
        val link = String.format("<a href='%s'>去下载体验</a>", "https://a.app.qq.com/o/simple.jsp?pkgname=com.example.app")
        val desc = "你好，" + realname + "\n\n你的示例通行证已生效，你可以下载示例APP 登录体验。" + link + "\n\n如果你想成为示例联盟的合伙人，一起奋斗。可联系我们，申请成为合伙人。"

        HtmlText.setLinkText(descView, desc, object : HtmlText.LinkClickListener {
            override fun onClick2(s: String) {
                openMarket()
            }
        }, object : HtmlText.PaintStyler {
            override fun apply(paint: TextPaint) {
                // Colors the link text with color_01 against the color_07 background.
                paint.color = UICompatUtils.getColor(applicationContext, R.color.color_01)
            }

        })

        logoutButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // Logs out before routing to login, so the login screen starts with no stored
                // user.
                UserHelper.getInstance().logout()
                RouteNavigator.open(this@NoUnionUserActivity, RouterUrls.toUrl("login/login"), FinishOnOkResult())
            }
        })
    }

    private fun bindUserViews() {
        UserHelper.getInstance().loadAvatar(userIconView)
        // Shows the greeting "你好" in place of the name when realname is empty.
        val userName = if (StringUtils.isEmpty(userInfo.realname)) "你好" else userInfo.realname
        userNameView.text = userName
    }

    fun initData() {
        // Nothing to do
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        // Example: presses at 10000 and 11500 ms differ by 1500, so the second exits; a second
        // press at 12500 would only re-show the hint and reset the clock.
        if (System.currentTimeMillis() - lastExitClickTime > 2000) {
            this.lastExitClickTime = System.currentTimeMillis()
            ToastUtils.showToast("再按一次退出程序")
            return true
        }
        // Sets RESULT_OK and signals the app exit before passing the key on to the default back
        // handling.
        this.setResult(Activity.RESULT_OK)
        AppForegroundStateManager.getInstance().onExit()

        return super.onKeyDown(keyCode, event)
    }

    override fun getModuleName(): String {
        return "login"
    }

    protected override fun createStatusBarConfig(): StatusBarConfig {
        // Pads status_padding_view with color_07 to match the title bar and root background set in
        // initView, and hides the status bar.
        return getStatusBarConfig().setViewPadding(findViewById(R.id.status_padding_view), R.color.color_07)
                .setStatusBarVisible(false)
                .useDefaults()
    }

    /**
     * Closes this screen only when the login route reports RESULT_OK; other results leave it open.
     */
    private class FinishOnOkResult : BaseRouteCallback<NoUnionUserActivity>() {
        override fun onResult(requestActivity: NoUnionUserActivity, requestCode: Int, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                requestActivity.finish()
            }
        }
    }

    /**
     * Starts the store's details view from AppContext's context with FLAG_ACTIVITY_NEW_TASK. If no
     * app handles market URIs, the ActivityNotFoundException becomes a "no app market installed"
     * message.
     */
    fun openMarket() {
        try {
            val uri = Uri.parse("market://details?id=com.example.app")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            getMessageSink().showMessageText("没有安装应用市场！")
        }

    }
}
