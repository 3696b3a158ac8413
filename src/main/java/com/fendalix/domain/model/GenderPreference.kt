/*
 * Profile gender choices, each paired with a display label.
 */
package com.fendalix.domain.model

enum class GenderPreference(val displayName: String) {
    MALE("Male"),
    FEMALE("Female"),
    PREFER_NOT_TO_SAY("Prefer not to say")
}
