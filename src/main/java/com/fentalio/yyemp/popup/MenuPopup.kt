/*
 * Bottom sheet that lets the user answer a pending WebView file chooser from the album or the
 * camera. show resets the chosen flag and hides the album row for capture requests. Each option
 * sets chosen, dismisses and starts PictureSelector with a result listener that gets the activity.
 * onDismiss runs for every close, so chosen is what tells a pick from a cancel, and only a cancel
 * touches MainActivity's chooser state.
 */
package com.fentalio.yyemp.popup

import android.view.Gravity
import android.view.View
import com.fentalio.yyemp.MainActivity
import com.fentalio.yyemp.PhotoAlbumResultListener
import com.fentalio.yyemp.R
import com.fentalio.yyemp.TakePictureResultListener
import com.fentalio.yyemp.databinding.PopupMenuBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import razerdp.basepopup.BasePopupWindow

/**
 * Where the page's file chooser gets its picture: the photo album or the camera. Closed without a
 * choice, it answers the chooser with null.
 */
class MenuPopup(private val activity: MainActivity) : BasePopupWindow(activity) {
    /**
     * Bound in onViewCreated; show uses safe calls, so before that the album row's visibility is
     * not set.
     */
    private var binding: PopupMenuBinding? = null
    /**
     * False from show until an option is tapped; the cancel button leaves it false.
     */
    private var chosen = false

    init {
        setContentView(R.layout.popup_menu)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val binding = PopupMenuBinding.bind(contentView)
        this.binding = binding
        setPopupGravity(Gravity.BOTTOM)
        binding.photoAlbum.setOnClickListener {
            // Set before dismiss so onDismiss sees a choice was made and leaves mUploadMsg for the
            // result listener.
            chosen = true
            dismiss()
            PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageViewEngine)
                .forResult(PhotoAlbumResultListener(activity))
        }
        binding.takePicture.setOnClickListener {
            chosen = true
            dismiss()
            PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .forResult(TakePictureResultListener(activity))
        }
        binding.cancel.setOnClickListener { dismiss() }
    }

    /**
     * With isCapture the page asked for the camera, so only "take picture" is offered.
     */
    fun show(isCapture: Boolean) {
        // The same instance is shown for every chooser request, so the previous choice must not
        // carry over.
        chosen = false
        binding?.photoAlbum?.visibility = if (isCapture) View.GONE else View.VISIBLE
        showPopupWindow()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!chosen) {
            // A null answer is WebView's way to cancel the chooser. Resetting isFileChooserPending
            // lets onShowFileChooser accept the page's next request.
            activity.mUploadMsg?.onReceiveValue(null)
            activity.mUploadMsg = null
            activity.isFileChooserPending = false
        }
    }
}
