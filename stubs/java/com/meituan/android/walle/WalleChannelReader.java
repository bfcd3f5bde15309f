// Stand-in for Walle's WalleChannelReader (com.meituan.android.walle:library, jcenter only, not served by any
// registry): reads the channel written into the installed package. No package here carries one, so there is none.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** The channel information of the installed package, or null when it carries none. */
    public static ChannelInfo getChannelInfo(Context context) {
        // Always null, whereas Walle reads the channel from the APK's signing block.
        return null;
    }
}
