package com.jalmeria.english.domain.speech

/**
 * Tells what container the audio bytes are in.
 *
 * - [WAV_PCM]: the bytes are a complete WAV file (with header).
 * - [RAW_PCM]: the bytes are only the raw PCM audio data (no header).
 * - [MP3]: the bytes are an MP3 stream.
 */
enum class AudioContainer {
    WAV_PCM,
    /**
     * Without a header, the rate is known only from sampleRateHz.
     */
    RAW_PCM,
    MP3,
}
