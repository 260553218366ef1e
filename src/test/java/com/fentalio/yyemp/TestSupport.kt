package com.fentalio.yyemp

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

fun idle(millis: Long = 0) {
    if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Starts MainActivity as its launcher does; with privacyAgreed the consent is already stored. */
fun launchMain(privacyAgreed: Boolean = true): MainActivity {
    if (privacyAgreed) MMKV.defaultMMKV().encode("privacy", true)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    return activity
}

fun bridge(activity: MainActivity) =
    shadowOf(activity.binding.webView).getJavascriptInterface("android") as MainActivity.JsInterface

/** Answers the system's permission dialog for the last request, granting all or none. */
fun answerPermissions(activity: Activity, grant: Boolean) {
    val request = shadowOf(activity).lastRequestedPermission
    val permissions = request.requestedPermissions
    if (grant) shadowOf(activity.application).grantPermissions(*permissions)
    val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
    idle()
}

fun popupTexts(activity: Activity) = shownPopups(activity).flatMap { texts(it) }
