// Stand-in for Umeng push's Xiaomi channel (MiPushRegistar, com.umeng.umsdk:xiaomi-umengaccs, not served by any registry).
// The vendor's push service is not present, so registering with it does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
