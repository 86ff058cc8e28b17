/*
 * Builds the spoken text for a schedule announcement, then chooses which phrases to return based
 * on the announcement language. The native phrase comes from a non-blank custom template with its
 * placeholders filled, or else from the native string resource. The target phrase always comes
 * from the target resource.
 */
package com.jalmeria.english.data.schedule.voice

import android.content.Context
import com.jalmeria.english.R
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.model.schedule.AnnouncementLanguage
import com.jalmeria.english.domain.model.schedule.Schedule
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Schedule → Phrases. Branches entirely on
 * [AnnouncementLanguage]; one selection produces one-or-two phrases.
 */
@Singleton
class VoiceAnnouncementTextBuilder @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * target is non-null only for the BOTH case; build never overrides the 500 ms default pause.
     */
    data class Phrases(
        val native: String,
        val target: String?,
        val pauseMs: Long = 500L
    )

    fun build(
        schedule: Schedule,
        nativeLanguage: Language,
        announcementLanguage: AnnouncementLanguage,
        customText: String? = null
    ): Phrases {
        /**
         * Blank custom text such as "  " falls back to the resource.
         */
        val native = customText?.takeIf { it.isNotBlank() }?.let { fill(it, schedule) }
            ?: context.getString(
                R.string.schedule_voice_native_template,
                schedule.targetLanguage.displayName,
                schedule.durationMinutes
            )
        val target = context.getString(
            R.string.schedule_voice_target_template,
            schedule.targetLanguage.displayName,
            schedule.durationMinutes
        )

        return when (announcementLanguage) {
            AnnouncementLanguage.NATIVE -> Phrases(native = native, target = null)
            // The target-language text goes in the native slot, so callers always speak native
            // first.
            AnnouncementLanguage.TARGET -> Phrases(native = target, target = null)
            AnnouncementLanguage.BOTH -> Phrases(native = native, target = target)
        }
    }

    /**
     * A null topic becomes empty, so "{topic} {duration}" with 15 minutes yields " 15".
     */
    private fun fill(template: String, schedule: Schedule): String =
        template
            .replace("{language}", schedule.targetLanguage.displayName)
            .replace("{duration}", schedule.durationMinutes.toString())
            .replace("{topic}", schedule.topic ?: "")
}
