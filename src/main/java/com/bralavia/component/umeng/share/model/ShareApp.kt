/*
 * Apps a channel can be tied to, each holding an Android package name and a display name.
 */
package com.bralavia.component.umeng.share.model

enum class ShareApp(packageName: String, appName: String) {
    wechat("com.tencent.mm", "微信"), qq("com.tencent.mobileqq", "QQ"), weibo("com.sina.weibo", "新浪微博");

    var packageName: String
    var appName: String

    init {
        this.packageName = packageName
        this.appName = appName
    }

}
