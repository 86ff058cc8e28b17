package com.jalmeria.english.domain.model

/** Aggregated progress data. */
data class ProgressSnapshot(
    val sessions: List<PracticeSession>,
    val sessionsPerDay: List<DayCount>,
    val mistakesFixedPerDay: List<DayCount>,
    val fluencyScores: List<FluencyPoint>,
    val totalSessions: Int,
    val totalMistakesFixed: Int,
    val averageFluency: Float,
)
