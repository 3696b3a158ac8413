/*
 * Two-value choice between height and weight, with no behaviour.
 */
package com.fendalix.feature.onboarding

enum class MetricTab {
    HEIGHT, WEIGHT
}
