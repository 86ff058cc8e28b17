package com.jalmeria.english.domain.speech

/**
 * The playback speed control for tutor replies. The user toggles between
 * these with a single button.
 */
enum class PlaybackSpeed(val multiplier: Float, val label: String) {
    NORMAL(1.0f, "1x"),
    FAST(1.5f, "1.5x"),
    VERY_FAST(2.0f, "2x");

    /** Cycle to the next speed (1x → 1.5x → 2x → 1x). */
    fun next(): PlaybackSpeed = when (this) {
        NORMAL -> FAST
        FAST -> VERY_FAST
        VERY_FAST -> NORMAL
    }

    /** Prosody-rate string for speech synthesis (e.g. "+50%", "+100%"). */
    fun toProsodyRate(): String {
        // For example, FAST gives (1.5 - 1) * 100 = 50, so "+50%", and NORMAL gives "+0%".
        val pct = ((multiplier - 1.0f) * 100).toInt()
        return when {
            pct > 0 -> "+${pct}%"
            pct < 0 -> "${pct}%"
            else -> "+0%"
        }
    }

    companion object {
        /** Map arbitrary multipliers into the discrete speed buckets. */
        fun fromMultiplier(mul: Float): PlaybackSpeed = when {
            // The cut-offs sit halfway between speeds, so 1.3 maps to FAST and 0.5 to NORMAL.
            mul < 1.25f -> NORMAL
            mul < 1.75f -> FAST
            else -> VERY_FAST
        }
    }
}
