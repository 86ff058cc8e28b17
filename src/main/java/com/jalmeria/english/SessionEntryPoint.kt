/*
 * Exposes SessionManager from Hilt's singleton component to code that cannot use constructor or
 * field injection.
 */
package com.jalmeria.english

import com.jalmeria.english.util.auth.SessionManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SessionEntryPoint {
    fun sessionManager(): SessionManager
}
