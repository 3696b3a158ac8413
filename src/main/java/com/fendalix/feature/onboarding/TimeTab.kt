package com.fendalix.feature.onboarding

/**
 * Wake or sleep tab of Step3WakeSleepScreen; declared order fixes each ordinal value.
 */
enum class TimeTab {
    WAKE,
    SLEEP,
}
