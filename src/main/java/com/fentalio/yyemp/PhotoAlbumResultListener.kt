/*
 * Passes images picked from the album to the web view's pending file chooser callback as URIs, or
 * null on cancel. It then clears the callback and isFileChooserPending so a new chooser can start.
 */
package com.fentalio.yyemp

import android.net.Uri
import android.util.Log

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

//从相册选择图片
class PhotoAlbumResultListener(private val activity: MainActivity) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {

        activity.mUploadMsg?.let { uploadMsg ->
            try {
                val uris = mutableListOf<Uri>().apply {
                    for (media in result) {
                        add(Uri.parse(media.path))
                    }
                }
                // If the callback was already answered it throws IllegalStateException; that is
                // logged and the callback is still cleared.
                uploadMsg.onReceiveValue(uris.toTypedArray())
            } catch (e: IllegalStateException) {
                Log.e(activity.TAG, "FileChooser callback already used", e)
            }
            activity.mUploadMsg = null
        }

        activity.isFileChooserPending = false
    }

    override fun onCancel() {
        activity.mUploadMsg?.let { uploadMsg ->
            uploadMsg.onReceiveValue(null)
            activity.mUploadMsg = null
        }

        activity.isFileChooserPending = false
    }
}
