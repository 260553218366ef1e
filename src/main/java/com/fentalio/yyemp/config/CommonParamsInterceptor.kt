package com.fentalio.yyemp.config

import com.lzy.okgo.OkGo
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts OkGo's common headers, such as the Authorization header that App.setToken stores, on every
 * request sent with OkGo's client.
 */
class CommonParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        OkGo.getInstance().commonHeaders?.let { headers ->
            for (name in headers.names) {
                builder.header(name, headers.get(name))
            }
        }
        return chain.proceed(builder.build())
    }
}
