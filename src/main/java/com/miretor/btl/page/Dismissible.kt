/*
 * Declares a single no-argument, no-result dismiss call for implementers.
 */
package com.miretor.btl.page

interface Dismissible {
    fun dismiss()
}
