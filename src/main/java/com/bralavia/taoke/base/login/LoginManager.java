/*
 * Wraps Alibaba Baichuan login in one shared instance. login() answers at once with the current
 * session when already logged in, and otherwise opens the SDK login UI. On success it caches a
 * SessionInfo snapshot, can post a "login" event, and notifies both the per-call listener and the
 * one global listener. Logout works the same way in reverse: it removes the cached snapshot and
 * can post "logout". getCachedSessionInfo falls back to that snapshot when the SDK holds no
 * session. Activity results are forwarded to the SDK's callback context through onActivityResult.
 */
package com.bralavia.taoke.base.login;

import android.app.Activity;
import android.content.Intent;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.miretor.stl.eventbus.EventBusManager;
import com.miretor.stl.util.LoadingHelper;
import com.miretor.stl.util.lifecycle.ActivityStackManager;
import com.bralavia.component.util.ToastUtils;
import com.bralavia.component.util.cache.CacheManager;
import com.bralavia.taoke.base.login.model.SessionInfo;

public class LoginManager {
    /**
     * These strings are posted through EventBusManager.postAction, and subscribers match on these
     * exact values.
     */
    public static final String loginAction = "login";
    public static final String logoutAction = "logout";
    public static final String bindRelationAction = "bind_relation";

    public interface LoginListener {
        void onSuccess(SessionInfo sessionInfo);

        void onFailure(int code, String msg);
    }

    public interface LogoutListener {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    public interface SimpleCallback {
        void onComplete();
    }


    /**
     * Created on the first getInstance call and then shared through this static reference by every
     * caller.
     */
    private static LoginManager instance = null;
    /**
     * Cache key for the session snapshot. It is written on login success and removed only on
     * logout success.
     */
    private static final String loginResultKey = "sp_tbao_login_result";

    /**
     * A single global listener, so a second setLoginListener replaces the first. It is notified
     * only for logins started with notifyLogin true.
     */
    private LoginListener loginListener;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return AlibcLogin.getInstance().isLogin();
    }

    public void login(final LoginListener callback) {
        login(callback, true);
    }

    /**
     * On the already-logged-in path the listener gets onSuccess right away. No event is posted and
     * the global listener is not called, whatever notifyLogin says.
     */
    public void login(final LoginListener callback, final boolean notifyLogin) {
        if (isLogin()) {
            if (callback != null) {
                callback.onSuccess(getSessionInfo());
            }
        } else {
            showLoginUi(callback, notifyLogin);
        }
    }

    public void showLoginUi(LoginListener callback) {
        showLoginUi(callback, true);
    }

    /**
     * This method does not check isLogin, so calling it directly always opens the SDK login UI.
     */
    public void showLoginUi(final LoginListener listener, final boolean notifyLogin) {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                // The loading indicator on the top activity is hidden on both outcomes, so neither
                // path leaves it showing.
                LoadingHelper.hideLoading(ActivityStackManager.getInstance().getTopActivity());
                // The snapshot is stored before the event and the listeners run, so handlers that
                // call getCachedSessionInfo find it already written.
                CacheManager.getAPP().put(loginResultKey, LoginManager.this.getSessionInfo());
                if (notifyLogin) EventBusManager.postAction(loginAction);
                if (listener != null) {
                    listener.onSuccess(LoginManager.this.getSessionInfo());
                }

                // With notifyLogin false, a login reaches only the per-call listener: no event is
                // posted and the global listener stays silent.
                if (loginListener != null && notifyLogin) {
                    loginListener.onSuccess(LoginManager.this.getSessionInfo());
                }
            }

            @Override
            public void onFailure(int i, String s) {
                LoadingHelper.hideLoading(ActivityStackManager.getInstance().getTopActivity());
                if (listener != null) {
                    listener.onFailure(i, s);
                }
                // No event is posted on failure, even with notifyLogin true, so failures reach
                // only the listeners.
                if (loginListener != null && notifyLogin) {
                    loginListener.onFailure(i, s);
                }
            }
        });
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void logout(LogoutListener callback) {
        logout(callback, true);
    }

    public void logout(final LogoutListener listener, final boolean notifyLogout) {
        // When there is no login, the listener is told success at once, and nothing is removed
        // from the cache or posted.
        if (!isLogin()) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                // The cache is cleared only once the SDK confirms logout. On failure the snapshot
                // stays, a toast is shown and the listener gets the error code.
                CacheManager.getAPP().remove(loginResultKey);
                if (notifyLogout) {
                    EventBusManager.postAction(logoutAction);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.showToast("解除淘宝授权失败, 请稍后再试");
                if (listener != null) {
                    listener.onFailure(i, s);
                }
            }
        });
    }

    /**
     * Never returns null: when the SDK has no session, the fields are copied from a freshly built
     * Session instead.
     */
    public SessionInfo getSessionInfo() {
        Session session = AlibcLogin.getInstance().getSession();
        if (session == null) {
            session = new Session();
        }
        return new SessionInfo(session);
    }

    // 优先取当前会话，其次取缓存的登录结果
    public SessionInfo getCachedSessionInfo() {
        if (AlibcLogin.getInstance().getSession() != null) {
            return new SessionInfo(AlibcLogin.getInstance().getSession());
        }
        // Reached only when the SDK holds no session. It returns the last snapshot stored by
        // showLoginUi, or an empty-Session copy, so the result is never null.
        SessionInfo sessionInfo = CacheManager.getAPP().get(loginResultKey, SessionInfo.class);
        if (sessionInfo != null) {
            return sessionInfo;
        }
        return new SessionInfo(new Session());
    }

    public boolean isLoginUrl(String url) {
        // Returns false when the SDK has no LoginService registered, instead of calling through a
        // null service.
        return MemberSDK.getService(LoginService.class) != null && MemberSDK.getService(LoginService.class).isLoginUrl(url);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CallbackContext.onActivityResult(activity, requestCode, resultCode, data);
    }
}
