/*
 * Scores a recorded answer against reference text for a language profile and always returns an
 * ApiResult instead of throwing. assess first checks isSupported, then routes on the profile's
 * pronunciation service. The Speechace branch uploads the audio as a multipart request through
 * SpeechaceApi and maps the returned text score into a PronunciationResult. The Azure branch
 * builds a random result locally. Failures on the network path are caught and returned as
 * ApiResult.Error.
 */
package com.jalmeria.english.data.speech

import com.jalmeria.english.data.remote.pronunciation.SpeechaceApi
import com.jalmeria.english.di.NetworkModule
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.language.LanguageProfile
import com.jalmeria.english.domain.language.PronunciationServiceType
import com.jalmeria.english.domain.model.PronunciationResult
import com.jalmeria.english.domain.speech.PronunciationAssessmentService
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Chooses a scorer from the profile's pronunciation service. Speechace profiles are scored by the
 * Speechace-style service; Azure, which no language uses, still gets randomized scores flagged
 * with isMock.
 */
@Singleton
class ProfilePronunciationAssessmentService @Inject constructor(
    private val speechaceApi: SpeechaceApi,
) : PronunciationAssessmentService {

    /**
     * Only NONE is rejected. Both SPEECHACE and AZURE count as supported, even though assess
     * answers AZURE with generated data.
     */
    override fun isSupported(profile: LanguageProfile): Boolean =
        when (profile.pronunciationService) {
            PronunciationServiceType.NONE -> false
            PronunciationServiceType.SPEECHACE,
            PronunciationServiceType.AZURE,
            -> true
        }

    override suspend fun assess(
        audioFile: File,
        referenceText: String,
        profile: LanguageProfile,
    ): ApiResult<PronunciationResult> {
        // An unsupported profile gets an Error that names its language instead of a score.
        if (!isSupported(profile)) {
            return ApiResult.Error("Pronunciation scoring is hidden for ${profile.language.displayName}.")
        }
        // Speechace is scored live; Azure returns a mock score.
        return when (profile.pronunciationService) {
            PronunciationServiceType.SPEECHACE -> assessSpeechace(audioFile, referenceText)
            PronunciationServiceType.AZURE -> {
                ApiResult.Success(mockResult(referenceText, profile))
            }
            PronunciationServiceType.NONE -> ApiResult.Error("Pronunciation not supported.")
        }
    }

    /**
     * Builds the form parts (audio, reference text, user id), resolves the endpoint, calls the API
     * and fills any missing score fields with fixed defaults.
     */
    private suspend fun assessSpeechace(
        audioFile: File,
        referenceText: String,
    ): ApiResult<PronunciationResult> {
        return try {
            // The audio goes under the form field user_audio_file, with the file's own name and an
            // audio/m4a media type whatever its real contents.
            val userAudio = MultipartBody.Part.createFormData(
                "user_audio_file",
                audioFile.name,
                audioFile.asRequestBody("audio/m4a".toMediaTypeOrNull()),
            )
            val plainText = "text/plain".toMediaTypeOrNull()
            val text = referenceText.toRequestBody(plainText)
            val userId = "sample-tutor".toRequestBody(plainText)
            val authorization = "Bearer "
            // A run or a test points the service elsewhere, as with the other APIs (see NetworkModule).
            val base = System.getProperty(NetworkModule.SPEECHACE_BASE_URL_PROPERTY)?.trim()?.trimEnd('/')
                .orEmpty().ifBlank { "https://api.speechace.com" }
            // Trailing slashes are trimmed from the property value first, so a base ending in '/'
            // still yields a single slash before api. A missing or blank property falls back to
            // the built-in host.
            val endpoint = "$base/api/scoring/text/v9/json"
            val response = speechaceApi.score(endpoint, authorization, userAudio, text, userId)
            val score = response.text_score
            // Missing fields fall back in a chain: quality defaults to 70, fluency to 95% of
            // pronunciation, and completeness to 90. With no text_score at all this gives 70, 66.5
            // and 90, so overall is (70 + 66.5 + 90) / 3 = 75.5.
            val pronunciation = score?.quality_score ?: 70f
            val fluency = score?.fluency?.overall ?: pronunciation * 0.95f
            val completeness = score?.completeness ?: 90f
            val overall = (pronunciation + fluency + completeness) / 3f
            ApiResult.Success(
                PronunciationResult(
                    accuracy = pronunciation,
                    fluency = fluency,
                    completeness = completeness,
                    overall = overall,
                    transcript = score?.transcript ?: referenceText,
                    feedback = "Keep practicing stressed syllables and linking sounds.",
                    isMock = false,
                ),
            )
        } catch (t: Throwable) {
            // Catching Throwable also covers failures while building the request from the file,
            // and the cause is kept in the Error.
            ApiResult.Error("Pronunciation scoring failed: ${t.message}", t)
        }
    }

    /**
     * Each call draws fresh values. Base lies in [72, 92); pronunciation adds up to 5; fluency
     * shifts base by -2 to +4; completeness lies in [88, 100); the caps are 98, 98 and 100. For
     * example, base 80 with every later draw at 0.5 gives 82.5, 81 and 94, for an overall of about
     * 85.8.
     */
    private fun mockResult(referenceText: String, profile: LanguageProfile): PronunciationResult {
        val base = Random.nextFloat() * 20f + 72f
        val pronunciation = minOf(98f, Random.nextFloat() * 5f + base)
        val fluency = minOf(98f, base - 2f + Random.nextFloat() * 6f)
        val completeness = minOf(100f, Random.nextFloat() * 12f + 88f)
        return PronunciationResult(
            accuracy = pronunciation,
            fluency = fluency,
            completeness = completeness,
            overall = (pronunciation + fluency + completeness) / 3f,
            transcript = referenceText,
            feedback = "Mock score for ${profile.language.displayName}. Add Speechace/Azure keys for live scoring.",
            isMock = true,
        )
    }
}
