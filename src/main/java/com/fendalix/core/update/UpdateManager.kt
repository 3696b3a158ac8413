/*
 * Keeps the app's forced-update status in a StateFlow that is set at once from the local minimum
 * and then refreshed by a coroutine started at construction. The local check against
 * defaultMinVersionCode runs first. Only when that check passes is the remote config fetched and
 * parsed by VersionConfigParser, and its minVersionCode compared with the installed code. After
 * construction, the flow is written only inside checkForUpdate's coroutine, and readers see it
 * through the read-only updateStatus.
 */
package com.fendalix.core.update

import com.fendalix.core.update.UpdateInfo.Companion.DEFAULT_UPDATE_URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Orchestrates the version manifest fetch and update status evaluation.
 */
public class UpdateManager(
    public val installedVersionCode: Int = 2,
    public val defaultMinVersionCode: Int = 2,
    private val remoteVersionFetcher: RemoteVersionFetcher = HttpRemoteVersionFetcher(),
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
) {
    /**
     * Setting the status from the local rule lets collectors see a definite status before the
     * fetch finishes. With the defaults 2 and 2, 2 < 2 is false, so the status starts as
     * NotRequired.
     */
    private val _updateStatus = MutableStateFlow<UpdateStatus>(
        if (UpdateRequirementEvaluator.isUpdateRequired(installedVersionCode, defaultMinVersionCode)) {
            UpdateStatus.Required(
                installedVersionCode = installedVersionCode,
                requiredVersionCode = defaultMinVersionCode,
                updateUrl = DEFAULT_UPDATE_URL,
                changelog = "Required stability hotfix.",
            )
        } else {
            UpdateStatus.NotRequired
        }
    )

    public val updateStatus: StateFlow<UpdateStatus> = _updateStatus.asStateFlow()

    /**
     * This block is declared after the properties, so _updateStatus already exists if the scope
     * runs the coroutine immediately.
     */
    init {
        checkForUpdate()
    }

    /**
     * Fetch the remote configuration file and update the update status StateFlow.
     * If the network call fails or times out, fall back to the local defaults.
     */
    public fun checkForUpdate() {
        // Each call launches a new coroutine on the given scope, so overlapping calls can finish
        // in any order, and the last write wins.
        scope.launch {
            // Short-circuit if local minimum requires force update, removing dependence on network IO
            if (UpdateRequirementEvaluator.isUpdateRequired(installedVersionCode, defaultMinVersionCode)) {
                _updateStatus.value = UpdateStatus.Required(
                    installedVersionCode = installedVersionCode,
                    requiredVersionCode = defaultMinVersionCode,
                    updateUrl = DEFAULT_UPDATE_URL,
                    changelog = "Required stability hotfix."
                )
                return@launch
            }

            val remoteJson = remoteVersionFetcher.fetchRemoteConfig()
            if (remoteJson != null) {
                // For example, installed 2 with a remote minVersionCode of 3 gives 2 < 3, so the
                // status becomes Required with the remote URL and release notes.
                val remoteInfo = VersionConfigParser.parse(remoteJson)
                // Remote update check
                if (UpdateRequirementEvaluator.isUpdateRequired(installedVersionCode, remoteInfo.minVersionCode)) {
                    _updateStatus.value = UpdateStatus.Required(
                        installedVersionCode = installedVersionCode,
                        requiredVersionCode = remoteInfo.minVersionCode,
                        updateUrl = remoteInfo.updateUrl,
                        changelog = remoteInfo.releaseNotes
                    )
                } else {
                    _updateStatus.value = UpdateStatus.NotRequired
                }
            } else {
                // Network request failed -> fallback to base checks (local defaults)
                if (UpdateRequirementEvaluator.isUpdateRequired(installedVersionCode, defaultMinVersionCode)) {
                    _updateStatus.value = UpdateStatus.Required(
                        installedVersionCode = installedVersionCode,
                        requiredVersionCode = defaultMinVersionCode,
                        updateUrl = DEFAULT_UPDATE_URL,
                        changelog = "Required stability hotfix."
                    )
                } else {
                    _updateStatus.value = UpdateStatus.NotRequired
                }
            }
        }
    }
}
