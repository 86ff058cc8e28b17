package com.jalmeria.english.data.local.db.entity

/**
 * Days and time are plain strings; topic is the only field allowed null.
 */
data class ScheduleEntity(
    val id: String,
    val userId: String,
    val targetLanguage: String,
    val title: String,
    val daysOfWeek: String,
    val timeOfDay: String,
    val durationMinutes: Int,
    val topic: String?,
    val cefrLevel: String,
    val isEnabled: Boolean,
    val reminderMinutesBefore: Int,
    val createdAt: Long,
    val updatedAt: Long,
)
