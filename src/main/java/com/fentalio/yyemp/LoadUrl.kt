/*
 * Shows the web view, loads a non-null URL into it, stores it as the activity's webView and flags
 * history clearing; a null URL is ignored.
 */
package com.fentalio.yyemp

import android.view.View

fun loadUrl(url: String?, jsInterface: MainActivity.JsInterface) {
    if (url!= null) {

        jsInterface.activity.binding.webViews.visibility = View.VISIBLE
        jsInterface.activity.binding.webViews.loadUrl(url)


        jsInterface.activity.webView = jsInterface.activity.binding.webViews
        jsInterface.activity.binding.circularLinearLayout.visibility = View.VISIBLE

        //加载URL后clearHistory
        jsInterface.activity.isClearHistory = true
    }
}
