/*
 * Lists weight units; symbol holds each unit's short label text.
 */
package com.fendalix.domain.model

enum class WeightUnit(val symbol: String) {
    KG("kg"),
    LB("lb")
}
