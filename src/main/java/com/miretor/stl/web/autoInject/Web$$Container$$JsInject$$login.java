/*
 * Supplies three entries under the user module (logout, isLogin and login), each tied to its
 * handler class. The list is made once per instance and returned as is.
 */
package com.miretor.stl.web.autoInject;

import com.miretor.stl.web.inject.JsInjectEntry;
import com.miretor.stl.web.inject.JsInjectProvider;
import com.bralavia.union.login.bridge.LoginHandler;
import com.bralavia.union.login.bridge.LoginStatusHandler;
import com.bralavia.union.login.bridge.LogoutHandler;

import java.util.ArrayList;
import java.util.List;

public final class Web$$Container$$JsInject$$login implements JsInjectProvider {
    private List<JsInjectEntry> jsInject = new ArrayList<>();

    public Web$$Container$$JsInject$$login() {
        jsInject.add(new JsInjectEntry(LogoutHandler.class, "user", "logout"));
        jsInject.add(new JsInjectEntry(LoginStatusHandler.class, "user", "isLogin"));
        jsInject.add(new JsInjectEntry(LoginHandler.class, "user", "login"));
    }

    @Override
    public List<JsInjectEntry> provideJsInject() {
        // The same list object comes back on every call, so caller changes persist.
        return jsInject;
    }
}
