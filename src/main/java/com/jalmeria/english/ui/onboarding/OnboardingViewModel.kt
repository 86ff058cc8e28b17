/*
 * Drives a multi-step onboarding flow, with steps clamped to 1–7, and persists each choice as it
 * is made. State lives in a single StateFlow that is first filled in init from the language
 * registry and saved progress. Every mutator updates that state synchronously and writes the same
 * value to the progress store in a coroutine. Finishing, as guest or after registration, saves a
 * learner profile, seeds settings, marks onboarding done and then raises the finished and paywall
 * flags for the UI.
 */
package com.jalmeria.english.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.domain.analytics.AnalyticsTracker
import com.jalmeria.english.domain.language.LanguageRegistry
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.Interest
import com.jalmeria.english.domain.model.LearnerProfile
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.repository.OnboardingRepository
import com.jalmeria.english.ui.locale.LocaleManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt-injected view model. The UI reads `state` and sends user actions back through the public
 * methods; one-shot navigation flags such as goToLogin and goToPaywall are cleared by their
 * consume methods.
 */
@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val progressStore: OnboardingProgressDataStore,
    private val languageRegistry: LanguageRegistry,
    private val onboardingRepository: OnboardingRepository,
    val authRepository: AuthRepository,
    private val analytics: AnalyticsTracker,
    private val settingsDataStore: SettingsDataStore,
) : ViewModel() {

    /**
     * `ready` stays false until the init coroutine has loaded languages and progress, so the UI
     * can wait on it before rendering steps.
     */
    private val _state = MutableStateFlow(OnboardingUiState())
    val state: StateFlow<OnboardingUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val langs = languageRegistry.load()
            val progress = progressStore.progress.first()
            val systemCode = Locale.getDefault().language.lowercase()
            // The native language is resolved in order: the saved choice, then the system locale
            // if the registry knows it, then "en". For example, with nothing saved and a system
            // language of "es" that the registry lacks, the result is "en".
            val native = progress.nativeLanguageCode
                ?: languageRegistry.languageOrNull(systemCode)?.code
                ?: "en"
            _state.update {
                it.copy(
                    ready = true,
                    // Onboarded users start at step 0; everyone else resumes on the step
                    // they last saw.
                    currentStep = if (progress.onboarded) 0 else progress.currentStep.coerceIn(0, 7),
                    languages = langs,
                    usedOfflineFallback = languageRegistry.usedOfflineFallback,
                    nativeLanguageCode = native,
                    targetLanguageCodes = progress.targetLanguageCodes,
                    levelsByLang = progress.levelsByLang,
                    interests = progress.interestIds,
                    isGuest = progress.isGuest,
                    onboarded = progress.onboarded,
                )
            }
            // The start event is sent only for users who have not finished onboarding; any saved
            // step above 1 is reported as a reinstall.
            if (!progress.onboarded) {
                analytics.onboardingStarted(
                    appVersion = "0.1.0-debug",
                    systemLocale = Locale.getDefault().toLanguageTag(),
                    isReinstall = progress.currentStep > 1,
                )
            }
        }
    }

    /** Splash finished: resume onboarding (or go straight Home if already onboarded). */
    fun onSplashFinished() {
        val current = _state.value
        // Users who have already finished onboarding skip the steps entirely and are marked
        // finished.
        if (current.onboarded) {
            _state.update { it.copy(splashDone = true, finished = true) }
        } else {
            // Step 0 only means that the splash has not finished yet, so it resumes at step 1; a
            // saved step of 4 resumes at 4.
            val resume = if (current.currentStep <= 0) 1 else current.currentStep
            _state.update { it.copy(splashDone = true, currentStep = resume) }
            viewModelScope.launch { progressStore.setStep(resume) }
        }
    }

    fun goToStep(step: Int) {
        // Clamping keeps back() on step 1 at 1 and next() on step 7 at 7. The stepNames list is
        // indexed by step number, so index 0 is a blank placeholder.
        val clamped = step.coerceIn(1, 7)
        val stepNames = listOf(
            "", "welcome", "native", "target",
            "level", "interests", "first_dialogue", "registration",
        )
        analytics.onboardingStepViewed(
            step = clamped,
            stepName = stepNames.getOrElse(clamped) { "step_$clamped" },
            uiLocale = _state.value.nativeLanguageCode,
        )
        _state.update { it.copy(currentStep = clamped) }
        viewModelScope.launch { progressStore.setStep(clamped) }
    }

    fun next() = goToStep(_state.value.currentStep + 1)
    fun back() = goToStep(_state.value.currentStep - 1)

    /** Persists the current step. */
    fun persistProgress() {
        // The stored step is kept at 1 or above, so a resume after the splash never sees the
        // pre-splash value 0.
        viewModelScope.launch { progressStore.setStep(_state.value.currentStep.coerceAtLeast(1)) }
    }

    /** Skipping a step applies safe defaults and advances. */
    fun skipWithDefaults() {
        val s = _state.value
        analytics.onboardingSkipped(step = s.currentStep, defaultApplied = "defaults")
        // Each case writes the default through the same setter the UI uses, so the default is
        // persisted, then advances. Steps with no default just advance.
        when (s.currentStep) {
            2 -> {
                val sys = Locale.getDefault().language.lowercase()
                val code = languageRegistry.languageOrNull(sys)?.code ?: "en"
                selectNative(code); next()
            }
            3 -> {
                // Prefers English if the registry has it, otherwise the first loaded language, and
                // "en" as a last resort.
                val en = languageRegistry.languageOrNull("en")?.code
                    ?: s.languages.firstOrNull()?.code ?: "en"
                setTargets(setOf(en)); next()
            }
            // Unlike the other cases, this one advances only after setLevels completes. It
            // replaces the whole levels map; for example, targets {"de","fr"} become
            // {"de":"B1","fr":"B1"}.
            4 -> {
                val target = s.targetLanguageCodes.ifEmpty { setOf("en") }
                val defaults = target.associateWith { "B1" }
                viewModelScope.launch {
                    progressStore.setLevels(defaults)
                    _state.update { it.copy(levelsByLang = defaults) }
                    next()
                }
            }
            5 -> {
                val defaults = setOf("TRAVEL", "EVERYDAY", "CULTURE")
                setInterests(defaults); next()
            }
            else -> next()
        }
    }

    // --- Step 2 (native / UI language) -----------------------------------------------------
    fun selectNative(code: String) {
        // The UI language is switched at once, before the choice is persisted.
        _state.update { it.copy(nativeLanguageCode = code) }
        LocaleManager.applyUiLanguage(code)
        viewModelScope.launch { progressStore.setNativeLanguage(code) }
    }

    // --- Step 3 (targets, max 3) -----------------------------------------------------------
    fun setTargets(codes: Set<String>) {
        // Keeps the first three codes in the set's iteration order and drops the rest.
        val capped = codes.take(3).toSet()
        _state.update { it.copy(targetLanguageCodes = capped) }
        viewModelScope.launch { progressStore.setTargetLanguages(capped) }
    }

    fun toggleTarget(code: String) {
        val current = _state.value.targetLanguageCodes.toMutableSet()
        // Adding a fourth target when three are already chosen is ignored, and the set is left as
        // it was.
        if (code in current) current.remove(code)
        else if (current.size < 3) current.add(code)
        setTargets(current)
    }

    // --- Step 4 (levels per target) --------------------------------------------------------
    fun setLevel(lang: String, level: CefrLevel) {
        // Adding the pair replaces any earlier level for the same language and leaves the other
        // entries as they are.
        val next = _state.value.levelsByLang + (lang to level.code)
        _state.update { it.copy(levelsByLang = next) }
        viewModelScope.launch { progressStore.setLevel(lang, level.code) }
    }

    // --- Step 5 (interests, max 10) --------------------------------------------------------
    fun setInterests(ids: Set<String>) {
        // No cap is applied here; the limit of 10 is enforced only by toggleInterest.
        _state.update { it.copy(interests = ids) }
        viewModelScope.launch { progressStore.setInterests(ids) }
    }

    fun toggleInterest(id: String) {
        val current = _state.value.interests.toMutableSet()
        // Adding an eleventh interest is ignored.
        if (id in current) current.remove(id)
        else if (current.size < 10) current.add(id)
        setInterests(current)
    }

    // --- Steps 6–7 (first dialogue, registration) ------------------------------------------
    /** Raises and clears the login request flag for the UI. */
    fun requestLogin() = _state.update { it.copy(goToLogin = true) }
    /**
     * Clears goToLogin after the UI has navigated, so the request fires only once.
     */
    fun consumeLogin() = _state.update { it.copy(goToLogin = false) }

    fun continueAsGuest() {
        analytics.guestChosen(_state.value.currentStep)
        viewModelScope.launch {
            // A guest without a session gets one, as on the register screen; otherwise the next
            // start finds no usable token and logs the guest out to Login.
            if (!authRepository.isLoggedIn()) authRepository.continueAsGuest()
            progressStore.setGuest(true)
            // The session and the guest flag are written before the profile, so onboarding is
            // marked done only after both exist.
            persistProfileAndFinish(guest = true)
        }
    }

    fun completeRegistration() {
        analytics.accountCreated(method = "email")
        viewModelScope.launch {
            // Registration takes no auth action here; it only clears the guest flag before
            // finishing.
            progressStore.setGuest(false)
            persistProfileAndFinish(guest = false)
        }
    }

    /** After the first dialogue: marks it done and moves on to registration (step 7). */
    fun finishFirstDialogueThenFork() {
        // Both events are sent together from this one snapshot of the choices.
        val s = _state.value
        analytics.firstDialogueStarted(
            native = s.nativeLanguageCode,
            targets = s.targetLanguageCodes.toList(),
            levels = s.levelsByLang,
            interests = s.interests.toList(),
        )
        analytics.firstDialogueCompleted(turns = 2, durationMs = 0L, hadSoftCorrection = true)
        // goToStep(7) runs only after the dialogue-done flag is written, so the saved step never
        // gets ahead of that flag.
        viewModelScope.launch {
            progressStore.setFirstDialogueDone(true)
            goToStep(7)
        }
    }

    private suspend fun persistProfileAndFinish(guest: Boolean) {
        val s = _state.value
        // The first target in the set becomes the primary one; without targets, "en" at level "B1"
        // is used.
        val primaryTarget = s.targetLanguageCodes.firstOrNull() ?: "en"
        val level = CefrLevel.fromCode(s.levelsByLang[primaryTarget] ?: "B1")
        // Interest ids are matched against Interest entry names; ids with no matching entry are
        // dropped.
        val interests = s.interests.mapNotNull { id ->
            Interest.entries.find { it.name == id }
        }.toSet()
        onboardingRepository.saveProfile(
            LearnerProfile(
                nativeLanguageCode = s.nativeLanguageCode,
                targetLanguageCode = primaryTarget,
                level = level,
                interests = interests,
                onboardingCompleted = true,
            )
        )
        // Seed the settings DataStore with the chosen tracks and their "code:level" entries.
        settingsDataStore.edit { p ->
            p.setTracks(s.targetLanguageCodes.ifEmpty { setOf(primaryTarget) })
            // Each track is stored as "code:level", with "B1" for any track without a level;
            // targets {"de","fr"} and levels {"de":"A2"} give {"de:A2","fr:B1"}.
            p.setTrackLevels(
                s.targetLanguageCodes
                    .ifEmpty { setOf(primaryTarget) }
                    .map { "$it:${s.levelsByLang[it] ?: "B1"}" }
                    .toSet()
            )
            p.setPrimaryLang(primaryTarget)
            p.setUiLanguage(s.nativeLanguageCode)
        }
        // Onboarded is marked only after the profile and settings writes finish. The state flags
        // flip last, so the UI moves on only once everything is persisted.
        progressStore.markOnboarded()
        LocaleManager.applyUiLanguage(s.nativeLanguageCode)
        _state.update {
            it.copy(isGuest = guest, onboarded = true, finished = true, goToPaywall = true)
        }
    }

    /** Clears the paywall flag once it has been shown. */
    fun consumePaywall() = _state.update { it.copy(goToPaywall = false) }
}
