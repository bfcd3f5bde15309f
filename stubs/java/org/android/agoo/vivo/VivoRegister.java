// Stand-in for Umeng push's vivo channel (VivoRegister, com.umeng.umsdk:vivo-umengaccs, not served by any registry).
// The vendor's push service is not present, so registering with it does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public final class VivoRegister {

    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
