/*
 * User record that fastjson maps using the JSONField names. It is Serializable, so it can pass
 * through Java serialization, for example in an Android Intent extra. Every field starts as null
 * except hasApply, which starts as false. A field absent from the JSON keeps these defaults.
 */
package com.bralavia.component.http.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class UserInfo : Serializable {
    @JSONField(name = "userId")
    var userId: String? = null
    @JSONField(name = "token")
    var token: String? = null
    @JSONField(name = "userStatus")
    var userStatus: String? = null
    @JSONField(name = "telephone")
    var telephone: String? = null
    @JSONField(name = "realname")
    var realname: String? = null
    @JSONField(name = "nick")
    var nick: String? = null
    @JSONField(name = "avatar")
    var avatar: String? = null
    @JSONField(name = "gender")
    var gender: String? = null
    @JSONField (name = "idCard")
    var idCard: String? = null
    @JSONField(name = "position")
    var position: String? = null
    @JSONField(name = "positionType")
    var positionType: String? = null
    @JSONField(name = "spreadId")
    var spreadId: String? = null
    @JSONField(name = "superior")
    var superior: String? = null
    @JSONField(name = "superiorId")
    var superiorId: String? = null
    /**
     * Missing or absent in JSON leaves this false rather than null.
     */
    @JSONField(name = "hasApply")
    var hasApply: Boolean = false
    @JSONField(name = "spreadIdLink")
    var spreadIdLink: String? = null
}
