/*
 * Exception carrying a reason; unless a message is passed, the message becomes "Session expired: "
 * followed by that reason.
 */
package com.jalmeria.english.domain.model.auth

class SessionExpiredException(
    val reason: String,
    message: String = "Session expired: $reason",
) : Exception(message)
