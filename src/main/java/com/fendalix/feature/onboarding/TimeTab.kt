package com.fendalix.feature.onboarding

/**
 * File-private, so only declarations in this file can refer to it.
 */
private enum class TimeTab {
    WAKE,
    SLEEP,
}
