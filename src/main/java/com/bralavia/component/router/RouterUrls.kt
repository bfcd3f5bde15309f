package com.bralavia.component.router

import androidx.collection.ArrayMap
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.json.JsonUtils
import com.bralavia.component.router.config.RouterConfig

object RouterUrls {

    @JvmStatic
    fun newBuilder(path: String): UrlBuilder {
        return newBuilder(RouterConfig.getInstance().envName, RouterConfig.getInstance().host, path)
    }

    @JvmStatic
    fun toUrl(path: String): String {
        return newBuilder(RouterConfig.getInstance().envName, RouterConfig.getInstance().host, path).toString()
    }

    @JvmStatic
    fun newBuilder(scheme: String, host: String, path: String): UrlBuilder {
        return UrlBuilder(scheme, host, path)
    }

    @JvmStatic
    fun toUrl(scheme: String, host: String, path: String): String {
        return newBuilder(scheme, host, path).toString()
    }

    /**
     * Keeps scheme, host and path fixed and gathers query parameters; nothing is encoded or
     * checked until toString.
     */
    class UrlBuilder(private val scheme: String, private val host: String, private val path: String) {
        /**
         * Values are stored already converted to strings; a null entry is kept and later written
         * as an empty value.
         */
        private val params: ArrayMap<String, String?> = ArrayMap()

        private var flagName: String? = null

        private var flagValue: Int = 0

        /**
         * A null boxed value goes through Kotlin's nullable toString and is stored as the text
         * "null", not as an empty value.
         */
        fun put(key: String, value: Int?): UrlBuilder {
            params[key] = value.toString()
            return this
        }

        fun put(key: String, value: IntArray?): UrlBuilder {
            // contentToString writes intArrayOf(1, 2) as "[1, 2]", keeping brackets, comma and
            // space, and writes a null array as "null".
            params[key] = value.contentToString()
            return this
        }

        fun put(key: String, value: Short?): UrlBuilder {
            params[key] = value.toString()
            return this
        }

        fun put(key: String, value: ShortArray?): UrlBuilder {
            params[key] = value.contentToString()
            return this
        }

        fun put(key: String, value: Float?): UrlBuilder {
            params[key] = value.toString()
            return this
        }

        fun put(key: String, value: Long?): UrlBuilder {
            params[key] = value.toString()
            return this
        }

        fun put(key: String, value: FloatArray?): UrlBuilder {
            params[key] = value.contentToString()
            return this
        }

        fun put(key: String, value: Double?): UrlBuilder {
            params[key] = value.toString()
            return this
        }

        fun put(key: String, value: DoubleArray?): UrlBuilder {
            params[key] = value.contentToString()
            return this
        }

        fun put(key: String, value: Boolean?): UrlBuilder {
            params[key] = value.toString()
            return this
        }

        fun put(key: String, value: BooleanArray?): UrlBuilder {
            params[key] = value.contentToString()
            return this
        }

        fun put(key: String, value: Byte?): UrlBuilder {
            params[key] = value.toString()
            return this
        }

        fun put(key: String, value: ByteArray?): UrlBuilder {
            params[key] = value.contentToString()
            return this
        }

        fun put(key: String, value: String?): UrlBuilder {
            // Only this overload stores a real null, which toString later writes as key= with
            // nothing after it.
            params[key] = value
            return this
        }

        fun put(key: String, value: Array<String>?): UrlBuilder {
            params[key] = value.contentToString()
            return this
        }

        fun put(key: String, value: Any?): UrlBuilder {
            // Fallback for every other type; Kotlin chooses the overload from the static type at
            // the call site, so a value typed as Any is sent to JSON even if it is an Int.
            params[key] = JsonUtils.toJson(value)
            return this
        }

        /**
         * Only one flag is held, so a second call replaces both the name and the value of the
         * first.
         */
        fun setFlag(flagsName: String, value: Int): UrlBuilder {
            flagName = flagsName
            flagValue = value
            return this
        }

        /**
         * Writes each parameter as key=value joined by &, in ArrayMap index order rather than
         * insertion order, with no percent-encoding of keys or values.
         */
        override fun toString(): String {
            val result = StringBuilder()
            result.append(scheme).append("://").append(host).append("/").append(path)
            // the flag is only added as a parameter when it has a positive value
            val name = flagName
            if (name != null && flagValue > 0) {
                // The flag is written into params itself, so it stays there for later toString
                // calls and overrides any put under the same name; e.g. setFlag("tab", 2) adds
                // tab=2.
                params[name] = flagValue.toString()
            }
            if (!params.isEmpty()) {
                result.append("?")
            }
            for (idx in 0 until params.size) {
                var value: String? = params.valueAt(idx)

                // Null and empty values both become an empty string here, so the output shows
                // key=.
                if (StringUtils.isEmpty(value)) {
                    value = ""
                }

                result.append(params.keyAt(idx)).append("=").append(value)
                // Leaving out the separator after the last index avoids a trailing &, e.g. two
                // parameters give a=1&b=2.
                if (idx != params.size - 1) {
                    result.append("&")
                }
            }
            return result.toString()
        }
    }
}
