package com.fendalix.core.update

/**
 * Payload representing information read from the remote versions configuration.
 */
public data class UpdateInfo(
    val minVersionCode: Int,
    val latestVersionCode: Int,
    val latestVersionName: String,
    val updateUrl: String,
    val releaseNotes: String = "",
) {
    public companion object {
        /**
         * Safety and configuration defaults for FENDALIX updates.
         */
        public const val DEFAULT_MIN_VERSION_CODE: Int = 2
        public const val DEFAULT_UPDATE_URL: String = "https://updates.example/download"

        /**
         * Fallback configuration.
         */
        public val DEFAULT: UpdateInfo = UpdateInfo(
            minVersionCode = DEFAULT_MIN_VERSION_CODE,
            latestVersionCode = DEFAULT_MIN_VERSION_CODE,
            latestVersionName = "1.0.1",
            updateUrl = DEFAULT_UPDATE_URL,
            releaseNotes = "Required stability hotfix.",
        )
    }
}
