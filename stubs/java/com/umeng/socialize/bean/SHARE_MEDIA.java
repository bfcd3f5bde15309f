// Stand-in for Umeng Share's SHARE_MEDIA (com.umeng.umsdk:share-core, not served by any registry): the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    SMS,
    WEIXIN,
    WEIXIN_CIRCLE
}
