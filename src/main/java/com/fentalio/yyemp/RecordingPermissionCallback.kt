/*
 * Reports a recording permission outcome to the page by calling the JavaScript function
 * recordingSuccess with "success" or "failure". Every path first dismisses the explanation popup,
 * and every failure also shows an error toast.
 */
package com.fentalio.yyemp

import android.util.Log

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class RecordingPermissionCallback(private val jsInterface: MainActivity.JsInterface) : OnPermissionCallback {
    //授权命令成功发出回调
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        jsInterface.activity.premissionPopup?.dismiss()
        //授权不成功
        if (!allGranted) {
            App.mInstance.showShortToastPopup(jsInterface.activity.getString(R.string.authorization_error))
            Log.d(jsInterface.TAG, "recordingSuccess(\"failure\")")
            // webView is nullable, so nothing reaches the page when it is unset; the script's
            // return value is only logged.
            jsInterface.webView?.evaluateJavascript("recordingSuccess(\"failure\")") { value -> Log.d(jsInterface.TAG, value) }
            return
        }

        //授权成功
        Log.d(jsInterface.TAG, "recordingSuccess(\"success\")")
        jsInterface.webView?.evaluateJavascript("recordingSuccess(\"success\")") { value -> Log.d(jsInterface.TAG, value) }
    }

    //授权命令发出回调
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {

        jsInterface.activity.premissionPopup?.dismiss()
        if (doNotAskAgain) {
            App.mInstance.showShortToastPopup(jsInterface.activity.getString(R.string.authorization_error))
            XXPermissions.startPermissionActivity(jsInterface.activity,permissions)
        }else {
            App.mInstance.showShortToastPopup(jsInterface.activity.getString(R.string.authorization_error))
        }

        //授权失败，通知js
        Log.d(jsInterface.TAG, "recordingSuccess(\"failure\")")
        // Failure is reported after the toast and any settings redirect, so the page hears
        // "failure" whether or not the user may be asked again.
        jsInterface.webView?.evaluateJavascript("recordingSuccess(\"failure\")") { value -> Log.d(jsInterface.TAG, value) }
    }
}
