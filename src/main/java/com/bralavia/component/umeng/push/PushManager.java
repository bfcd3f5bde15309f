/*
 * Sets up Umeng push and routes incoming messages to PushDelegate. initPush must run first. It
 * creates and configures the PushAgent, registers the device, and installs one handler for
 * notification clicks and one for arriving messages. Both handlers serialize the whole UMessage to
 * JSON before calling PushDelegate.handleMessage, so the delegate sees one format from either
 * path. The alias methods use the agent that initPush stores.
 */
package com.bralavia.component.umeng.push;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.miretor.stl.util.Logger;
import com.miretor.stl.util.StringUtils;
import com.miretor.stl.util.json.JsonUtils;
import com.bralavia.component.umeng.push.support.delegate.PushDelegate;
import com.bralavia.component.util.AppContext;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class PushManager {
    
    private static PushManager instance;
    /**
     * Assigned only in initPush; null while push is not set up, and setAlias and removeAlias then
     * do nothing.
     */
    private PushAgent pushAgent;
    
    /**
     * Creates the shared instance on first call; the agent it holds is set only by initPush.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }
    
    public void initPush() {
        pushAgent = PushAgent.getInstance(AppContext.getApplication());
        // The resource package name is read from PushDelegate at this point, so the delegate must
        // already return the right value when initPush runs.
        pushAgent.setResourcePackageName(PushDelegate.getInstance().getResourcePackageName());
        pushAgent.setNotificationPlaySound(1);
        pushAgent.setDisplayNotificationNumber(3);
        registerDevice(pushAgent);
        
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Logger.d("UPush click message = %s\nextra= %s", JsonUtils.toJsonString(msg), msg.extra);
                PushDelegate.getInstance().handleMessage(context, JsonUtils.toJsonString(msg));
            }
        };
        pushAgent.setNotificationClickHandler(clickHandler);
        
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            // 没有标题和内容的消息不在前台展示，直接交给业务处理
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Logger.d("UPush receive message = %s\nextra= %s", JsonUtils.toJsonString(msg), msg.extra);
                // A message counts as displayable when it has a title or a text; only when both
                // are empty is it passed to PushDelegate here.
                if (!StringUtils.isEmpty(msg.title) || !StringUtils.isEmpty(msg.text)) {
                    // The foreground flag is set on the shared agent for each message, so the most
                    // recent message decides it.
                    pushAgent.setNotificaitonOnForeground(true);
                    return super.getNotification(context, msg);
                }
                
                pushAgent.setNotificaitonOnForeground(false);
                PushDelegate.getInstance().handleMessage(context, JsonUtils.toJsonString(msg));
                
                // Both branches return the default notification; they differ only in the
                // foreground flag and the delegate call.
                return super.getNotification(context, msg);
            }
        };
        pushAgent.setMessageHandler(messageHandler);
    }
    
    private void registerDevice(final PushAgent pushAgent) {
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // An empty token is ignored; only a non-empty one reaches
                // PushDelegate.onDeviceToken.
                if (!TextUtils.isEmpty(deviceToken)) {
                    Logger.d("UPush device_token: " + deviceToken);
                    PushDelegate.getInstance().onDeviceToken(deviceToken);
                }
            }
            
            @Override
            public void onFailure(String errorCode, String errorDesc) {
                // Registration failure is only logged; no retry is made and the delegate is not
                // told.
                Logger.e(String.format("UPush failure: %s %s", errorCode, errorDesc));
            }
        });
    }
    
    public void setAlias(String alias, final String aliasType) {
        if (pushAgent == null) return; // push is not set up (no Umeng keys): no alias to set
        pushAgent.setAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                // The alias result is only logged, so callers cannot learn whether it succeeded.
                Logger.d("UPush result=%s type=%s %s", isSuccess, aliasType, message);
            }
        });
    }
    
    public void removeAlias(String alias, final String aliasType) {
        if (pushAgent == null) return; // push is not set up (no Umeng keys): no alias to remove
        pushAgent.deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Logger.d("UPush result=%s type=%s %s", isSuccess, aliasType, message);
            }
        });
    }
}
