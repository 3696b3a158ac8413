/*
 * Height units, each paired with its short display symbol.
 */
package com.fendalix.domain.model

enum class HeightUnit(val symbol: String) {
    CM("cm"),
    FEET_INCHES("ft/in")
}
