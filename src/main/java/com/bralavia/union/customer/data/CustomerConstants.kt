/*
 * Consume-type strings that tell the two customer tabs apart.
 */
package com.bralavia.union.customer.data

object CustomerConstants {

    object ConsumeType {

        const val CONSUMED = "CONSUMED"

        const val UNCONSUMED = "UNCONSUMED"
    }
}
