/*
 * Adds an HTTP Basic Authorization header, built from the stored username and password, to every
 * request that passes through the OkHttp chain.
 */
package com.tordavan.zont.widgets.data.api

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

internal class BasicAuthInterceptor(
    private val username: String,
    private val password: String,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val credentials = Credentials.basic(username, password)
        val request = chain.request()
            .newBuilder()
            .addHeader("Authorization", credentials)
            .build()
        return chain.proceed(request)
    }
}
