/*
 * Drives the QR flow end to end under Robolectric. scanQrCode asks for the camera and then starts
 * QRCodeScanActivity for request code 1 with custom animations. scan runs that scanner against
 * ShadowCamera, feeding generated NV21 frames holding a QR code until it finishes or ten seconds
 * pass. The scanner's result is handed back to MainActivity, which passes it to the page as
 * scanResult.
 */
package com.fentalio.yyemp

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.camera.CameraManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

@RunWith(AppRunner::class)
class QrScanTest {
    /** An NV21 camera frame of width by height with a QR code of text in its middle. */
    private fun frame(text: String, width: Int, height: Int): ByteArray {
        // The code takes half the smaller side, centred: for 640x480 that is 240, with left 200
        // and top 120.
        val side = minOf(width, height) / 2
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        val left = (width - side) / 2
        val top = (height - side) / 2
        // NV21 is a full-size Y plane followed by a half-size interleaved VU plane: 640x480 needs
        // 307200 + 153600 = 460800 bytes. Y 255 is white and 128 is neutral colour.
        val frame = ByteArray(width * height * 3 / 2) { if (it < width * height) 255.toByte() else 128.toByte() }
        for (y in 0 until side) for (x in 0 until side) {
            // Dark modules set only the luminance to 0, which is what the decoder reads.
            if (code.get(x, y)) frame[(top + y) * width + left + x] = 0
        }
        return frame
    }

    /** Runs the scanner of the intent with its camera showing a QR code of text until it ends. */
    private fun scan(intent: Intent, text: String): Activity {
        // Registers a back-facing camera so the scanner's camera manager finds one to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val scanner = Robolectric.buildActivity(QRCodeScanActivity::class.java, intent).setup().get()
        val preview = scanner.findViewById<BarcodeView>(R.id.previewView)!!
        // The preview's surface, which a device's display would make
        val textureView = preview.getChildAt(0) as TextureView
        val surface = SurfaceTexture(0)
        textureView.setSurfaceTexture(surface)
        // Without a display nothing announces the surface, so the listener is called by hand to
        // let the preview open the camera.
        textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, preview.width, preview.height)
        // The scanner decodes away from the main thread, so the loop keeps idling and offering
        // frames, 20 ms apart, until it finishes or the wall-clock limit passes.
        val deadline = System.currentTimeMillis() + 10_000
        while (!scanner.isFinishing && System.currentTimeMillis() < deadline) {
            idle()
            val cameraManager = preview.cameraInstance?.let {
                // The camera manager is private to the camera instance, so it is reached by
                // reflection.
                it.javaClass.getDeclaredMethod("getCameraManager").apply { isAccessible = true }.invoke(it) as CameraManager
            }
            val camera = cameraManager?.camera
            if (camera != null && shadowOf(camera).isPreviewing) {
                // Frames must match the preview size the camera reports, since the decoder reads
                // them at that size.
                val size = cameraManager.naturalPreviewSize
                shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height))
            }
            Thread.sleep(20)
        }
        return scanner
    }

    @Test
    fun scannedCodeReachesThePage() {
        val activity = launchMain()
        bridge(activity).scanQrCode()
        idle()
        assertTrue(popupTexts(activity).contains(activity.getString(R.string.premission_title2)))
        answerPermissions(activity, grant = true)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QRCodeScanActivity::class.java.name, started.intent.component!!.className)
        // Request code 1 is the one MainActivity.onActivityResult accepts.
        assertEquals(1, started.requestCode)
        assertEquals(R.anim.`in`, started.options.getInt(ActivityOptions.KEY_ANIM_ENTER_RES_ID))
        assertEquals(R.anim.out, started.options.getInt(ActivityOptions.KEY_ANIM_EXIT_RES_ID))

        // A cancelled scan must evaluate nothing in the page.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(activity.binding.webView).lastEvaluatedJavascript)

        val scanner = scan(started.intent, "hello-42")
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        // Delivers the scanner's result to MainActivity as the system would when the scanner ends.
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        idle()
        assertEquals("scanResult(1,\"hello-42\")", shadowOf(activity.binding.webView).lastEvaluatedJavascript)
    }

    @Test
    fun refusedCameraShowsTheErrorAndStartsNoScanner() {
        val activity = launchMain()
        bridge(activity).scanQrCode()
        idle()
        answerPermissions(activity, grant = false)
        assertEquals(listOf(activity.getString(R.string.authorization_error)), popupTexts(activity))
        // Drains every recorded start to check that none of them is the scanner.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == QRCodeScanActivity::class.java.name })
    }
}
