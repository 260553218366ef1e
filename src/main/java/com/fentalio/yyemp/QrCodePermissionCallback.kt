/*
 * Handles the permission result before QR scanning. On a full grant it starts QRCodeScanActivity
 * for a result. Otherwise it shows an error toast and, when asking again is blocked, opens the
 * permission settings page.
 */
package com.fentalio.yyemp

import android.content.Intent

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class QrCodePermissionCallback(private val jsInterface: MainActivity.JsInterface) : OnPermissionCallback {
    //授权命令成功发出回调
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        jsInterface.activity.premissionPopup?.dismiss()
        //授权不成功
        if (!allGranted) {
            App.mInstance.showShortToastPopup(jsInterface.activity.getString(R.string.authorization_error))
            return
        }

        //跳转二维码
        val options: ActivityOptionsCompat =
            ActivityOptionsCompat.makeCustomAnimation(jsInterface.activity, R.anim.`in`, R.anim.out)
        val intent = Intent(jsInterface.activity, QRCodeScanActivity::class.java)
        // Request code 1 identifies this scan when the activity receives its result, so it must
        // match the activity's result handling.
        ActivityCompat.startActivityForResult(jsInterface.activity, intent, 1, options.toBundle())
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
    }
}
