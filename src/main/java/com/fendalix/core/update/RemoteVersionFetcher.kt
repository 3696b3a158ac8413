/*
 * Abstracts fetching the raw version configuration text; UpdateManager treats a null result as a
 * failed fetch.
 */
package com.fendalix.core.update

public interface RemoteVersionFetcher {
    public suspend fun fetchRemoteConfig(): String?
}
