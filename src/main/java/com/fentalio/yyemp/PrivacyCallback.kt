/*
 * Stores privacy consent as true under the MMKV key "privacy" on confirm; on cancel it finishes
 * the activity.
 */
package com.fentalio.yyemp

import com.fentalio.yyemp.popup.PrivacyPopup
import com.tencent.mmkv.MMKV

class PrivacyCallback(private val kv: MMKV,private val activity: MainActivity) : PrivacyPopup.OnCallback {
    override fun onConfirm() {

        kv.encode("privacy", true)
    }

    override fun onCancel() {
        activity.finish()
    }
}
