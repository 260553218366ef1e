/*
 * Sets up app-wide services at startup and keeps this instance in mInstance so other code can
 * reach its popups and network helpers. onCreate must run first: it creates the popups,
 * initializes MMKV storage and the OkGo HTTP client, registers the WeChat API and starts crash
 * reporting. setToken rebuilds the HTTP client with an auth header, and the popup helpers replace
 * the shared popup fields.
 */
package com.fentalio.yyemp

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fentalio.yyemp.config.CommonParamsInterceptor
import com.fentalio.yyemp.popup.ToastPopup
import com.fentalio.yyemp.popup.WaitPopup
import com.lzy.okgo.OkGo
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.MemoryCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.utils.HttpUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class App : Application() {
    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var mInstance: App
        var api: IWXAPI? = null
    }

    lateinit var waitPopup: WaitPopup
    lateinit var toastPopup: ToastPopup

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        waitPopup = WaitPopup(this);
        toastPopup = ToastPopup(this);
        //初始化数据存储
        MMKV.initialize(this)
        OkGo.getInstance().init(this)
        // Passing null adds no common headers until setToken supplies them.
        initOkGo(null)


        initWechatSDK()

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

    }

    private fun initWechatSDK() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api?.registerApp("YOUR_WECHAT_APP_ID")
        // Registers the app again each time this refresh broadcast arrives.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                api?.registerApp("YOUR_WECHAT_APP_ID")
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), RECEIVER_EXPORTED)
    }

    private fun initOkGo(header: HttpHeaders?) {
        val builder = OkHttpClient.Builder()
        builder.cookieJar(CookieJarImpl(MemoryCookieStore()))
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE)
        loggingInterceptor.setColorLevel(Level.INFO)
        // 20 * 10L gives a 200-second limit, used for read, write and connect alike.
        builder.readTimeout((20 * 10L), TimeUnit.SECONDS)
        builder.writeTimeout((20 * 10L), TimeUnit.SECONDS)
        builder.connectTimeout((20 * 10L), TimeUnit.SECONDS)
        //公共参数
        builder.addInterceptor(CommonParamsInterceptor())
        // A retry count of 0 means OkGo does not retry failed requests.
        val init = OkGo.getInstance().init(this).setOkHttpClient(builder.build()).setRetryCount(0)

        header?.let { init.addCommonHeaders(it) }
    }

    /**
     * 这里设置token。
     */
    fun setToken(token: String) {
        val headers = HttpHeaders()
        // For token "abc" the header value is "bearer abc".
        headers.put("Authorization", "bearer $token")
        initOkGo(headers)
    }

    /**
     * 网络请求失败的时候，显示报错信息
     */
    fun networkRequestError(txt: String?) {
        // Popup work is posted to the UI thread, and the wait popup closes even when txt is null.
        HttpUtils.runOnUiThread {
            waitPopup.dismiss()
            if (txt != null) {
                toastPopup = ToastPopup(this)
                toastPopup.showShort(txt, 2000L);
            }
        }
    }

    /**
     * 显示短消息
     */
    fun showShortToastPopup(txt: String?, time: Long = 2000L) {
        HttpUtils.runOnUiThread {
            // The current toast is closed first, so a null txt only dismisses it.
            toastPopup.dismiss()
            if (txt != null) {
                toastPopup = ToastPopup(this)
                toastPopup.showShort(txt, time);
            }
        }
    }

    /**
     * 显示等待页面
     */
    fun showWaitPopup() {
        // Unlike the helpers above, this does not post to the UI thread.
        waitPopup.dismiss()
        waitPopup = WaitPopup(this)
        waitPopup.showPopupWindow()
    }

}
