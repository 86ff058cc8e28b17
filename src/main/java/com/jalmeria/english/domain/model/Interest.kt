/*
 * Defines learner interest topics, each carrying an English label and a string key; the
 * companion's list decides which topics are offered for picking.
 */
package com.jalmeria.english.domain.model

enum class Interest(
  val label: String,
  val stringKey: String,
) {
  TRAVEL("Travel", "interest_travel"),
  WORK("Work", "interest_work"),
  EVERYDAY("Everyday life", "interest_everyday"),
  CULTURE("Culture", "interest_culture"),
  TECH("Technology", "interest_tech"),
  FOOD("Food", "interest_food"),
  SPORTS("Sports", "interest_sports"),
  MOVIES("Movies & series", "interest_movies"),
  MUSIC("Music", "interest_music"),
  SCIENCE("Science", "interest_science"),
  HEALTH("Health", "interest_health"),
  FAMILY("Family", "interest_family"),

  // Same labels and string keys as WORK, EVERYDAY and SCIENCE; not selectable.
  BUSINESS("Work", "interest_work"),
  DAILY_LIFE("Everyday life", "interest_everyday"),
  ACADEMIC("Science", "interest_science"),
  ;

  companion object {
    /**
     * Lists the first twelve entries in declaration order, so entries.size (15) differs from
     * selectable.size (12); any new pickable topic must be added here as well.
     */
    val selectable: List<Interest> =
      listOf(
        TRAVEL,
        WORK,
        EVERYDAY,
        CULTURE,
        TECH,
        FOOD,
        SPORTS,
        MOVIES,
        MUSIC,
        SCIENCE,
        HEALTH,
        FAMILY,
      )
  }
}
