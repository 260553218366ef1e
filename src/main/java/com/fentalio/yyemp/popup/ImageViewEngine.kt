/*
 * Implements PictureSelector's ImageEngine with ImageView.setImageURI: every load parses the URL
 * as a Uri and lets the platform decode it synchronously on the calling thread.
 */
package com.fentalio.yyemp.popup

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine

/**
 * The image loader that PictureSelector's gallery needs, through the platform's own image calls.
 */
object ImageViewEngine : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        imageView.setImageURI(Uri.parse(url))
    }

    /**
     * maxWidth and maxHeight go unused; the image is set at whatever size setImageURI decodes.
     */
    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        imageView.setImageURI(Uri.parse(url))
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        imageView.setImageURI(Uri.parse(url))
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        imageView.setImageURI(Uri.parse(url))
    }

    /**
     * Loads are not queued, so pausing and resuming have nothing to act on.
     */
    override fun pauseRequests(context: Context) {
    }

    override fun resumeRequests(context: Context) {
    }
}
