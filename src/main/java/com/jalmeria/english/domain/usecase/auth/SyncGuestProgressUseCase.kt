/*
 * Merges this device's guest onboarding data with the signed-in user's remote snapshot, key by
 * key, as plain strings. It builds a local snapshot from the profile, settings and progress
 * stores, then loads the remote one for the same user id. If the two differ and no resolutions
 * were passed, it returns the conflicts and writes nothing. A call that does pass resolutions
 * writes the merged values into the local profile and settings, pushes the same map to the remote
 * side, and then clears the guest flag.
 */
package com.jalmeria.english.domain.usecase.auth

import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore
import com.jalmeria.english.data.local.datastore.SettingsDataStore
import com.jalmeria.english.domain.common.ApiResult
import com.jalmeria.english.domain.model.CefrLevel
import com.jalmeria.english.domain.model.GuestSyncResult
import com.jalmeria.english.domain.model.Interest
import com.jalmeria.english.domain.model.SyncConflict
import com.jalmeria.english.domain.repository.AuthRepository
import com.jalmeria.english.domain.repository.GuestProgressSyncRepository
import com.jalmeria.english.domain.repository.OnboardingRepository
import kotlinx.coroutines.flow.first
import javax.inject.Inject

/**
 * Merges guest progress into the signed-in learner. Two-way merge over a
 * fixed key set: keys both sides already agree on sync silently; the onboarding flag
 * ORs; anything else that differs needs an explicit per-field keep decision.
 */
class SyncGuestProgressUseCase @Inject constructor(
    private val authRepository: AuthRepository,
    private val guestSync: GuestProgressSyncRepository,
    private val onboardingRepository: OnboardingRepository,
    private val progressStore: OnboardingProgressDataStore,
    private val settingsDataStore: SettingsDataStore
) {
    /**
     * @param resolutions per-field decision for consented conflict keys
     *   (`true` = keep this device's value, `false` = take the remote value).
     */
    suspend operator fun invoke(
        resolutions: Map<String, Boolean> = emptyMap()
    ): ApiResult<GuestSyncResult> {
        // Without a signed-in user it returns an error before reading or writing any snapshot.
        val user = authRepository.currentUser.first()
            ?: return ApiResult.Error("Not signed in")
        val local = buildLocalSnapshot()
        val remote = guestSync.loadRemoteSnapshot(user.id)
        val merged = mutableMapOf<String, String>()
        val conflicts = mutableListOf<SyncConflict>()
        // Using the union of keys means a key held by only one side still lands in merged.
        for (key in (local.keys + remote.keys).toSet()) {
            val localValue = local[key]
            val remoteValue = remote[key]
            when {
                // Only keys with two non-null, unequal values can conflict, and only these keys
                // consult resolutions.
                localValue != null && remoteValue != null && localValue != remoteValue -> when {
                    // For example, local "false" and remote "true" merge to "true" without asking
                    // the user.
                    key == KEY_ONBOARDED && (localValue == "true" || remoteValue == "true") ->
                        merged[key] = "true" // never silently re-onboard
                    resolutions[key] == true -> merged[key] = localValue
                    resolutions[key] == false -> merged[key] = remoteValue
                    else -> conflicts += SyncConflict(key, localValue, remoteValue)
                }
                // Covers keys with equal values and keys that exist only locally; both copy the
                // local value.
                localValue != null -> merged[key] = localValue
                remoteValue != null -> merged[key] = remoteValue
            }
        }
        // When resolutions is non-empty, any conflict it leaves unanswered is absent from merged,
        // so applyMerged keeps the device's current value for that field.
        if (conflicts.isNotEmpty() && resolutions.isEmpty()) {
            // First pass: surface the conflict so the user confirms each field;
            // nothing is applied and the snapshot stays local/device-only.
            return ApiResult.Success(GuestSyncResult(merged = false, conflicts = conflicts))
        }
        // The guest flag is cleared last, so an exception in the local apply or the remote push
        // leaves the user marked as a guest.
        applyMerged(merged)
        guestSync.pushLocalSnapshot(user.id, merged)
        progressStore.setGuest(false)
        return ApiResult.Success(GuestSyncResult(merged = true, conflicts = emptyList()))
    }

    /**
     * Everything is turned into strings so it can be compared with the remote map; lists are
     * comma-joined, with interests stored by enum name.
     */
    private suspend fun buildLocalSnapshot(): Map<String, String> {
        val profile = onboardingRepository.getProfileOnce()
        val settings = settingsDataStore.settings.first()
        val progress = progressStore.progress.first()
        // Counts as onboarded if either the progress store or the profile says so.
        val onboarded = progress.onboarded || profile.onboardingCompleted
        return mapOf(
            KEY_NATIVE to profile.nativeLanguageCode,
            KEY_TARGET to profile.targetLanguageCode,
            KEY_LEVEL to profile.level.code,
            KEY_INTERESTS to profile.interests.joinToString(",") { it.name },
            KEY_PRIMARY_LANG to settings.primaryLanguageCode,
            KEY_TRACKS to settings.languageTracks.joinToString(","),
            KEY_ONBOARDED to onboarded.toString()
        )
    }

    private suspend fun applyMerged(merged: Map<String, String>) {
        val current = onboardingRepository.getProfileOnce()
        // Keys missing from merged fall back to the current profile's values.
        val native = merged[KEY_NATIVE] ?: current.nativeLanguageCode
        val target = merged[KEY_TARGET] ?: current.targetLanguageCode
        val level = CefrLevel.fromCode(merged[KEY_LEVEL] ?: current.level.code)
        // Blank entries and unknown interest names are dropped; if none are left, the current
        // interests are kept instead of being cleared.
        val interests = merged[KEY_INTERESTS].orEmpty().split(",").filter { it.isNotBlank() }
            .mapNotNull { name -> Interest.entries.firstOrNull { it.name == name } }
            .toSet().ifEmpty { current.interests }
        // The onboarding flag can only be switched on here, never off.
        val onboarded = current.onboardingCompleted || merged[KEY_ONBOARDED]?.toBooleanStrictOrNull() == true
        onboardingRepository.saveProfile(
            current.copy(
                nativeLanguageCode = native,
                targetLanguageCode = target,
                level = level,
                interests = interests,
                onboardingCompleted = onboarded
            )
        )
        if (onboarded) progressStore.markOnboarded()
        // An absent key leaves the stored tracks untouched, while a present value replaces them.
        val tracks = merged[KEY_TRACKS]?.split(",")?.filter { it.isNotBlank() }?.toSet()
        val primary = merged[KEY_PRIMARY_LANG]
        if (tracks != null || primary != null) {
            settingsDataStore.edit { prefs ->
                tracks?.let(prefs::setTracks)
                primary?.let(prefs::setPrimaryLang)
            }
        }
    }

    /**
     * The merged map is pushed under these names, so renaming one stops it matching remote data
     * that was pushed earlier.
     */
    private companion object {
        const val KEY_NATIVE = "native"
        const val KEY_TARGET = "target"
        const val KEY_LEVEL = "level"
        const val KEY_INTERESTS = "interests"
        const val KEY_PRIMARY_LANG = "primary_lang"
        const val KEY_TRACKS = "tracks"
        const val KEY_ONBOARDED = "onboarded"
    }
}
