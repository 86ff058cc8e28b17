/*
 * Extensions that unwrap or transform only ApiResult.Success and pass every other state through.
 */
package com.jalmeria.english.domain.common

inline fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> =
    when (this) {
        is ApiResult.Success -> ApiResult.Success(transform(data))
        is ApiResult.Error -> this
        ApiResult.Loading -> ApiResult.Loading
    }

inline fun <T> ApiResult<T>.getOrNull(): T? = (this as? ApiResult.Success)?.data
