/*
 * Lists the six states a scheduled session's status can take.
 */
package com.jalmeria.english.domain.model.schedule

enum class SessionStatus {
    PENDING, STARTED, COMPLETED, MISSED, SKIPPED, RESCHEDULED
}
