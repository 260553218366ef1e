/*
 * Handles the permission result before a file chooser opens. On a full grant it shows the
 * activity's menu popup with the isCapture flag. Otherwise it answers the pending mUploadMsg with
 * null, clears it and isFileChooserPending, and shows an error toast.
 */
package com.fentalio.yyemp

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class AuthorizationPermissionCallback(
    private val activity: MainActivity,
    private val isCapture: Boolean
) : OnPermissionCallback {
    //授权命令成功发出回调
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        activity.premissionPopup?.dismiss()
        //授权不成功
        if (!allGranted) {
            App.mInstance.showShortToastPopup(activity.getString(R.string.authorization_error))
            //取消此次请求
            activity.mUploadMsg?.onReceiveValue(null)
            activity.mUploadMsg = null
            activity.isFileChooserPending = false
            return
        }

        //授权成功，调用主菜单
        activity.menuPopup.show(isCapture)
    }

    //授权命令发出回调
    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        activity.premissionPopup?.dismiss()
        activity.mUploadMsg?.onReceiveValue(null)
        activity.mUploadMsg = null
        activity.isFileChooserPending = false
        if (doNotAskAgain) {

            App.mInstance.showShortToastPopup(activity.getString(R.string.authorization_error))
            // When asking again is blocked, the permission settings page for these permissions is
            // opened.
            XXPermissions.startPermissionActivity(activity, permissions)
        }else {
            App.mInstance.showShortToastPopup(activity.getString(R.string.authorization_error))
        }
    }
}
