package com.fendalix.domain.model

/** The user's selected water unit. */
enum class WaterUnit(val symbol: String) {
    /**
     * WaterLog amounts are in milliliters; symbol is only the unit's short label.
     */
    ML("ml"),
    FL_OZ("fl oz")
}
