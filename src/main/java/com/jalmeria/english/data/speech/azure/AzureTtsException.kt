package com.jalmeria.english.data.speech.azure

/**
 * Exception thrown for Azure TTS errors.
 */
class AzureTtsException(val code: Int, message: String) : Exception(message)
