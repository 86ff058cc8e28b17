/*
 * Enumerates three pronunciation service choices: NONE, SPEECHACE and AZURE.
 */
package com.jalmeria.english.domain.language

enum class PronunciationServiceType { NONE, SPEECHACE, AZURE }
