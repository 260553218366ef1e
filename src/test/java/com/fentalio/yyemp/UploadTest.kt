/*
 * Drives the WebView file chooser of MainActivity under Robolectric. choose calls the
 * WebChromeClient's onShowFileChooser with a callback that records each answer in answers. The
 * test then taps a popup entry and feeds a PictureSelector result straight into the result
 * listener the selector was configured with. launchGranted grants camera and image permissions
 * before launch and clears PictureSelector's debounce so that the first tap opens the selector.
 * Each test checks the recorded answers and that the activity has dropped its pending chooser
 * state.
 */
package com.fentalio.yyemp

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import com.luck.picture.lib.PictureOnlyCameraFragment
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class UploadTest {
    /**
     * Chooser answers in call order. A null entry is a chooser answered with null, as on cancel or
     * a refused permission, so two such answers leave two nulls.
     */
    private val answers = mutableListOf<List<Uri>?>()

    /**
     * Minimal chooser parameters asking to open images. capture decides the menu: with it the
     * activity offers only the camera and cancel, as the capture test shows.
     */
    private class Params(private val capture: Boolean) : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = capture
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    private fun choose(activity: MainActivity, capture: Boolean = false): Boolean {
        val webView = activity.binding.webView
        // The Uri array becomes a list so that answers compares by content in assertEquals, and a
        // null array stays null. The returned flag is whether the activity took the request.
        val taken = shadowOf(webView).webChromeClient.onShowFileChooser(webView, { answers += it?.toList() }, Params(capture))
        idle()
        return taken
    }

    private fun launchGranted(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val activity = launchMain()
        // PictureSelector ignores a call within 600 ms of boot or of its last call, which an
        // earlier test in this JVM made on a clock that has been reset since.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        // Zeroing lastClickTime is not enough while the clock is still inside the window after
        // boot; moving 1000 ms on puts it past 600 ms.
        idle(1000)
        return activity
    }

    /** What PictureSelector hands back once the user has picked or shot the pictures. */
    private fun pictureSelectorResult(vararg paths: String) {
        // This listener only exists once the activity has opened PictureSelector, so it can only
        // be called after an album or camera tap. Each path comes back to the chooser as the Uri
        // it parses to.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(ArrayList(paths.map { LocalMedia().apply { path = it } }))
    }

    private fun assertChooserDone(activity: MainActivity) {
        assertFalse(activity.isFileChooserPending)
        assertNull(activity.mUploadMsg)
    }

    @Test
    fun photoAlbumAnswersTheChooserWithThePickedImages() {
        val activity = launchGranted()
        assertTrue(choose(activity))
        val menu = listOf(R.string.photo_album, R.string.take_picture, R.string.cancel).map { activity.getString(it) }
        assertEquals(menu, popupTexts(activity))
        tapInPopup(activity, activity.getString(R.string.photo_album))
        assertEquals(PictureSelectorSupporterActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
        pictureSelectorResult("content://media/1", "content://media/2")
        // Both picked paths arrive in one answer, in the order they were picked.
        assertEquals(listOf(listOf(Uri.parse("content://media/1"), Uri.parse("content://media/2"))), answers)
        assertChooserDone(activity)
    }

    @Test
    fun captureOffersOnlyTheCameraWhosePhotoAnswersTheChooser() {
        val activity = launchGranted()
        choose(activity, capture = true)
        assertEquals(listOf(R.string.take_picture, R.string.cancel).map { activity.getString(it) }, popupTexts(activity))
        tapInPopup(activity, activity.getString(R.string.take_picture))
        assertTrue(activity.supportFragmentManager.fragments.any { it is PictureOnlyCameraFragment })
        pictureSelectorResult("content://media/3")
        assertEquals(listOf(listOf(Uri.parse("content://media/3"))), answers)
        assertChooserDone(activity)
    }

    @Test
    fun cancelAndRefusedPermissionsAnswerNull() {
        val activity = launchGranted()
        choose(activity)
        tapInPopup(activity, activity.getString(R.string.cancel))
        assertEquals(listOf<List<Uri>?>(null), answers)
        assertChooserDone(activity)

        // With the camera now refused, the next chooser asks for permission before showing its
        // menu. A refusal answers null and is followed by an error popup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        choose(activity)
        assertEquals(listOf(activity.getString(R.string.premission_title4)), popupTexts(activity))
        answerPermissions(activity, grant = false)
        assertEquals(listOf<List<Uri>?>(null, null), answers)
        assertEquals(listOf(activity.getString(R.string.authorization_error)), popupTexts(activity))
        assertChooserDone(activity)
    }

    @Test
    fun aSecondChooserWhileOneIsPendingIsNotTaken() {
        val activity = launchGranted()
        assertTrue(choose(activity))
        // The second request is refused without answering either chooser, and the first one stays
        // pending.
        assertFalse(choose(activity))
        assertTrue(activity.isFileChooserPending)
        assertEquals(emptyList<List<Uri>?>(), answers)
    }
}
