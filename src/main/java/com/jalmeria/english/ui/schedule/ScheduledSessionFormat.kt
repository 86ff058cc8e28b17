/*
 * Formats a session's epoch-millisecond time as a local date and a time to the minute in the given
 * zone, by default the device zone.
 */
package com.jalmeria.english.ui.schedule

import com.jalmeria.english.domain.model.schedule.ScheduledSession
import java.time.Instant
import java.time.ZoneId

fun ScheduledSession.formatWhen(zoneId: ZoneId = ZoneId.systemDefault()): String {
    val zdt = Instant.ofEpochMilli(scheduledAt).atZone(zoneId)
    val date = zdt.toLocalDate()
    // Dropping seconds and nanos makes LocalTime print as HH:mm, for example 14:30:45 becomes
    // 14:30.
    val time = zdt.toLocalTime().withSecond(0).withNano(0)
    return "$date $time"
}
