package com.jalmeria.english.data.remote

import com.jalmeria.english.domain.repository.TokenRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the signed-in session's access token as a Bearer header. A request that already carries
 * an Authorization header, or one made without a session, goes out unchanged.
 */
@Singleton
class AuthInterceptor @Inject constructor(
    private val tokenRepository: TokenRepository,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Authorization") != null) return chain.proceed(request)
        val token = runBlocking { tokenRepository.getAuthSession() }?.tokens?.accessToken
        if (token.isNullOrBlank()) return chain.proceed(request)
        return chain.proceed(
            request.newBuilder().header("Authorization", "Bearer $token").build(),
        )
    }
}
