/*
 * Shared helpers for the Robolectric tests. They start MainActivity, step the paused main looper,
 * fetch the bridge, answer permission dialogs, and read or tap popups. Most end with idle, so
 * posted UI work has run before a test checks anything.
 */
package com.fentalio.yyemp

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

fun idle(millis: Long = 0) {
    // idleFor moves the clock forward and runs what falls due: idle(1500) runs tasks due within
    // 1.5 s, and the plain idle then runs whatever they posted.
    if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Starts MainActivity as its launcher does; with privacyAgreed the consent is already stored. */
fun launchMain(privacyAgreed: Boolean = true): MainActivity {
    // Written before the activity is built so onCreate finds consent and shows no privacy popup.
    if (privacyAgreed) MMKV.defaultMMKV().encode("privacy", true)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    return activity
}

/**
 * Takes the object registered as "android" on the main view; the overlay view holds the same
 * instance.
 */
fun bridge(activity: MainActivity) =
    shadowOf(activity.binding.webView).getJavascriptInterface("android") as MainActivity.JsInterface

/** Answers the system's permission dialog that the activity opened, granting all or none. */
fun answerPermissions(activity: Activity, grant: Boolean) {
    // A permission request appears as a started activity whose intent lists the requested names;
    // answering it means returning a result for that intent.
    val dialog = shadowOf(activity).nextStartedActivityForResult.intent
    val permissions = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
    // Granting in the app's permission state too keeps later permission checks in line with the
    // reported result.
    if (grant) shadowOf(activity.application).grantPermissions(*permissions)
    val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions.size) { result }))
    idle()
}

/**
 * Visible text of every shown popup, in window order and depth-first within each.
 */
fun popupTexts(activity: Activity) = shownPopups(activity).flatMap { texts(it) }

/** Taps the view of a shown popup that shows the text. */
fun tapInPopup(activity: Activity, text: String) {
    // Depth-first search for a TextView whose text equals text exactly.
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    // firstNotNullOf throws if no shown popup contains the text, which fails the test.
    shownPopups(activity).firstNotNullOf { find(it) }.performClick()
    idle()
}
