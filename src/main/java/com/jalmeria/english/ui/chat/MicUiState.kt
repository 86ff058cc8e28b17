package com.jalmeria.english.ui.chat

/**
 * 麦克风按钮的视觉状态。
 */
enum class MicUiState {
    Idle,
    Listening,
    Processing,
    Disabled,
}
