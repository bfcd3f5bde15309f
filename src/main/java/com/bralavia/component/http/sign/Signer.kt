/*
 * Builds the built-in request signature. sign reads the u and t entries of the url map and
 * collects primitive params with buildKeyValue. It AES-encrypts the joined key names with
 * HttpConfig's key and IV, then MD5-hashes the joined values with a url id, app version, both
 * timestamps and a request id.
 */
package com.bralavia.component.http.sign

import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.crypto.AesUtils
import com.miretor.stl.util.crypto.MD5Util
import com.bralavia.component.http.AppDeviceInfo
import com.bralavia.component.http.config.HttpConfig

object Signer {
    private const val KEY_PARAM = "key"
    private const val VALUE_PARAM = "value"
    private const val TRUE_VALUE = "true"
    private const val FALSE_VALUE = "false"

    /**
     * Skips null and non-primitive values such as maps and lists. Booleans become "true" or
     * "false", and other values stay as they are until StringBuilder.append turns them into text.
     */
    private fun toParamList(params: Map<String, Any?>): List<Param2> {
        val result: MutableList<Param2> = ArrayList()
        for ((key, value) in params) {
            if (isPrimitive(value)) {
                if (value is Boolean) {
                    result.add(Param2.of(key, boolToString(value)))
                } else {
                    result.add(Param2.of(key, value))
                }
            }
        }
        return result
    }

    private fun isPrimitive(o: Any?): Boolean {
        return o is String || o is Boolean || o is Int || o is Long || o is Double || o is Float || o is Byte || o is Short || o is Char
    }

    fun sign(url: Map<String, Any?>?, params: Map<String, Any?>?): SignParams {
        val urlString = getUrlParam(url)
        val timestampString = getTimestampParam(url)
        val result = SignParams.create()
        val keyValue = buildKeyValue(params)
        val publicKey = HttpConfig.getInstance().resolveAesKey()
        val iVector = HttpConfig.getInstance().resolveAesIv()
        val paramKey = AesUtils.encrypt(publicKey, iVector, keyValue[KEY_PARAM] ?: "")
        val sign: String
        val timestamp: Long
        // Without u, the request id is random and the url id comes from TokenUtil.generateCode,
        // and both are stored in the result. With u, the request id comes from the timestamp and
        // u, and neither is set on the result.
        if (StringUtils.isEmpty(urlString)) {
            val requestId = TokenUtil.randomString()
            val urlId = TokenUtil.generateCode()
            timestamp = System.currentTimeMillis()
            sign = md5Sign(keyValue[VALUE_PARAM], urlId, timestampString, timestamp, requestId)
            result.withRequestId(requestId)
            result.withUrl(urlId)
        } else {
            timestamp = System.currentTimeMillis()
            // combineDigits parses the last char of u as an Int and the chosen chars as a Long, so
            // u must end in a digit and the picked positions must be digits.
            val requestId = TokenUtil.combineDigits(timestamp, urlString!!)
            sign = md5Sign(keyValue[VALUE_PARAM], urlString, timestampString, timestamp, requestId)
        }
        result.withKey(paramKey!!)
        result.withSign(sign)
        result.withTimestamp(timestamp.toString() + "")
        return result
    }

    /**
     * Joins names with commas and values with no separator, e.g. {a=1, b=true} gives "a,b" and
     * "1true". Null, empty or all-non-primitive params give the literal "null" for both.
     */
    private fun buildKeyValue(params: Map<String, Any?>?): Map<String, String> {
        val simpleParams = HashMap<String, String>()
        if (params != null && !params.isEmpty()) {
            val paramList = toParamList(params)
            if (paramList.isNotEmpty()) {
                val keyBuilder = StringBuilder()
                val valueBuilder = StringBuilder()
                paramList.shuffled()
                if (paramList.size < 5) {
                    var i = 0
                    val size = paramList.size
                    while (i < size) {
                        val p = paramList[i]
                        keyBuilder.append(p.key)
                        valueBuilder.append(p.value)
                        if (i < paramList.size - 1) {
                            keyBuilder.append(",")
                        }
                        i++
                    }
                } else {
                    // N is uniform in [5, size] and taken from the front of paramList, e.g. 7
                    // params give 5, 6 or 7 entries.
                    val rand: Int = TokenUtil.randomInt(paramList.size, 5)
                    var i = 0
                    while (i < rand) {
                        val p = paramList[i]
                        valueBuilder.append(p.value)
                        keyBuilder.append(p.key)
                        if (i < rand - 1) {
                            keyBuilder.append(",")
                        }
                        ++i
                    }
                }
                simpleParams[KEY_PARAM] = keyBuilder.toString()
                simpleParams[VALUE_PARAM] = valueBuilder.toString()
            } else {
                simpleParams[KEY_PARAM] = "null"
                simpleParams[VALUE_PARAM] = "null"
            }
        } else {
            simpleParams[KEY_PARAM] = "null"
            simpleParams[VALUE_PARAM] = "null"
        }
        return simpleParams
    }

    /**
     * Plain string concatenation, so a null argument adds the text "null". ts is the fresh
     * millisecond time, while timestamp is the t entry of the url map.
     */
    private fun md5Sign(sign: String?, urlId: String?, timestamp: String?, ts: Long, requestId: String?): String {
        return MD5Util.md5(sign + urlId + AppDeviceInfo.get().version + timestamp + ts + requestId)
    }

    /**
     * A u value that is not a String fails the cast and is treated as missing.
     */
    private fun getUrlParam(url: Map<String, Any?>?): String? {
        return try {
            url?.get("u") as String?
        } catch (e: Exception) {
            null
        }
    }

    private fun getTimestampParam(url: Map<String, Any?>?): String? {
        return try {
            url?.get("t") as String?
        } catch (e: Exception) {
            null
        }
    }

    private fun boolToString(b: Boolean): String? {
        return if (b) TRUE_VALUE else FALSE_VALUE
    }
}
