/*
 * Gender filter choices; All is the default filter in VoiceSelectionState.
 */
package com.jalmeria.english.ui.settings.voice

enum class VoiceGenderFilter { All, Female, Male }
