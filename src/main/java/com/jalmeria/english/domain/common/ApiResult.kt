package com.jalmeria.english.domain.common

/** Wrapper for the result of an operation. */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val message: String, val cause: Throwable? = null, val code: Int? = null) : ApiResult<Nothing>()
    /**
     * getOrNull yields null for Loading and Error alike.
     */
    data object Loading : ApiResult<Nothing>()
}
