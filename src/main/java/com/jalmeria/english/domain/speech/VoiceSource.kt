/*
 * Tells which engine supplies a voice; VoiceProfile defaults to AZURE.
 */
package com.jalmeria.english.domain.speech

enum class VoiceSource {
    ANDROID,
    AZURE
}
