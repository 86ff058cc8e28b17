package com.jalmeria.english.ui.tracks

import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.program.StudyTrack

/**
 * A non-null atlasAgeGateTrack shows the age-gate dialog and a non-null levelPickerTrack the level
 * sheet. openNonce above zero is a pending request to open the chat.
 */
data class TracksUiState(
    val tracks: List<StudyTrack> = emptyList(),
    val activeTrackKey: String? = null,
    val atlasAgeGateTrack: StudyTrack? = null,
    val levelPickerTrack: StudyTrack? = null,
    val pickerLevel: CefrLevel = CefrLevel.B1,
    val openNonce: Int = 0,
)
