/*
 * Fetches a WeChat or QQ user profile through the Umeng social SDK, reads a cached AuthInfo, and
 * revokes WeChat authorization. Each fetch method builds a listener, hands it to
 * UMShareAPI.getPlatformInfo, and relays the SDK's callbacks to the caller's AuthCallback. Start
 * becomes onAuthStart, and a non-empty result map becomes onAuthSuccess with a filled AuthInfo. An
 * empty map or an error becomes onAuthError, and each completion, cancel or error ends with
 * onLogout. The class only reads the cache; nothing here writes AUTH_INFO_KEY.
 */
package com.bralavia.component.umeng.auth;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.miretor.stl.util.StringUtils;
import com.bralavia.component.umeng.auth.data.AuthInfo;
import com.bralavia.component.util.AppContext;
import com.bralavia.component.util.cache.CacheManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AuthManager {
    
    /**
     * Key under which getCachedAuthInfo reads from CacheManager.LOGOUT. Changing it stops
     * earlier cached entries from being found.
     */
    public static final String AUTH_INFO_KEY = "wx_auth_info";
    
    private static AuthManager instance;
    public SHARE_MEDIA wechatMedia = SHARE_MEDIA.WEIXIN;
    public SHARE_MEDIA qqMedia = SHARE_MEDIA.QQ;
    
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        
        return instance;
    }
    
    /**
     * Starts a WeChat profile request whose results arrive later through callback, which must be
     * non-null because every listener method calls it without a check.
     */
    public void fetchWeChatInfo(Activity activity, @NonNull final AuthCallback callback) {
        AbstractAuthListener authListener = new AbstractAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                callback.onAuthStart();
            }
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                // A null or empty map is treated as failure, so onAuthSuccess only receives an
                // AuthInfo built from a map with at least one entry.
                if (map != null && !map.isEmpty()) {
                    AuthInfo authInfo = new AuthInfo();
                    if (StringUtils.isNotEmpty(map.get("uid"))) {
                        authInfo.setUid(map.get("uid"));
                    } else {
                        // 没有 uid 时使用 unionid
                        authInfo.setUid(map.get("unionid"));
                    }
                    authInfo.setAccessToken(map.get("accessToken"));
                    // Expiration comes back from the map as a string and is stored as a long
                    // through StringUtils.toLong.
                    authInfo.setExpiration(StringUtils.toLong(map.get("expiration")));
                    authInfo.setRefreshToken(map.get("refreshToken"));
                    authInfo.setOpenid(map.get("openid"));
                    authInfo.setName(map.get("name"));
                    authInfo.setIconUrl(map.get("iconurl"));
                    authInfo.setCountry(map.get("country"));
                    authInfo.setProvince(map.get("province"));
                    authInfo.setCity(map.get("city"));
                    callback.onAuthSuccess(authInfo);
                } else {
                    callback.onAuthError("获取授权信息失败。");
                }
                // Runs after both success and failure, so onLogout is the last call of every
                // completed request, right after onAuthSuccess or onAuthError.
                callback.onLogout();
            }
            
            @Override
            public void onCancel(@NotNull SHARE_MEDIA share_media, int i) {
                super.onCancel(share_media, i);
                callback.onLogout();
            }
            
            // Maps the base listener's login-required signal to onRefresh, with no onLogout
            // afterwards.
            @Override
            protected void onLoginRequired() {
                callback.onRefresh();
            }
            
            @Override
            public void onError(@NotNull SHARE_MEDIA share_media, int i, Throwable throwable) {
                super.onError(share_media, i, throwable);
                // Throwable.getMessage() may be null, so the throwable's string form is sent instead.
                callback.onAuthError(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                callback.onLogout();
            }
        };
        // The SDK instance comes from the application context, while the activity is passed for
        // the WeChat authorization flow itself.
        UMShareAPI.get(AppContext.getContext()).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
    }
    
    /**
     * Same flow as fetchWeChatInfo but for QQ; the AuthInfo it builds fills a different set of
     * fields.
     */
    public void fetchQqInfo(Activity activity, @NonNull final AuthCallback callback) {
        AbstractAuthListener authListener = new AbstractAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                callback.onAuthStart();
            }
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                if (map != null && !map.isEmpty()) {
                    AuthInfo authInfo = new AuthInfo();
                    // Unlike the WeChat path there is no unionid fallback, and gender is read
                    // instead of country, province and city.
                    authInfo.setUid(map.get("uid"));
                    authInfo.setAccessToken(map.get("accessToken"));
                    authInfo.setExpiration(StringUtils.toLong(map.get("expiration")));
                    authInfo.setRefreshToken(map.get("refreshToken"));
                    authInfo.setOpenid(map.get("openid"));
                    authInfo.setName(map.get("name"));
                    authInfo.setIconUrl(map.get("iconurl"));
                    authInfo.setGender(map.get("gender"));
                    callback.onAuthSuccess(authInfo);
                } else {
                    callback.onAuthError("获取授权信息失败。");
                }
                callback.onLogout();
            }
            
            @Override
            public void onCancel(@NotNull SHARE_MEDIA share_media, int i) {
                super.onCancel(share_media, i);
                callback.onLogout();
            }
            
            @Override
            protected void onLoginRequired() {
                callback.onRefresh();
            }
            
            @Override
            public void onError(@NotNull SHARE_MEDIA share_media, int i, Throwable throwable) {
                super.onError(share_media, i, throwable);
                callback.onAuthError(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                callback.onLogout();
            }
        };
        UMShareAPI.get(AppContext.getContext()).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
    }
    
    /**
     * Never returns null: on a cache miss it returns a new, empty AuthInfo, so callers must check
     * its fields rather than the reference.
     */
    public AuthInfo getCachedAuthInfo() {
        AuthInfo authInfo = CacheManager.LOGOUT.get(AUTH_INFO_KEY, AuthInfo.class);
        if (authInfo == null) {
            authInfo = new AuthInfo();
        }
        
        return authInfo;
    }
    
    /**
     * Revokes WeChat authorization; callback may be null here.
     */
    public void logoutWeChat(Activity activity, AuthCallback callback) {
        revokeAuth(activity, SHARE_MEDIA.WEIXIN, callback);
    }
    
    /**
     * If the platform is not currently authorized, returns at once without calling callback at
     * all, so a caller waiting for onLogout gets nothing in that case.
     */
    private void revokeAuth(Activity activity, SHARE_MEDIA media, AuthCallback callback) {
        UMShareAPI share = UMShareAPI.get(AppContext.getContext());
        if (!share.isAuthorize(activity, media)) {
            return;
        }
        
        share.deleteOauth(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (callback != null) {
                    callback.onAuthStart();
                }
            }
            
            // A completed revoke and a cancelled one both report onLogout, while an error reports
            // only onAuthError.
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (callback != null) {
                    callback.onLogout();
                }
            }
            
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (callback != null) {
                    callback.onAuthError(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                }
            }
            
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (callback != null) {
                    callback.onLogout();
                }
            }
        });
    }
}
