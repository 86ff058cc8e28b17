/*
 * Decides whether a track already has a conversation in progress by finding the active session for
 * its language and program and checking that it holds messages.
 */
package com.jalmeria.english.domain.usecase.track

import com.jalmeria.english.data.local.db.dao.MessageDao
import com.jalmeria.english.data.local.db.dao.SessionDao
import com.jalmeria.english.domain.program.StudyTrack
import javax.inject.Inject

class HasOngoingTrackChatUseCase @Inject constructor(
    private val sessionDao: SessionDao,
    private val messageDao: MessageDao
) {
    suspend operator fun invoke(track: StudyTrack): Boolean {
        val session = sessionDao.getActiveSession(track.targetLanguageCode, track.programType.id)
            ?: return false
        // A session that exists but has zero messages counts as not ongoing.
        return messageDao.countForSession(session.id) > 0
    }
}
