package com.jalmeria.english.domain.repository

import com.jalmeria.english.domain.common.ApiResult

import java.io.File

interface SttRepository {
    /**
     * The engine callers should use. isCloudConfigured says whether the server path is available.
     */
    fun preferredEngine(): SttEngine

    /** Whether tutor chat STT can use the cloud backend. */
    fun isCloudConfigured(): Boolean

    suspend fun transcribe(audioFile: File): ApiResult<String>
}
