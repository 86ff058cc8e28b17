/*
 * Ranks a voice as STANDARD or HIGH; VoiceProfile defaults to HIGH.
 */
package com.jalmeria.english.domain.speech

enum class VoiceQuality {
    STANDARD,
    HIGH
}
