/*
 * Scans a single QR code and returns its text through the activity result. onCreate links the
 * viewfinder overlay to the barcode preview and registers a one-time decode callback. onResume and
 * onPause start and stop the camera preview, so it runs only while the screen is in front.
 */
package com.fentalio.yyemp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fentalio.yyemp.databinding.ActivityQrcodeScanBinding

/**
 * Scans with the camera while resumed; the first code decoded ends it with RESULT_OK and the
 * code's text under SCAN_RESULT.
 */
class QRCodeScanActivity : AppCompatActivity() {
    companion object {
        /**
         * Result extra key; MainActivity.onActivityResult reads the text under it.
         */
        const val SCAN_RESULT = "scan_result"
    }

    private lateinit var binding: ActivityQrcodeScanBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrcodeScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewfinderView.setCameraPreview(binding.previewView)
        // decodeSingle stops decoding after the first result, so setResult and finish run once.
        binding.previewView.decodeSingle { result ->
            setResult(RESULT_OK, Intent().putExtra(SCAN_RESULT, result.text))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The camera opens here rather than in onCreate so it is released and reopened across
        // pauses.
        binding.previewView.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.previewView.pause()
    }
}
