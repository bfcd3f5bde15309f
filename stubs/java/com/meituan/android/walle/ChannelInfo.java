// Stand-in for Walle's ChannelInfo (com.meituan.android.walle:library, jcenter only, not served by any registry):
// the channel written into a package.
package com.meituan.android.walle;

public final class ChannelInfo {

    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
