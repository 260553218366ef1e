/*
 * Robolectric tests of start-up and App's popups and networking. They cover the home page and the
 * bridge on both WebViews, the short toast's timing, and a wait popup that ignores back and
 * outside taps but closes on a request error. They also check the headers and cookies on OkGo's
 * client. Each test starts MainActivity with consent stored and steps the paused main looper with
 * idle.
 */
package com.fentalio.yyemp

import android.view.KeyEvent
import android.view.MotionEvent
import com.lzy.okgo.OkGo
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(AppRunner::class)
class AppTest {
    /**
     * The Application instance, read at each use so every test sees the app Robolectric made for
     * it.
     */
    private val app get() = App.mInstance

    @Test
    fun startShowsTheHomePageWithTheBridge() {
        val activity = launchMain()
        val webView = shadowOf(activity.binding.webView)
        assertEquals(activity.getString(R.string.home_url), webView.lastLoadedUrl)
        assertTrue(activity.binding.webView.settings.javaScriptEnabled)
        assertTrue(webView.getJavascriptInterface("android") is MainActivity.JsInterface)
        assertTrue(shadowOf(activity.binding.webViews).getJavascriptInterface("android") is MainActivity.JsInterface)
    }

    @Test
    fun shortToastShowsOverTheActivityAndClosesAfterItsTime() {
        val activity = launchMain()
        // Timing worked through: shown for 2000 ms, still there after 1500 ms, and gone after a
        // further 600 ms, 2100 ms in all.
        app.showShortToastPopup("saved", 2000)
        idle()
        assertEquals(listOf("saved"), popupTexts(activity))
        idle(1500)
        assertEquals(listOf("saved"), popupTexts(activity))
        idle(600)
        assertEquals(emptyList<String>(), popupTexts(activity))
    }

    @Test
    fun waitPopupClosesOnlyOnDismissAndRequestErrorsShowTheirText() {
        val activity = launchMain()
        app.showWaitPopup()
        idle()
        val popup = shownPopups(activity).single()
        // A full back press followed by a tap at (1, 1) on the popup's root view; neither may
        // close the wait popup.
        popup.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        popup.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
        assertTrue(app.waitPopup.isShowing)

        // A request error both closes the wait popup and shows its message as the only popup text.
        app.networkRequestError("network is down")
        idle()
        assertFalse(app.waitPopup.isShowing)
        assertEquals(listOf("network is down"), popupTexts(activity))
    }

    @Test
    fun tokenGoesOnEveryRequestAndOldCookiesAreDropped() {
        val seen = mutableListOf<Pair<String?, String?>>()
        // Port 0 lets the system pick a free port, read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            seen += exchange.requestHeaders.getFirst("Authorization") to exchange.requestHeaders.getFirst("Cookie")
            // Every response sets a cookie, so a cookie-keeping client sends sid=1 on the next
            // request.
            exchange.responseHeaders.add("Set-Cookie", "sid=1; Path=/")
            // 204 with length -1 sends no body, so close ends the exchange.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/"
            // Uses OkGo's own client, so its interceptors, such as the one adding common headers,
            // apply to these calls.
            fun send() = OkGo.getInstance().okHttpClient.newCall(Request.Builder().url(url).build()).execute().close()
            send()
            send()
            // Per the third check, setToken sets the Authorization header to "bearer abc" and
            // drops the cookie saved from the earlier responses.
            app.setToken("abc")
            send()
            // The first call carries no token, the second replays the cookie from the first, and
            // the third has the token and no cookie.
            assertNull(seen[0].first)
            assertEquals("sid=1", seen[1].second)
            assertEquals("bearer abc" to null, seen[2])
        } finally {
            server.stop(0)
        }
    }
}
