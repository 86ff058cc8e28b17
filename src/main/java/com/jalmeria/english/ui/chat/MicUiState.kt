package com.jalmeria.english.ui.chat

/**
 * Visual state of the microphone button.
 */
enum class MicUiState {
    Idle,
    Listening,
    Processing,
    Disabled,
}
