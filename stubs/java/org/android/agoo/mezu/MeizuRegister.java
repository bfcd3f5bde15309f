// Stand-in for Umeng push's Meizu channel (MeizuRegister, com.umeng.umsdk:meizu-umengaccs, not served by any registry).
// The vendor's push service is not present, so registering with it does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {

    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
