/*
 * Lists the three gender labels a VoiceProfile can carry.
 */
package com.jalmeria.english.domain.speech

enum class VoiceGender {
    Female,
    Male,
    Neutral
}
