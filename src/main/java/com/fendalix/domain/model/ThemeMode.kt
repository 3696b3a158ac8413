/*
 * Each constant carries its fixed label text in displayName.
 */
package com.fendalix.domain.model

/**
 * The user's appearance selection.
 */
enum class ThemeMode(val displayName: String) {
    SYSTEM("System Default"),
    LIGHT("Fresh Morning (Light)"),
    DARK("Night FENDALIX (Dark)")
}
