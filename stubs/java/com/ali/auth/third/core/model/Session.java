// Stand-in for Session (Alibaba account sign-in SDK, com.ali.auth, shipped with Baichuan as a download and not served by any registry): the signed-in account.
package com.ali.auth.third.core.model;

public class Session {
    public String userid;
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
    public String topExpireTime;
}
