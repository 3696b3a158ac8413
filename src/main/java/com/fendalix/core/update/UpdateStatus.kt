package com.fendalix.core.update

/**
 * Result of the update check that MainActivity shows: Required replaces all other content.
 */
public sealed interface UpdateStatus {
    public data object NotRequired : UpdateStatus

    public data class Required(
        val installedVersionCode: Int,
        val requiredVersionCode: Int,
        val updateUrl: String,
        val changelog: String,
    ) : UpdateStatus
}
