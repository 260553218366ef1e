/*
 * Tests the JavaScript bridge as the page would call it: loadUrl and the overlay view, location
 * permission and delivery, and the recording permission answer. The page side is read from what
 * the bridge evaluates, through the shadow's lastEvaluatedJavascript and the JsInterface log tag.
 * System permission dialogs are answered with answerPermissions.
 */
package com.fentalio.yyemp

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(AppRunner::class)
class BridgeTest {
    @Test
    fun loadUrlOpensTheSecondViewUntilTheBackControlIsTapped() {
        val activity = launchMain()
        val binding = activity.binding
        // A null URL leaves the overlay hidden and webView on the main view.
        bridge(activity).loadUrl(null)
        idle()
        assertEquals(View.GONE, binding.webViews.visibility)
        assertSame(binding.webView, activity.webView)

        // With the shadow's page-load callbacks run for the overlay, onPageFinished fires for the
        // next load and consumes isClearHistory, as the checks after idle show.
        shadowOf(binding.webViews).performSuccessfulPageLoadClientCallbacks()
        bridge(activity).loadUrl("https://example.org/a")
        // The test runs on the main thread, so runOnUiThread runs at once and the flag is already
        // set; the page finish that clears it waits for idle.
        assertTrue(activity.isClearHistory)
        idle()
        assertEquals(View.VISIBLE, binding.webViews.visibility)
        assertEquals(View.VISIBLE, binding.circularLinearLayout.visibility)
        assertEquals("https://example.org/a", shadowOf(binding.webViews).lastLoadedUrl)
        assertSame(binding.webViews, activity.webView)
        assertTrue(shadowOf(binding.webViews).wasClearHistoryCalled())
        assertFalse(activity.isClearHistory)

        // The back control hides the overlay and its own button, and returns webView to the main
        // view.
        binding.circularLinearLayout.performClick()
        assertEquals(View.GONE, binding.webViews.visibility)
        assertEquals(View.GONE, binding.circularLinearLayout.visibility)
        assertSame(binding.webView, activity.webView)
    }

    /**
     * Turns on GPS in the shadow location service, reports one position, and idles so listeners
     * receive it.
     */
    private fun deviceAt(activity: MainActivity, latitude: Double, longitude: Double) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
        })
        idle()
    }

    @Test
    fun grantedLocationReachesThePage() {
        val activity = launchMain()
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Type 0 shows premission_title1 as its explanation, while type 1 below shows
        // premission_title5.
        bridge(activity).locationAuthorization(0)
        idle()
        assertTrue(popupTexts(activity).contains(activity.getString(R.string.premission_title1)))
        // Answering the dialog also removes the explanation popup.
        answerPermissions(activity, grant = true)
        assertEquals(emptyList<String>(), popupTexts(activity))
        deviceAt(activity, 31.23, 121.47)
        // lastEvaluatedJavascript keeps only the last script, so the earlier wifiCallBack(1) is
        // found in the bridge's log.
        val page = ShadowLog.getLogsForTag("JsInterface").map { it.msg }
        assertTrue(page.contains("wifiCallBack(1)"))
        // The position arrives as loadLocInfo with code 1 and latitude and longitude as strings.
        assertEquals("loadLocInfo(1,{\"lat\":\"31.23\",\"lng\":\"121.47\"})",
            shadowOf(activity.binding.webView).lastEvaluatedJavascript)
    }

    @Test
    fun deniedLocationShowsTheErrorAndAsksNoFix() {
        val activity = launchMain()
        bridge(activity).locationAuthorization(1)
        idle()
        assertTrue(popupTexts(activity).contains(activity.getString(R.string.premission_title5)))
        answerPermissions(activity, grant = false)
        // A refusal leaves authorization_error as the only popup text.
        assertEquals(listOf(activity.getString(R.string.authorization_error)), popupTexts(activity))
        deviceAt(activity, 31.23, 121.47)
        // Nothing is evaluated at all after a refusal, not even once a position is reported.
        assertNull(shadowOf(activity.binding.webView).lastEvaluatedJavascript)
    }

    @Test
    fun recordingPermissionIsReportedToThePage() {
        val activity = launchMain()
        bridge(activity).recordingAuthorization()
        idle()
        assertTrue(popupTexts(activity).contains(activity.getString(R.string.premission_title3)))
        answerPermissions(activity, grant = false)
        // A refusal is reported to the page as recordingSuccess("failure").
        assertEquals("recordingSuccess(\"failure\")", shadowOf(activity.binding.webView).lastEvaluatedJavascript)

        // The page may ask again after a refusal; a grant then reports "success".
        bridge(activity).recordingAuthorization()
        idle()
        answerPermissions(activity, grant = true)
        assertEquals("recordingSuccess(\"success\")", shadowOf(activity.binding.webView).lastEvaluatedJavascript)
    }
}
