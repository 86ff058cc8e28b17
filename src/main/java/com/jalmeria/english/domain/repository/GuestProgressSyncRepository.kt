/*
 * Declares how a user's progress is pushed and loaded as a flat string-to-string map.
 */
package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.common.ApiResult

interface GuestProgressSyncRepository {
    suspend fun pushLocalSnapshot(userId: String, snapshot: Map<String, String>): ApiResult<Unit>
    suspend fun loadRemoteSnapshot(userId: String): Map<String, String>
}
