/*
 * Startup flags that BootstrapViewModel computes to choose the first screen. Every flag defaults
 * to false.
 */
package com.jalmeria.english.ui.navigation

data class BootstrapState(
    val ready: Boolean = false,
    val loggedIn: Boolean = false,
    val onboardingDone: Boolean = false,
    val isGuest: Boolean = false,
)
