/*
 * Stamps each outgoing request with fixed client and brand headers, and adds each token header
 * only when its value is non-null.
 */
package com.tordavan.zont.widgets.data.api

import okhttp3.Interceptor
import okhttp3.Response

internal class TokenInterceptor(
    val authToken: String?,
    val pushToken: String?,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("X-ZONT-Client", "app-widget")
            .header("X-ZONT-Brand", "zont")
        // header() replaces rather than appends, so each of these names is sent at most once.
        authToken?.let { builder.header("X-ZONT-Token", it) }
        pushToken?.let { builder.header("X-ZONT-WIDGET-PUSH-ID", it) }
        return chain.proceed(builder.build())
    }
}
