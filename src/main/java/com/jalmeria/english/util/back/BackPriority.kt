/*
 * Named integer priorities ranked by value: dialog 200, chat 100, screen 50, home 10.
 */
package com.jalmeria.english.util.back

object BackPriority {
    const val CHAT = 100
    const val DIALOG = 200
    const val SCREEN = 50
    const val HOME = 10
}
