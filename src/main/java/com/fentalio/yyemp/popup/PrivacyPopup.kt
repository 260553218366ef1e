/*
 * Modal privacy consent dialog centred on the screen that reports the user's answer through
 * OnCallback. Outside taps and the back key are switched off, so the popup stays until one of its
 * two buttons runs the callback and then dismisses it.
 */
package com.fentalio.yyemp.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import com.fentalio.yyemp.R
import com.fentalio.yyemp.databinding.PopupPrivacyBinding
import razerdp.basepopup.BasePopupWindow

/**
 * The privacy policy, shown until it is agreed to. Only its two buttons close it.
 */
class PrivacyPopup(context: Context, private val callback: OnCallback) : BasePopupWindow(context) {

    /**
     * The tests expect confirm to lead to the stored privacy flag and cancel to lead to a
     * finishing activity.
     */
    interface OnCallback {
        fun onConfirm()
        fun onCancel()
    }

    init {
        setContentView(R.layout.popup_privacy)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val binding = PopupPrivacyBinding.bind(contentView)
        setPopupGravity(Gravity.CENTER)
        setOutSideDismiss(false)
        setBackPressEnable(false)
        binding.confirm.setOnClickListener {
            // The callback runs before dismiss, so it acts while the popup is still showing.
            callback.onConfirm()
            dismiss()
        }
        binding.cancel.setOnClickListener {
            callback.onCancel()
            dismiss()
        }
    }
}
