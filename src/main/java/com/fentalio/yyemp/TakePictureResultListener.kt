/*
 * Delivers picker results to the pending file chooser callback as URIs built from each media path,
 * or null on cancel. Either way mUploadMsg and isFileChooserPending are cleared.
 */
package com.fentalio.yyemp

import android.net.Uri
import android.util.Log

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

//拍照
class TakePictureResultListener(private val activity: MainActivity) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        activity.mUploadMsg?.let { uploadMsg ->
            try {
                val uris = mutableListOf<Uri>().apply {
                    for (media in result) {
                        add(Uri.parse(media.path))
                    }
                }
                // An IllegalStateException from answering twice is logged, not rethrown, and
                // mUploadMsg is still cleared so the next request starts fresh.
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
