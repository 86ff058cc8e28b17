/*
 * Maps each CEFR level to a display name and code.
 */
package com.jalmeria.english.domain.model

enum class CefrLevel(
  val displayName: String,
  val code: String,
) {
  A1("Beginner", "A1"),
  A2("Elementary", "A2"),
  B1("Intermediate", "B1"),
  B2("Upper Intermediate", "B2"),
  C1("Advanced", "C1"),
  C2("Proficiency", "C2"),
  ;

  companion object {
    /**
     * Matches case-insensitively, so "b2" gives B2; any unmatched code falls back to B1.
     */
    fun fromCode(code: String): CefrLevel =
      entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: B1
  }
}
