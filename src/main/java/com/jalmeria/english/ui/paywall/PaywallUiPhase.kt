/*
 * Lists the progress states a paywall purchase or restore reports.
 */
package com.jalmeria.english.ui.paywall

enum class PaywallUiPhase { Idle, Processing, Success, Error }
