package com.jalmeria.english.domain.model.auth

/**
 * Values are milliseconds. The L suffixes keep the arithmetic in Long, because 30 days is
 * 2,592,000,000 ms, which is past the Int maximum.
 */
object AuthSessionConfig {
    /** One-week inactivity window. */
    const val INACTIVITY_WINDOW_MS: Long = 7L * 24L * 60L * 60L * 1000L

    /** 15-minute access-token lifetime. */
    const val ACCESS_TOKEN_TTL_MS: Long = 15L * 60L * 1000L

    /** 30-day refresh-token lifetime. */
    const val REFRESH_TOKEN_TTL_MS: Long = 30L * 24L * 60L * 60L * 1000L
}
