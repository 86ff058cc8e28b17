/*
 * Enumerates the chat programs with the flags that decide which features each one shows, which
 * prompt asset it loads, and whether replies come in the native language. Lookups by stored id go
 * through fromId.
 */
package com.jalmeria.english.domain.program

enum class ProgramType(
    val id: String,
    val displayName: String,
    val usesTargetLanguage: Boolean,
    val showsCefrProgress: Boolean,
    val showsPronunciation: Boolean,
    val showsTakeaways: Boolean,
    val promptAsset: String,
    val replyInNativeLanguage: Boolean,
    val requiresAgeGate: Boolean = false,
) {
    /**
     * Only entry that uses a target language and shows CEFR progress, pronunciation and takeaways.
     */
    LANGUAGE_LEARNING(
        id = "language_learning",
        displayName = "Language Learning",
        usesTargetLanguage = true,
        showsCefrProgress = true,
        showsPronunciation = true,
        showsTakeaways = true,
        promptAsset = "prompts/programs/language_learning.txt",
        replyInNativeLanguage = false,
    ),
    PERSONAL_PSYCHOLOGIST(
        id = "personal_psychologist",
        displayName = "Personal Psychologist",
        usesTargetLanguage = false,
        showsCefrProgress = false,
        showsPronunciation = false,
        showsTakeaways = false,
        promptAsset = "prompts/programs/psychologist.txt",
        replyInNativeLanguage = true,
    ),
    /**
     * Only entry that sets requiresAgeGate; the other two keep the default false.
     */
    ATLAS_SEDUCTION(
        id = "atlas_seduction",
        displayName = "Atlas",
        usesTargetLanguage = false,
        showsCefrProgress = false,
        showsPronunciation = false,
        showsTakeaways = false,
        promptAsset = "prompts/programs/atlas_seduction.txt",
        replyInNativeLanguage = true,
        requiresAgeGate = true,
    );

    companion object {
        /**
         * Compares ids without regard to case, so "PERSONAL_PSYCHOLOGIST" still resolves to that
         * entry. An unrecognized id such as "chess" falls back to LANGUAGE_LEARNING rather than
         * failing.
         */
        fun fromId(id: String): ProgramType =
            entries.firstOrNull { it.id.equals(id, ignoreCase = true) }
                ?: LANGUAGE_LEARNING
    }
}
