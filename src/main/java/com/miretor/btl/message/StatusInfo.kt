/*
 * Mutable pair of a status code and an optional message text.
 */
package com.miretor.btl.message

class StatusInfo(var code: Int, var message: String?)
