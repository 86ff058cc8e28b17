/*
 * Bundles the main mistake, its explanation, and a practice drill with hint.
 */
package com.jalmeria.english.domain.model

data class KeyTakeaway(
  val topMistake: String,
  val explanation: String,
  val drillPrompt: String,
  val drillHint: String,
)
