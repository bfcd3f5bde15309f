// Stand-in for Umeng Share's ShareAction (com.umeng.umsdk:share-core, not served by any registry).
// No share service is installed here: share() answers through the callback with an error saying so; without a
// platform (the app's own channels, e.g. copy) there is nothing to share and no answer.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The text and media are only kept here and never read. Umeng's ShareAction hands them to the
     * chosen platform.
     */
    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public void share() {
        if (callback != null && platform != null) {
            callback.onStart(platform);
            callback.onError(platform, new UnsupportedOperationException("share service is not installed: " + platform));
        }
    }
}
