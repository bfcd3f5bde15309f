/*
 * Supplies two user module entries, getInfo and setInfo, each bound to a handler class, through a
 * list built in the constructor.
 */
package com.miretor.stl.web.autoInject;

import com.miretor.stl.web.inject.JsInjectEntry;
import com.miretor.stl.web.inject.JsInjectProvider;
import com.bralavia.union.userinfo.jsbridge.MaterialJsHandler;
import com.bralavia.union.userinfo.jsbridge.UserInfoJsHandler;

import java.util.ArrayList;
import java.util.List;

public final class Web$$Container$$JsInject$$team implements JsInjectProvider {
    private List<JsInjectEntry> jsInject = new ArrayList<>();

    public Web$$Container$$JsInject$$team() {
        jsInject.add(new JsInjectEntry(UserInfoJsHandler.class, "user", "getInfo"));
        jsInject.add(new JsInjectEntry(MaterialJsHandler.class, "user", "setInfo"));
    }

    @Override
    public List<JsInjectEntry> provideJsInject() {
        // Returns the stored list directly, so callers share it and can alter it.
        return jsInject;
    }
}
