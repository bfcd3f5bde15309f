// Stand-in for AlibcLogin (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): Taobao sign-in.
// No sign-in service is installed here: no account is signed in, and signing in fails through the callback.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public final class AlibcLogin {

    private static final int NOT_SIGNED_IN = -1;
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    /** The signed-in account's session: none. */
    public Session getSession() {
        return null;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(NOT_SIGNED_IN, "sign-in service is not installed");
    }

    public void logout(AlibcLoginCallback callback) {
        callback.onSuccess(0, null, null);
    }
}
