/*
 * Receives the location permission outcome. It always dismisses the explanation popup, and starts
 * location through startTxLocation only when every requested permission is granted; otherwise it
 * shows an error toast.
 */
package com.fentalio.yyemp

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class LocationPermissionCallback(private val jsInterface: MainActivity.JsInterface) : OnPermissionCallback {
    //授权命令成功发出回调
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        jsInterface.activity.premissionPopup?.dismiss()
        //授权不成功
        if (!allGranted) {
            App.mInstance.showShortToastPopup(jsInterface.activity.getString(R.string.authorization_error))
            // A partial grant, for example coarse without fine, stops here without starting
            // location.
            return
        }

        //授权成功
        jsInterface.startTxLocation()
    }

    //授权命令发出回调
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        jsInterface.activity.premissionPopup?.dismiss()
        if (doNotAskAgain) {
            App.mInstance.showShortToastPopup(jsInterface.activity.getString(R.string.authorization_error))
            // Opens the permission settings page so the user can grant it there.
            XXPermissions.startPermissionActivity(jsInterface.activity,permissions)
        }else {
            App.mInstance.showShortToastPopup(jsInterface.activity.getString(R.string.authorization_error))
        }
    }
}
