/*
 * Holds one labelled fluency score taken at a millisecond timestamp.
 */
package com.jalmeria.english.domain.model

data class FluencyPoint(val timestampMillis: Long, val label: String, val score: Float)
