/*
 * Shows a permission explanation popup chosen by type, then requests fine and coarse location,
 * passing the outcome to LocationPermissionCallback.
 */
package com.fentalio.yyemp

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

fun locationAuthorization(type: Int,jsInterface: MainActivity.JsInterface) {

    //按类型显示权限说明弹窗
    when (type) {
        // Only types 0 and 1 show a popup; any other type requests without one.
        0 -> jsInterface.activity.premissionPopup?.show(jsInterface.activity.getString(R.string.premission_title1))
        1 -> jsInterface.activity.premissionPopup?.show(jsInterface.activity.getString(R.string.premission_title5))
    }

    //进行权限请求
    XXPermissions.with(jsInterface.activity)
        .permission(Permission.ACCESS_FINE_LOCATION)
        .permission(Permission.ACCESS_COARSE_LOCATION)
        .request(LocationPermissionCallback(jsInterface))
}
