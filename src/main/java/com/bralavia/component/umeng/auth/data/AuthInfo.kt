/*
 * Holds the user profile and token data of a completed authorization. Each property maps to a
 * fastjson key equal to its own name. @Keep stops code shrinking from stripping or renaming the
 * class.
 */
package com.bralavia.component.umeng.auth.data

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * 作用：授权实体类
 */
@Keep
class AuthInfo {

    @JSONField(name = "uid")
    var uid: String? = null

    @JSONField(name = "openid")
    var openid: String? = null

    @JSONField(name = "name")
    var name: String? = null

    @JSONField(name = "gender")
    var gender: String? = null

    @JSONField(name = "iconUrl")
    var iconUrl: String? = null

    @JSONField(name = "accessToken")
    var accessToken: String? = null

    @JSONField(name = "refreshToken")
    var refreshToken: String? = null

    /**
     * Unlike the nullable fields, expiration is never null and reads 0 when no value was set.
     */
    @JSONField(name = "expiration")
    var expiration: Long = 0

    @JSONField(name = "country")
    var country: String? = null

    @JSONField(name = "province")
    var province: String? = null

    @JSONField(name = "city")
    var city: String? = null

}
