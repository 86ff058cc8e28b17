package com.jalmeria.english.domain.speech

/**
 * What the engine is reporting right now, while it is listening or
 * after it finishes.
 */
sealed class SpeechEvent {
    /** The engine is ready to listen. */
    data object Ready : SpeechEvent()

    /** The engine is actively listening for someone to speak. */
    data object Listening : SpeechEvent()

    /** Listening has stopped and the captured audio is being transcribed. */
    data object Processing : SpeechEvent()

    /** Live transcription while the user is still speaking. */
    data class Partial(val text: String) : SpeechEvent()

    /** The final transcript after the user stopped speaking. */
    data class Final(val text: String) : SpeechEvent()

    /** Something went wrong (eg. no mic, no speech, etc.). */
    data class Error(val message: String) : SpeechEvent()
}
