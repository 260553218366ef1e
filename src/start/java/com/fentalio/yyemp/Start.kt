package com.fentalio.yyemp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * README's start command: starts the app under Robolectric as Android does, the Application from
 * the manifest and then the launcher activity from its intent, and prints what the first screen
 * shows.
 */
@RunWith(AppRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        println("application: ${app.javaClass.name}")
        println("activity:    ${activity.javaClass.name}")
        if (activity is MainActivity) {
            println("web view:    ${shadowOf(activity.binding.webView).lastLoadedUrl}")
        }
        val popups = shownPopups(activity)
        for (popup in popups) println("popup:       ${texts(popup).joinToString(" | ")}")
        if (popups.isEmpty()) println("popup:       none")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

/** The popup windows shown over the activity, such as BasePopup's, each by its root view. */
fun shownPopups(activity: Activity): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance)
    @Suppress("UNCHECKED_CAST")
    return ArrayList(views as List<View>).filter { it.isShown && it != activity.window.decorView }
}

/** The texts that a view and its children show. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text.toString().ifEmpty { null })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
