package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions' OnPermissionCallback (not served): the outcome of a request. */
public interface OnPermissionCallback {
    /** The permissions that were granted; allGranted when none of the request was refused. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The permissions that were refused; doNotAskAgain when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
