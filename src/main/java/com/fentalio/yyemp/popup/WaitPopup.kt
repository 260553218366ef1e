/*
 * Shows a centered wait popup on a transparent background that the user cannot close. The back key
 * and every touch callback return true, so the popup stays up until code calls dismiss.
 */
package com.fentalio.yyemp.popup

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import com.fentalio.yyemp.R
import com.fentalio.yyemp.databinding.PopupWaitBinding
import razerdp.basepopup.BasePopupFlag
import razerdp.basepopup.BasePopupWindow

class WaitPopup(context: Context) : BasePopupWindow(context) {
    private var binding: PopupWaitBinding? = null
    private var countDownTimer: CountDownTimer? = null

    init {
        setContentView(R.layout.popup_wait)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = PopupWaitBinding.bind(contentView)
        setPopupGravity(Gravity.CENTER)
        setBackgroundColor(Color.TRANSPARENT)
        setOverlayNavigationBar(true)
        setOverlayNavigationBarMode(BasePopupFlag.OVERLAY_MASK or BasePopupFlag.OVERLAY_CONTENT)
    }

    override fun onShowing() {
        super.onShowing()
    }

    override fun onShowError(e: Exception?) {
        super.onShowError(e)
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Returning true marks the back key as handled here, so the popup is not closed by it.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Touches outside the popup, including on the background, are reported as handled without
     * closing it.
     */
    override fun onOutSideTouch(event: MotionEvent?, touchInBackground: Boolean, isPressed: Boolean): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

}
