/*
 * Request body that fastjson writes as three objects: auth, data and payload. The Builder gathers
 * the values, and the private constructor copies them. auth receives u, t, d, api and e, with null
 * user id and token turned into empty strings. Null data or payload maps are replaced by empty
 * ones. ClientInitializer's AuthInterceptor later adds more entries to auth before sending.
 */
package com.bralavia.component.http.model

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class BizParameter private constructor(builder: BizParameter.Builder) {
    @JSONField(name = "auth")
    var auth: MutableMap<String, Any?> = HashMap()

    @JSONField(name = "data")
    var data: Map<String, Any?>? = null
    @JSONField(name = "payload")
    var payload: Map<String, Any?>? = null

    init {
        // Null defaults are written back into the builder itself, so build() also changes the
        // builder's fields.
        if (builder.mUserId == null) {
            builder.mUserId = ""
        }
        if (builder.mToken == null) {
            builder.mToken = ""
        }
        auth.put("u", builder.mUserId!!)
        auth.put("t", builder.mToken!!)
        // The device token has no default; a null value throws NullPointerException here.
        auth.put("d", builder.mDeviceToken!!)
        auth.put("api", builder.mApi)
        // e is set to 2 for every body.
        auth.put("e", 2)

        if (builder.mData == null) {
            builder.mData = HashMap()
        }
        // The builder's map is shared, not copied, so calling addDataParam on the same builder
        // after build() also changes this body.
        this.data = builder.mData
        if (builder.mPayload == null) {
            builder.mPayload = HashMap()
        }
        this.payload = builder.mPayload
    }

    @Keep
    class Builder {
        internal var mUserId: String? = null
        internal var mToken: String? = null
        internal var mDeviceToken: String? = null
        internal var mApi: Int = 0
        internal var mData: MutableMap<String, Any?>? = null
        internal var mPayload: MutableMap<String, Any?>? = null

        /**
         * The device token is left out of this text.
         */
        override fun toString(): String {
            return "Builder{" +
                "mUserId='" + mUserId + '\''.toString() +
                ", mToken='" + mToken + '\''.toString() +
                ", mApi='" + mApi + '\''.toString() +
                ", mData=" + mData +
                ", mPayload=" + mPayload +
                '}'.toString()
        }

        fun userId(userId: String?): Builder {
            this.mUserId = userId
            return this
        }

        fun token(token: String?): Builder {
            this.mToken = token
            return this
        }

        fun deviceToken(deviceToken: String?): Builder {
            this.mDeviceToken = deviceToken
            return this
        }

        fun api(api: Int): Builder {
            this.mApi = api
            return this
        }

        /**
         * Replaces the whole data map, dropping entries added earlier with addDataParam; the given
         * map is then used as is.
         */
        fun data(data: MutableMap<String, Any?>): Builder {
            this.mData = data
            return this
        }

        /**
         * Creates the map on first use with capacity 1; a repeated key overwrites the earlier
         * value.
         */
        fun addDataParam(key: String, value: Any?): Builder {
            if (this.mData == null) {
                this.mData = HashMap(1)
            }
            val param = this.mData!!
            param.put(key, value)
            return this
        }

        /**
         * Replaces the whole payload map, dropping entries added earlier with addPayloadParam.
         */
        fun payload(payload: MutableMap<String, Any?>): Builder {
            this.mPayload = payload
            return this
        }

        fun addPayloadParam(key: String, value: Any?): Builder {
            if (this.mPayload == null) {
                this.mPayload = HashMap(1)
            }
            val param = this.mPayload!!
            param.put(key, value)
            return this
        }

        fun build(): BizParameter {
            return BizParameter(this)
        }
    }

}
