package com.fentalio.yyemp.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.fentalio.yyemp.R
import com.fentalio.yyemp.databinding.PopupPermissionBinding
import razerdp.basepopup.BasePopupWindow

/**
 * Tells at the top of the screen why a permission is asked for, while the system asks for it.
 */
class PermissionPopup(context: Context) : BasePopupWindow(context) {
    private var binding: PopupPermissionBinding? = null

    init {
        setContentView(R.layout.popup_permission)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = PopupPermissionBinding.bind(contentView)
        setPopupGravity(Gravity.TOP)
        setBackgroundColor(Color.TRANSPARENT)
        setOutSideTouchable(true)
    }

    fun show(title: String) {
        binding?.title?.text = title
        showPopupWindow()
    }
}
