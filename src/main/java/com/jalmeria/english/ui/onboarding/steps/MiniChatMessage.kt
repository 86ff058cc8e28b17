package com.jalmeria.english.ui.onboarding.steps

/** One message in the onboarding mini chat. */
internal data class MiniChatMessage(
    val id: Int,
    val fromAi: Boolean,
    val text: String,
    val softCorrection: String? = null,
)
