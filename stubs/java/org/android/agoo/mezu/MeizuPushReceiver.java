// Stand-in for Umeng push's Meizu channel receiver (MeizuPushReceiver, com.umeng.umsdk:meizu-umengaccs, not served
// by any registry). The Meizu push service is not present, so nothing it would send is handled.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
