/*
 * Hosts the web app in two WebViews that share one JavaScript bridge and the same pair of clients,
 * and routes native answers back to whichever view is active. onCreate sets up both views, loads
 * the home URL into the main one and shows the privacy popup until MMKV holds the privacy flag.
 * The field webView decides where bridge callbacks are evaluated. The overlay's back control and
 * the bridge move webView between the two views. A page's file chooser request parks its callback
 * in mUploadMsg and sets isFileChooserPending until MenuPopup or the result listeners answer it.
 * isClearHistory asks the next finished page load to wipe its view's back history.
 */
package com.fentalio.yyemp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.fentalio.yyemp.databinding.ActivityMainBinding
import com.fentalio.yyemp.popup.MenuPopup
import com.fentalio.yyemp.popup.PermissionPopup
import com.fentalio.yyemp.popup.PrivacyPopup
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.mmkv.MMKV

/**
 * Shows the web app in webView and gives its page native services through the bridge "android".
 * Pages opened by the bridge's loadUrl show in webViews over it.
 */
class MainActivity : AppCompatActivity() {
    val TAG = "MainActivity"
    lateinit var binding: ActivityMainBinding

    // The view that the bridge answers: binding.webView, or binding.webViews while it shows.
    var webView: WebView? = null
    /**
     * Top-of-screen explanation shown while a system permission dialog is open; the chooser path
     * here and the bridge's explainAndRequest both show it just before requesting.
     */
    var premissionPopup: PermissionPopup? = null
    lateinit var menuPopup: MenuPopup
    /**
     * The page's file chooser callback, kept until it is answered; MenuPopup answers it with null
     * and clears it when closed without a choice.
     */
    var mUploadMsg: ValueCallback<Array<Uri>>? = null
    /**
     * True from onShowFileChooser until the chooser is answered, so a second request meanwhile is
     * refused.
     */
    var isFileChooserPending = false
    /**
     * One flag for both views: the first onPageFinished after it is set, in either view, clears
     * that view's history and resets it.
     */
    var isClearHistory = false
    private lateinit var jsInterface: JsInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        webView = binding.webView
        premissionPopup = PermissionPopup(this)
        menuPopup = MenuPopup(this)
        jsInterface = JsInterface(this)

        // Both views get identical setup and the same JsInterface instance, so the page in
        // whichever view webView points at can call the bridge and receive its callbacks.
        for (view in listOf(binding.webView, binding.webViews)) {
            view.settings.javaScriptEnabled = true
            view.addJavascriptInterface(jsInterface, "android")
            view.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    // Clearing here, after the new page has finished loading, leaves it as the
                    // view's only entry, so going back cannot return to the earlier page.
                    if (isClearHistory) {
                        view.clearHistory()
                        isClearHistory = false
                    }
                }
            }
            view.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    // Returning false tells WebView this request is not handled, so the page gets
                    // nothing while an earlier chooser is still waiting.
                    if (isFileChooserPending) return false
                    mUploadMsg = filePathCallback
                    isFileChooserPending = true
                    premissionPopup?.show(getString(R.string.premission_title4))
                    XXPermissions.with(this@MainActivity)
                        .permission(Permission.CAMERA)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .request(AuthorizationPermissionCallback(this@MainActivity, fileChooserParams.isCaptureEnabled))
                    // Returning true takes on the duty, under WebView's contract, to call
                    // filePathCallback once later; mUploadMsg keeps it for that.
                    return true
                }
            }
        }

        // The overlay is only hidden, not unloaded; pointing webView back makes later bridge
        // callbacks reach the main page again.
        binding.circularLinearLayout.setOnClickListener {
            binding.webViews.visibility = View.GONE
            binding.circularLinearLayout.visibility = View.GONE
            webView = binding.webView
        }

        binding.webView.loadUrl(getString(R.string.home_url))

        val kv = MMKV.defaultMMKV()
        // decodeBool gives false for a missing key, so a first start shows the popup until consent
        // is stored.
        if (!kv.decodeBool("privacy")) {
            PrivacyPopup(this, PrivacyCallback(kv, this)).showPopupWindow()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the QR scanner that QrCodePermissionCallback opens.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Gson turns the text into a quoted JSON string, e.g. hello-42 becomes "hello-42", so
            // the page gets scanResult(1,"hello-42") with any quotes escaped.
            val text = data?.getStringExtra(QRCodeScanActivity.SCAN_RESULT) ?: return
            jsInterface.jsCallBack(1, Gson().toJson(text), "scanResult")
        }
    }

    /**
     * The bridge that the page calls as window.android; each call does its work on the UI thread.
     */
    class JsInterface(val activity: MainActivity) {
        val TAG = "JsInterface"
        /**
         * Read on every use, so callbacks follow the view switches made by the overlay's back
         * control.
         */
        val webView: WebView? get() = activity.webView
        val locationMap: MutableMap<String, String> = mutableMapOf()

        /**
         * Asks once for a fresh location with a null request; the answer is delivered on the main
         * looper to TxLocationListener, which gets this bridge.
         */
        fun startTxLocation() {
            TencentLocationManager.getInstance(activity)
                .requestSingleFreshLocation(null, TxLocationListener(this), Looper.getMainLooper())
        }

        fun jsWifiCallBack(code: Int) {
            evaluate("wifiCallBack($code)")
        }

        /**
         * Calls the page's method(code, data); data is JSON text.
         */
        fun jsCallBack(code: Int, data: String, method: String) {
            // data is pasted in unquoted, so it must already be a JavaScript value: code 1, data
            // {"lat":"31.23"} and method loadLocInfo give loadLocInfo(1,{"lat":"31.23"}).
            evaluate("$method($code,$data)")
        }

        private fun evaluate(script: String) {
            // evaluateJavascript has to run on the UI thread, and callers may be on the bridge's
            // background thread; the script is logged first under TAG.
            activity.runOnUiThread {
                Log.d(TAG, script)
                // A null webView means nothing is evaluated; the page's return value is only
                // logged.
                webView?.evaluateJavascript(script) { value -> Log.d(TAG, value) }
            }
        }

        @JavascriptInterface
        fun loadUrl(url: String?) {
            activity.runOnUiThread { loadUrl(url, this) }
        }

        @JavascriptInterface
        fun locationAuthorization(type: Int) {
            activity.runOnUiThread { locationAuthorization(type, this) }
        }

        @JavascriptInterface
        fun scanQrCode() {
            explainAndRequest(R.string.premission_title2, Permission.CAMERA, QrCodePermissionCallback(this))
        }

        @JavascriptInterface
        fun recordingAuthorization() {
            explainAndRequest(R.string.premission_title3, Permission.RECORD_AUDIO, RecordingPermissionCallback(this))
        }

        /**
         * The explanation popup is shown first so it is on screen while the system dialog asks;
         * both steps run on the UI thread.
         */
        private fun explainAndRequest(title: Int, permission: String, callback: OnPermissionCallback) {
            activity.runOnUiThread {
                activity.premissionPopup?.show(activity.getString(title))
                XXPermissions.with(activity).permission(permission).request(callback)
            }
        }
    }
}
