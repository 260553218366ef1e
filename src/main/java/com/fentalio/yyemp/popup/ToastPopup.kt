/*
 * Shows a centered text toast as a popup that closes itself when a countdown ends. showShort runs
 * for a time the caller gives and showLong for a fixed 6000 ms. Each call shows the popup, cancels
 * any running timer, sets the text and starts a fresh timer whose onFinish dismisses. onDismiss
 * cancels both timers, so closing early leaves no countdown to fire later.
 */
package com.fentalio.yyemp.popup

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import com.fentalio.yyemp.R
import com.fentalio.yyemp.databinding.PopupToastBinding
import razerdp.basepopup.BasePopupFlag
import razerdp.basepopup.BasePopupWindow

class ToastPopup(context: Context) : BasePopupWindow(context) {
    private var binding: PopupToastBinding? = null
    private var shortNum: Long = 2000
    private var countDownTimer: CountDownTimer? = null
    private var countLongDownTimer: CountDownTimer? = null
    init {
        setContentView(R.layout.popup_toast)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // binding stays null until the content view exists, which is why the show methods set the
        // text through safe calls.
        binding = PopupToastBinding.bind(contentView)
        setPopupGravity(Gravity.CENTER)
        setBackgroundColor(Color.TRANSPARENT)
        setTouchable(true)
        // Taps outside reach the screen below without closing the toast, and back press is off, so
        // closing is left to the timers or an explicit dismiss call.
        setOutSideDismiss(false)
        setOutSideTouchable(true)
        setBackPressEnable(false)
        setOverlayNavigationBar(true)
        setOverlayNavigationBarMode(BasePopupFlag.OVERLAY_MASK or BasePopupFlag.OVERLAY_CONTENT)
    }

    fun showShort(txt: String,time: Long){
        showPopupWindow()
        // Cancelling the earlier timers stops an old countdown from closing the popup while the
        // new text is showing.
        countDownTimer?.cancel()
        countLongDownTimer?.cancel()
        binding?.count?.text = txt
        // time is in milliseconds: 3000 dismisses about three seconds after the call, and the
        // one-second ticks do nothing.
        shortNum = time
        countDownTimer = object : CountDownTimer(shortNum, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                dismiss()
            }
        }
        countDownTimer?.start()
    }
    fun showLong(txt: String){
        showPopupWindow()
        countDownTimer?.cancel()
        countLongDownTimer?.cancel()
        binding?.count?.text = txt
        countLongDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                dismiss()
            }
        }
        countLongDownTimer?.start()
    }

    override fun onDismiss() {
        super.onDismiss()
        countDownTimer?.cancel()
        countLongDownTimer?.cancel()
    }
}
