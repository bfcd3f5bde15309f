/*
 * Generic result shape with a code, success flag, error message, typed error and typed data.
 */
package com.bralavia.component.http.model

interface ApiResult<D, E> {
    val code: Int
    val isSuccess: Boolean
    val errorMsg: String?
    val error: E?
    val data: D?
}
