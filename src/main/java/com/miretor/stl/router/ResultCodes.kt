/*
 * Declares a source of one request code and one result code.
 */
package com.miretor.stl.router

interface ResultCodes {
    fun getRequestCode(): Int
    fun getResultCode(): Int
}
