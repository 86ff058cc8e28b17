/*
 * A fixed, read-only list of four short English tutor phrases.
 */
package com.jalmeria.english.data.speech

object TtsPrefetchPhrases {
    val DEFAULT = listOf(
        "Great job!",
        "Try again",
        "Almost!",
        "Hi! I'm your English tutor. Let's practice together.",
    )
}
