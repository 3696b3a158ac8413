/*
 * Fetches the raw text of a version document over HTTP for the update check, and returns null
 * instead of throwing on any failure. The request runs on the IO dispatcher, so callers such as
 * UpdateManager can call it from a main-thread scope.
 */
package com.fendalix.core.update

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class HttpRemoteVersionFetcher(
    // The system property fendalix.update.url points the check at another server, such as the
    // stub in stubs/update-server.
    private val endpointUrl: String =
        System.getProperty("fendalix.update.url", "https://updates.example/version.json")
) : RemoteVersionFetcher {
    override suspend fun fetchRemoteConfig(): String? = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(endpointUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // The connect and read phases are each capped at 2500 ms, so a server that does not
            // answer yields null instead of stalling the check.
            connection.connectTimeout = 2500
            connection.readTimeout = 2500
            connection.instanceFollowRedirects = true
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("User-Agent", "FENDALIX-Android")

            // Redirects are followed before this check; only a 200 response returns the body, and
            // any other status gives null.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                reader.use { it.readText() }
            } else {
                null
            }
        } catch (_: Exception) {
            null
        } finally {
            // connection stays null if building or opening the URL throws, so the safe call is
            // needed here.
            connection?.disconnect()
        }
    }
}
