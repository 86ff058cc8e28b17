/*
 * Marks one recorded mistake as fixed when its drill is completed, by passing its id straight to
 * the progress repository.
 */
package com.jalmeria.english.domain.usecase.takeaways

import com.jalmeria.english.domain.repository.ProgressRepository
import javax.inject.Inject

class CompleteDrillUseCase @Inject constructor(
    private val progressRepository: ProgressRepository
) {
    suspend operator fun invoke(mistakeId: Long) {
        progressRepository.markMistakeFixed(mistakeId)
    }
}
