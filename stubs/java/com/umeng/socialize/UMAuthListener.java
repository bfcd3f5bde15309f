// Stand-in for Umeng Share's UMAuthListener (com.umeng.umsdk:share-core, not served by any registry).
// action is what was asked: 0 sign-in authorisation, 1 revoking it, 2 fetching the profile.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA platform, int action);
}
