/*
 * Holds a plain copy of the login SDK's Session fields that fastjson can serialize, so
 * LoginManager can store it in the app cache and read it back. The no-argument constructor gives
 * deserialization a way to create instances.
 */
package com.bralavia.taoke.base.login.model;

import com.ali.auth.third.core.model.Session;
import com.alibaba.fastjson.annotation.JSONField;

public class SessionInfo {
    /**
     * The JSON name "userid" is spelled differently from the field. Cached entries are stored
     * under it, so renaming it stops older snapshots from restoring userId.
     */
    @JSONField(name = "userid")
    public String userId;
    @JSONField(name = "nick")
    public String nick;
    @JSONField(name = "avatarUrl")
    public String avatarUrl;
    @JSONField(name = "openId")
    public String openId;
    @JSONField(name = "openSid")
    public String openSid;
    @JSONField(name = "topAccessToken")
    public String topAccessToken;
    @JSONField(name = "topAuthCode")
    public String topAuthCode;
    @JSONField(name = "topExpireTime")
    public String topExpireTime;

    public SessionInfo() {
    }

    /**
     * Reads the session's fields directly, so the session must not be null. LoginManager passes a
     * new Session whenever the SDK has none.
     */
    public SessionInfo(Session session) {
        userId = session.userid;
        nick = session.nick;
        avatarUrl = session.avatarUrl;
        openId = session.openId;
        openSid = session.openSid;
        topAccessToken = session.topAccessToken;
        topAuthCode = session.topAuthCode;
        topExpireTime = session.topExpireTime;
    }
}
