/*
 * Mutable key and value pair that Signer builds with of() for each primitive request parameter.
 * The setters are private, so only the fluent with methods change it.
 */
package com.bralavia.component.http.sign

class Param2 {
    var key: String? = null
        private set
    var value: Any? = null
        private set

    fun withKey(key: String): Param2 {
        this.key = key
        return this
    }

    fun withValue(value: Any?): Param2 {
        this.value = value
        return this
    }

    companion object {
        fun of(key: String, value: Any?): Param2 {
            return Param2().withKey(key).withValue(value)
        }
    }
}
