/*
 * Returns the engine the repository reports as preferred, as a plain call that needs no coroutine.
 */
package com.jalmeria.english.domain.usecase.stt

import com.jalmeria.english.domain.repository.SttEngine
import com.jalmeria.english.domain.repository.SttRepository
import javax.inject.Inject

class GetSttEngineUseCase @Inject constructor(
    private val sttRepository: SttRepository
) {
    operator fun invoke(): SttEngine = sttRepository.preferredEngine()
}
