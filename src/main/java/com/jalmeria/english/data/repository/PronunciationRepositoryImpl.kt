/*
 * Produces pronunciation scores for a recording against its reference text. assess currently
 * returns randomized scores from mockResult, wraps them in ApiResult.Success, and turns anything
 * thrown into ApiResult.Error. assessSpeechace holds a network path: it uploads the audio, the
 * reference text and a fixed user id as multipart parts to a Speechace scoring endpoint, then maps
 * the response into the same PronunciationResult shape. Both paths compute overall as the plain
 * mean of accuracy, fluency and completeness.
 */
package com.jalmeria.english.data.repository

import com.jalmeria.english.data.remote.pronunciation.SpeechaceApi
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.PronunciationResult
import com.jalmeria.english.domain.repository.PronunciationRepository
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.min
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class PronunciationRepositoryImpl @Inject constructor(
    private val speechaceApi: SpeechaceApi,
) : PronunciationRepository {

    /**
     * The audio file is not read on this path; only referenceText reaches mockResult, which reuses
     * it as the transcript.
     */
    override suspend fun assess(audioFile: File, referenceText: String): ApiResult<PronunciationResult> {
        // No scoring service key is configured, so scores are mocked.
        return try {
            ApiResult.Success(mockResult(referenceText))
        } catch (t: Throwable) {
            ApiResult.Error("Pronunciation assessment failed: ${t.message}", t)
        }
    }

    private suspend fun assessSpeechace(
        audioFile: File,
        referenceText: String,
        apiKey: String,
    ): ApiResult<PronunciationResult> {
        val audioBody = audioFile.asRequestBody("audio/m4a".toMediaTypeOrNull())
        val audioPart = MultipartBody.Part.createFormData("user_audio_file", audioFile.name, audioBody)
        val textBody = referenceText.toRequestBody("text/plain".toMediaTypeOrNull())
        val userId = "android-mvp".toRequestBody("text/plain".toMediaTypeOrNull())
        val response = speechaceApi.score(
            url = "https://api.speechace.com/api/scoring/text/v9/json",
            authorization = "Bearer $apiKey",
            audio = audioPart,
            text = textBody,
            userId = userId,
        )
        // Missing scores fall back to defaults: accuracy 70, fluency 95% of accuracy (66.5),
        // completeness 90, so a response with no text_score gives overall (70 + 66.5 + 90) / 3 =
        // 75.5.
        val score = response.text_score
        val accuracy = score?.quality_score ?: 70f
        val fluency = score?.fluency?.overall ?: (accuracy * 0.95f)
        val completeness = score?.completeness ?: 90f
        return ApiResult.Success(
            PronunciationResult(
                accuracy = accuracy,
                fluency = fluency,
                completeness = completeness,
                overall = (accuracy + fluency + completeness) / 3f,
                transcript = score?.transcript ?: referenceText,
                feedback = "Keep practicing the stressed syllables and linking sounds.",
                isMock = false,
            )
        )
    }

    private fun mockResult(referenceText: String): PronunciationResult {
        // base lies in [72, 92), and accuracy and fluency vary around it. If every draw is 0.5,
        // base is 82, accuracy 84.5, fluency 83 and completeness 94, so overall is about 87.17.
        val base = 72f + Random.nextFloat() * 20f
        val accuracy = min(98f, base + Random.nextFloat() * 5f)
        val fluency = min(98f, base - 2f + Random.nextFloat() * 6f)
        val completeness = min(100f, 88f + Random.nextFloat() * 12f)
        return PronunciationResult(
            accuracy = accuracy,
            fluency = fluency,
            completeness = completeness,
            overall = (accuracy + fluency + completeness) / 3f,
            transcript = referenceText,
            feedback = "Mock score (no Speechace/Azure key). Clarity is solid — watch vowel length on content words.",
            isMock = true,
        )
    }
}
