// Stand-in for Umeng push's OPPO channel (OppoRegister, com.umeng.umsdk:oppo-umengaccs, not served by any registry).
// The vendor's push service is not present, so registering with it does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {

    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
