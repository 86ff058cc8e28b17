package com.jalmeria.english.ui.speech

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Speech-to-text helper for the UI layer. Only its factory refers to it; speech input goes
 * through data.speech.ProfileSpeechRecognitionService.
 */
class SpeechToTextManager @Inject constructor(
    @ApplicationContext context: Context,
)
