package com.jalmeria.english.data.remote.azure

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Azure TTS voice (JSON fields are PascalCase). */
@Serializable
data class AzureVoiceDto(
    @SerialName("Name") val name: String = "",
    @SerialName("DisplayName") val displayName: String = "",
    @SerialName("LocalName") val localName: String = "",
    @SerialName("ShortName") val shortName: String = "",
    @SerialName("Gender") val gender: String = "",
    @SerialName("Locale") val locale: String = "",
    @SerialName("LocaleName") val localeName: String = "",
    @SerialName("StyleList") val styleList: List<String>? = null,
    @SerialName("VoiceType") val voiceType: String = "",
    @SerialName("Multilingual") val multilingual: Boolean? = null
)
