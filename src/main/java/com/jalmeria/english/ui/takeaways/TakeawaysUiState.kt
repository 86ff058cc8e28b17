package com.jalmeria.english.ui.takeaways

import com.jalmeria.english.domain.model.KeyTakeaway

/** Loading until the session's takeaways arrive; then either [takeaway] or [error] is set. */
data class TakeawaysUiState(
    val loading: Boolean = true,
    val takeaway: KeyTakeaway? = null,
    val error: String? = null,
)
