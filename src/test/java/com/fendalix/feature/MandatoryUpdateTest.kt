/*
 * Starts the app against a local HTTP server whose version config sets minVersionCode 3. It then
 * checks that the update screen replaces onboarding, that Update Now opens the update URL and that
 * Close App finishes the activity. The server is started once for the class, and the app finds it
 * through the fendalix.update.url system property, which is restored afterwards.
 */
package com.fendalix.feature

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.fendalix.MainActivity
import com.fendalix.app
import com.fendalix.resetAppData
import com.fendalix.textShown
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app is pointed at a version config on this machine whose minimum (3) is above the installed 2. */
@RunWith(RobolectricTestRunner::class)
class MandatoryUpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun outdatedAppShowsOnlyTheUpdateScreen() {
        resetAppData()
        // The activity has to start after serveVersionConfig has set the property, and JUnit's
        // @BeforeClass ensures that order.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.textShown("A fresh version is ready")
            compose.onNodeWithText("Bug fixes for reminders", substring = true).assertExists()
            compose.onNodeWithText("Choose your character").assertDoesNotExist()

            compose.onNodeWithText("Update Now").performClick()
            // Robolectric records started activities instead of launching them, so the Update Now
            // intent is read back from the application's shadow.
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("http://127.0.0.1/fendalix.apk", opened.dataString)

            compose.onNodeWithText("Close App").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    companion object {
        private lateinit var server: HttpServer
        private var previousUrl: String? = null

        @BeforeClass
        @JvmStatic
        fun serveVersionConfig() {
            // Port 0 lets the system choose a free port; the real port is read back from
            // server.address when the URL is built.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/version.json") { exchange ->
                val body = """{"minVersionCode": 3, "latestVersionCode": 3, "latestVersionName": "1.0.2",
                    "updateUrl": "http://127.0.0.1/fendalix.apk", "releaseNotes": "Bug fixes for reminders."}""".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            server.start()
            // setProperty returns the value it replaced, which is kept so stopServer can put it
            // back.
            previousUrl = System.setProperty("fendalix.update.url", "http://127.0.0.1:${server.address.port}/version.json")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop(0)
            // With no earlier value the property is cleared, so later tests do not reach the
            // stopped server.
            previousUrl?.let { System.setProperty("fendalix.update.url", it) } ?: System.clearProperty("fendalix.update.url")
        }
    }
}
