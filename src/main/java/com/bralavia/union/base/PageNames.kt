/*
 * Groups page-name string constants, each a lowercase literal; because they are const val, uses
 * are inlined as the literal values.
 */
package com.bralavia.union.base

object PageNames {

    const val HOME = "home"
    const val LOGIN = "login"
    const val MESSAGE = "message"
    const val BALANCE = "balance"
    const val COURSE = "course"
    const val OTHER = "other"
    const val USER = "user"
    const val TEAM = "team"
    const val WITHDRAW = "withdraw"
    const val INCOME = "income"
    const val CUSTOMER = "customer"
    const val ACHIEVE = "achieve"
    const val SPREAD = "spread"
    const val TAOKE = "taoke"
    const val INVITATION = "invitation"
}
