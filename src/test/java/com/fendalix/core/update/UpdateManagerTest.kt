/*
 * Runs the real HTTP version check against a local JDK HttpServer that serves a chosen body at
 * /version.json. Each check reads the manager's status once its startup check has finished. No
 * Robolectric is needed.
 */
package com.fendalix.core.update

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class UpdateManagerTest {
    private var server: HttpServer? = null

    private fun serve(body: String): String {
        // Port 0 makes the system pick a free port, and the real port is put into the returned
        // URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/version.json") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        this.server = server
        return "http://127.0.0.1:${server.address.port}/version.json"
    }

    @After
    fun stop() {
        // Stops the server after each test, so the next test's serve call gets a new one.
        server?.stop(0)
    }

    /** Builds the manager, which starts its check at once, and waits for that check to end. */
    private fun checkAgainst(url: String): UpdateStatus {
        // The Unconfined dispatcher runs the check on this thread until it first suspends. Joining
        // the job's children then waits for the network call to finish.
        val job = SupervisorJob()
        val manager = UpdateManager(
            remoteVersionFetcher = HttpRemoteVersionFetcher(url),
            scope = CoroutineScope(job + Dispatchers.Unconfined),
        )
        runBlocking { job.children.forEach { (it as Job).join() } }
        return manager.updateStatus.value
    }

    @Test
    fun higherRemoteMinimumRequiresTheUpdate() {
        val url = serve("""{"minVersionCode": 3, "updateUrl": "http://127.0.0.1/app", "releaseNotes": "Fixes"}""")
        // A remote minimum of 3 is above the 2 carried as the first field, so the update is
        // Required.
        assertEquals(UpdateStatus.Required(2, 3, "http://127.0.0.1/app", "Fixes"), checkAgainst(url))
    }

    @Test
    fun equalRemoteMinimumDoesNot() {
        // A remote minimum of 2 equals that value, so no update is needed.
        assertEquals(UpdateStatus.NotRequired, checkAgainst(serve("""{"minVersionCode": 2}""")))
    }

    @Test
    fun noAnswerOrUnreadableJsonFallsBackToTheLocalMinimum() {
        val url = serve("not json")
        assertEquals(UpdateStatus.NotRequired, checkAgainst(url))
        // With the server stopped, the same URL gets no answer, and the check still ends as
        // NotRequired.
        server?.stop(0)
        assertEquals(UpdateStatus.NotRequired, checkAgainst(url))
        // An empty JSON object parses to the defaults.
        assertEquals(UpdateInfo.DEFAULT, VersionConfigParser.parse("{}"))
    }
}
