package com.fendalix.core.update

/**
 * Evaluates whether a forced update is required based on the installed build code vs minimum code.
 * This evaluator is pure, deterministic, and is independent of any Android framework interfaces.
 */
public object UpdateRequirementEvaluator {
    /**
     * Returns true if the current installed version is strictly less than the minimum required version.
     */
    public fun isUpdateRequired(installedVersionCode: Int, minVersionCode: Int): Boolean {
        // Equal codes do not require an update: installed 2 with minimum 2 returns false.
        return installedVersionCode < minVersionCode
    }
}
