// Stand-in for MemberSDK (Alibaba account sign-in SDK, com.ali.auth, shipped with Baichuan as a download and not served by any registry): its services; none is installed here, so none is found.
package com.ali.auth.third.core;

public final class MemberSDK {

    private MemberSDK() {
    }

    public static <T> T getService(Class<T> type) {
        return null;
    }
}
