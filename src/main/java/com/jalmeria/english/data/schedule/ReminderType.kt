package com.jalmeria.english.data.schedule

/**
 * Enum representing when a reminder notification should fire relative
 * to a lesson's start time.
 */
enum class ReminderType {
    /**
     * Reordering these constants changes their ordinals and compareTo results.
     */
    BEFORE,

    AT_START,

    FOLLOW_UP,
}
