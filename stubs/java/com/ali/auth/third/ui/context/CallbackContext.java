// Stand-in for CallbackContext (Alibaba account sign-in SDK, com.ali.auth, shipped with Baichuan as a download and not served by any registry): hands Activity results to a sign-in in progress; none ever is here.
package com.ali.auth.third.ui.context;

import android.app.Activity;
import android.content.Intent;

public final class CallbackContext {

    private CallbackContext() {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
