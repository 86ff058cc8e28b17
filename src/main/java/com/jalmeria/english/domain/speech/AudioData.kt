package com.jalmeria.english.domain.speech

/**
 * Holds audio bytes that the player can understand.
 *
 * @property bytes the audio data
 * @property container what container these bytes are in (see [AudioContainer])
 * @property sampleRateHz how many samples per second the audio has (default is 24000)
 * @property playedInPlace true if this audio was already played by the service (so the player should NOT play it again)
 */
data class AudioData(
    val bytes: ByteArray,
    val container: AudioContainer = AudioContainer.WAV_PCM,
    val sampleRateHz: Int = 24_000,
    val playedInPlace: Boolean = false,
) {
    /**
     * A data class compares ByteArray by identity, so equals compares the byte contents instead.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is AudioData -> false
        else -> bytes.contentEquals(other.bytes) &&
            container == other.container &&
            sampleRateHz == other.sampleRateHz &&
            playedInPlace == other.playedInPlace
    }

    /**
     * Must match equals: the same fields, with a content hash for the bytes.
     */
    override fun hashCode(): Int {
        var result = bytes.contentHashCode()
        result = result * 31 + container.hashCode()
        result = result * 31 + sampleRateHz
        result = result * 31 + playedInPlace.hashCode()
        return result
    }
}
