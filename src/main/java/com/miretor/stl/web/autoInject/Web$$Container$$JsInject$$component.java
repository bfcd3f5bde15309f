/*
 * Fills a list with 29 entries at construction, each tying a handler class to a module name and a
 * method name, and hands that list out through provideJsInject. The entries fall into five
 * modules: tools, webview, navigation, storage and device. No module and method pair repeats
 * within this list. The list is built once per instance, and the very same object is returned on
 * every call, so anything a caller adds or removes stays for later calls.
 */
package com.miretor.stl.web.autoInject;

import com.miretor.stl.web.inject.JsInjectEntry;
import com.miretor.stl.web.inject.JsInjectProvider;
import com.bralavia.component.protocol.device.AppVersionProtocol;
import com.bralavia.component.protocol.device.DeviceInfoProtocol;
import com.bralavia.component.protocol.device.NetworkProtocol;
import com.bralavia.component.protocol.device.ScreenSizeProtocol;
import com.bralavia.component.protocol.navigation.OpenSystemBrowserProtocol;
import com.bralavia.component.protocol.navigation.OpenUrlProtocol;
import com.bralavia.component.protocol.storage.StorageReadProtocol;
import com.bralavia.component.protocol.storage.StorageWriteProtocol;
import com.bralavia.component.protocol.tools.AlertDialogProtocol;
import com.bralavia.component.protocol.tools.ClipboardReadProtocol;
import com.bralavia.component.protocol.tools.ClipboardWriteProtocol;
import com.bralavia.component.protocol.tools.HideLoadingHandler;
import com.bralavia.component.protocol.tools.LoadingHandler;
import com.bralavia.component.protocol.tools.LogProtocol;
import com.bralavia.component.protocol.tools.RefreshPageProtocol;
import com.bralavia.component.protocol.tools.SelectDialogProtocol;
import com.bralavia.component.protocol.tools.ShareProtocol;
import com.bralavia.component.protocol.tools.ToastHandler;
import com.bralavia.component.protocol.webview.BarRightHandler;
import com.bralavia.component.protocol.webview.FinishHandler;
import com.bralavia.component.protocol.webview.LoadUrlHandler;
import com.bralavia.component.protocol.webview.MenuTitleHandler;
import com.bralavia.component.protocol.webview.PullRefreshHandler;
import com.bralavia.component.protocol.webview.ReloadHandler;
import com.bralavia.component.protocol.webview.TitleBarHandler;
import com.bralavia.component.protocol.webview.TitleHandler;
import com.bralavia.component.protocol.webview.WebBackHandler;
import com.bralavia.component.protocol.webview.WebBackListenHandler;
import com.bralavia.component.protocol.webview.WebHideBackHandler;

import java.util.ArrayList;
import java.util.List;

public final class Web$$Container$$JsInject$$component implements JsInjectProvider {
    /**
     * Filled only in the constructor and never replaced, but it is neither final nor wrapped, so
     * it stays mutable through the returned reference.
     */
    private List<JsInjectEntry> jsInject = new ArrayList<>();

    /**
     * Each new instance builds its own list from scratch, so two instances never share one list.
     */
    public Web$$Container$$JsInject$$component() {
        // Ten tools entries come first; list order follows the order of these add calls.
        jsInject.add(new JsInjectEntry(ShareProtocol.class, "tools", "share"));
        jsInject.add(new JsInjectEntry(ClipboardWriteProtocol.class, "tools", "clipboardSet"));
        jsInject.add(new JsInjectEntry(LoadingHandler.class, "tools", "showLoading"));
        jsInject.add(new JsInjectEntry(SelectDialogProtocol.class, "tools", "select"));
        jsInject.add(new JsInjectEntry(LogProtocol.class, "tools", "logger"));
        jsInject.add(new JsInjectEntry(AlertDialogProtocol.class, "tools", "alert"));
        jsInject.add(new JsInjectEntry(ToastHandler.class, "tools", "toast"));
        jsInject.add(new JsInjectEntry(HideLoadingHandler.class, "tools", "hideLoading"));
        jsInject.add(new JsInjectEntry(ClipboardReadProtocol.class, "tools", "clipboardGet"));
        jsInject.add(new JsInjectEntry(RefreshPageProtocol.class, "tools", "refreshPage"));
        // Eleven webview entries, from pullRefreshEnable through hideOptionMenu.
        jsInject.add(new JsInjectEntry(PullRefreshHandler.class, "webview", "pullRefreshEnable"));
        jsInject.add(new JsInjectEntry(WebBackHandler.class, "webview", "back"));
        jsInject.add(new JsInjectEntry(WebHideBackHandler.class, "webview", "hideBack"));
        jsInject.add(new JsInjectEntry(TitleHandler.class, "webview", "setTitle"));
        jsInject.add(new JsInjectEntry(BarRightHandler.class, "webview", "setRightMenu"));
        jsInject.add(new JsInjectEntry(MenuTitleHandler.class, "webview", "setMenuTitle"));
        jsInject.add(new JsInjectEntry(WebBackListenHandler.class, "webview", "backListen"));
        jsInject.add(new JsInjectEntry(LoadUrlHandler.class, "webview", "openInCurrentWindow"));
        jsInject.add(new JsInjectEntry(FinishHandler.class, "webview", "close"));
        jsInject.add(new JsInjectEntry(ReloadHandler.class, "webview", "refresh"));
        jsInject.add(new JsInjectEntry(TitleBarHandler.class, "webview", "hideOptionMenu"));
        // Two navigation entries, go and openURLOutside, each with its own handler class.
        jsInject.add(new JsInjectEntry(OpenUrlProtocol.class, "navigation", "go"));
        jsInject.add(new JsInjectEntry(OpenSystemBrowserProtocol.class, "navigation", "openURLOutside"));
        // Two storage entries, save and load, backed by separate write and read classes.
        jsInject.add(new JsInjectEntry(StorageWriteProtocol.class, "storage", "save"));
        jsInject.add(new JsInjectEntry(StorageReadProtocol.class, "storage", "load"));
        // Four device entries close the list, for 29 in all: 10 + 11 + 2 + 2 + 4.
        jsInject.add(new JsInjectEntry(AppVersionProtocol.class, "device", "appVersion"));
        jsInject.add(new JsInjectEntry(ScreenSizeProtocol.class, "device", "screen"));
        jsInject.add(new JsInjectEntry(DeviceInfoProtocol.class, "device", "deviceInfo"));
        jsInject.add(new JsInjectEntry(NetworkProtocol.class, "device", "networkStatus"));
    }

    @Override
    public List<JsInjectEntry> provideJsInject() {
        return jsInject;
    }
}
