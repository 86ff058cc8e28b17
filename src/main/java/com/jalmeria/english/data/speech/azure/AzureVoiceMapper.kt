/*
 * Converts Azure voice catalogue DTOs into AzureVoiceInfo, filling blank names from sibling
 * fields. It then turns that info into a VoiceProfile marked HIGH quality with source AZURE.
 * parseGender and parseAccent reduce Azure's raw gender text and locale tag to the profile's
 * gender and accent.
 */
package com.jalmeria.english.data.speech.azure

import com.jalmeria.english.data.remote.azure.AzureVoiceDto
import com.jalmeria.english.domain.language.Language
import com.jalmeria.english.domain.language.LanguageCatalog
import com.jalmeria.english.domain.speech.VoiceGender
import com.jalmeria.english.domain.speech.VoiceProfile
import com.jalmeria.english.domain.speech.VoiceQuality
import com.jalmeria.english.domain.speech.VoiceSource
import com.jalmeria.english.domain.speech.azure.AzureVoiceInfo

/**
 * Maps Azure voice DTOs to domain models and [VoiceProfile] instances.
 */
object AzureVoiceMapper {

    /**
     * Blank names fall back in turn: shortName to name, displayName to localName then shortName,
     * and localName to displayName. A null style list becomes empty, and a null multilingual flag
     * becomes false.
     */
    fun toDomain(dto: AzureVoiceDto): AzureVoiceInfo = AzureVoiceInfo(
        shortName = dto.shortName.ifBlank { dto.name },
        displayName = dto.displayName.ifBlank { dto.localName }.ifBlank { dto.shortName },
        localName = dto.localName.ifBlank { dto.displayName },
        gender = dto.gender,
        locale = dto.locale,
        localeName = dto.localeName,
        styleList = dto.styleList ?: emptyList(),
        voiceType = dto.voiceType,
        multilingual = dto.multilingual == true,
    )

    fun toVoiceProfile(
        info: AzureVoiceInfo,
        language: Language? = null,
    ): VoiceProfile {
        // An explicit language wins; otherwise the part of the locale before the first hyphen is
        // looked up, so fr-FR tries fr, and an unknown code falls back to English.
        val resolvedLanguage = language
            ?: LanguageCatalog.languageOrNull(info.locale.substringBefore('-'))
            ?: LanguageCatalog.English

        return VoiceProfile(
            id = info.shortName,
            name = info.displayName,
            language = resolvedLanguage,
            gender = parseGender(info.gender),
            accent = parseAccent(info.locale),
            quality = VoiceQuality.HIGH,
            source = VoiceSource.AZURE,
            styles = info.styleList,
        )
    }

    /**
     * Input is trimmed and lower-cased, so " F " is Female, and any unrecognised value, including
     * an empty one, is Neutral.
     */
    fun parseGender(raw: String): VoiceGender =
        when (raw.trim().lowercase()) {
            "female", "f" -> VoiceGender.Female
            "male", "m" -> VoiceGender.Male
            else -> VoiceGender.Neutral
        }

    /**
     * Takes the second segment after splitting on hyphen or underscore: en-US gives US, en_gb
     * gives GB and zh-Hans-CN gives HANS. A single segment such as en gives EN, and an empty
     * locale gives an empty string.
     */
    fun parseAccent(locale: String): String {
        val parts = locale.split('-', '_')
        return when {
            parts.size >= 2 -> parts[1].uppercase()
            else -> parts.firstOrNull()?.uppercase() ?: ""
        }
    }
}
