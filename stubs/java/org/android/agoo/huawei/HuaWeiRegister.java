// Stand-in for Umeng push's Huawei channel (HuaWeiRegister, com.umeng.umsdk:huawei-umengaccs, not served by any registry).
// The vendor's push service is not present, so registering with it does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Context context) {
    }
}
