/*
 * Wraps three HTTP operations on authorization tokens behind blocking OkHttp calls: listing them
 * (GET /authtokens), issuing one (POST /authtokens with an optional AuthTokenRequest as JSON) and
 * revoking one by id (DELETE /authtokens/{token_id}). Each operation has three layers that call
 * down in order. A ...RequestConfig method fixes the method, path, headers and body. A
 * ...WithHttpInfo method turns that config into an OkHttp Request, executes it and wraps the
 * status, headers and decoded body in an ApiResponse subtype. A plain method returns the Success
 * data or throws. The only state shared between calls is the base URL and Call.Factory handed to
 * ApiClient.
 */
package org.openapitools.client.apis

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.ApiResponse
import org.openapitools.client.infrastructure.ClientError
import org.openapitools.client.infrastructure.ClientException
import org.openapitools.client.infrastructure.EMPTY_REQUEST
import org.openapitools.client.infrastructure.Informational
import org.openapitools.client.infrastructure.PartConfig
import org.openapitools.client.infrastructure.Redirection
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import org.openapitools.client.infrastructure.ResponseType
import org.openapitools.client.infrastructure.Serializer
import org.openapitools.client.infrastructure.ServerError
import org.openapitools.client.infrastructure.ServerException
import org.openapitools.client.infrastructure.Success
import org.openapitools.client.infrastructure.isClientError
import org.openapitools.client.infrastructure.isInformational
import org.openapitools.client.models.AuthTokenDeleteResponse
import org.openapitools.client.models.AuthTokenListResponse
import org.openapitools.client.models.AuthTokenRequest
import org.openapitools.client.models.AuthTokenResponse

/**
 * Every operation method uses the base URL and Call.Factory passed here through the ApiClient
 * superclass. When no basePath is given, the lazily read companion default is used, so the system
 * property it reads must be set before the first AuthApi is built with that default. Because
 * client is only a Call.Factory, any OkHttpClient, or any wrapper that creates Calls, can be
 * supplied for timeouts, interceptors or tests.
 */
class AuthApi(
    basePath: kotlin.String = defaultBasePath,
    client: Call.Factory = ApiClient.defaultClient,
) : ApiClient(basePath, client) {

    /**
     * Получить список токенов авторизации
     * @return AuthTokenListResponse
     * @throws IllegalStateException If the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     * @throws UnsupportedOperationException If the API returns an informational or redirection response
     * @throws ClientException If the API returns a client error response
     * @throws ServerException If the API returns a server error response
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun authtokensGet(): AuthTokenListResponse {

        // All HTTP work happens in authtokensGetWithHttpInfo. This method only reads the response
        // category it returns and never touches the network or the headers itself.
        val localVarResponse =
            authtokensGetWithHttpInfo()

        // Each of the five ResponseType values has a branch and all but Success throw, so the
        // caller gets either the decoded model or an exception, never a partial result.
        when (localVarResponse.responseType) {
            // The cast to a non-null type throws if the wrapped data is null. That happens when a
            // JSON response body is empty, or when an octet-stream or text/plain body does not
            // match the model type. Callers that must accept such replies should use the
            // WithHttpInfo variant instead.
            ResponseType.Success -> return (localVarResponse as Success<*>).data as AuthTokenListResponse
            // Informational and Redirection carry no body, so there is nothing to return. Both are
            // rejected with UnsupportedOperationException rather than returning null.
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                val localVarError = localVarResponse as ClientError<*>
                // The message joins the status code and the HTTP reason phrase, for example
                // "Client error : 404 Not Found". The reason phrase is empty over HTTP/2, giving
                // "Client error : 404 ". The full ClientError, including its body text, travels
                // with the exception as its response.
                throw ClientException(
                    "Client error : ${localVarError.statusCode} ${localVarError.message.orEmpty()}",
                    localVarError.statusCode,
                    localVarResponse
                )
            }
            ResponseType.ServerError -> {
                val localVarError = localVarResponse as ServerError<*>
                // Unlike the client error message, this one also embeds the body text read from
                // the response. If the response had no body, the template prints the word null in
                // its place.
                throw ServerException(
                    "Server error : ${localVarError.statusCode} ${localVarError.message.orEmpty()} ${localVarError.body}",
                    localVarError.statusCode,
                    localVarResponse
                )
            }
        }
    }

    /**
     * Получить список токенов авторизации
     * @return ApiResponse<AuthTokenListResponse?>
     * @throws IllegalStateException If the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class, IOException::class)
    fun authtokensGetWithHttpInfo(): ApiResponse<AuthTokenListResponse?> {

        // toHttpUrlOrNull yields null for anything that is not a well-formed http or https URL,
        // such as a base path without a scheme. That null becomes an IllegalStateException before
        // any request is built or sent.
        val urlBuilder = baseUrl.toHttpUrlOrNull()?.newBuilder() ?: throw IllegalStateException("baseUrl is invalid.")

        // The config is built fresh on every call, so the header map that the following steps
        // change belongs to this one request and does not leak into later calls.
        val localVariableConfig = authtokensGetRequestConfig()

        // updateAuthParams runs before the URL and headers are read from the config. Anything it
        // puts into the config's query or header maps is therefore included in the request built
        // below.
        updateAuthParams(localVariableConfig)

        // The leading slash is trimmed because addEncodedPathSegments appends segments after the
        // base URL's own path. "/authtokens" becomes the single segment "authtokens". Percent
        // escapes already in the path are kept rather than encoded a second time.
        urlBuilder.addEncodedPathSegments(localVariableConfig.path.trimStart('/'))

        // Each query key may hold several values, and each value becomes its own name=value pair.
        // For example {"a": ["1","2"]} yields "?a=1&a=2", while a key with an empty list adds
        // nothing. addQueryParameter percent-encodes both the name and the value.
        localVariableConfig.query.forEach { query ->
            query.value.forEach { queryValue ->
                urlBuilder.addQueryParameter(query.key, queryValue)
            }
        }

        // HttpUrl is immutable, so it is built only after the path and every query pair have been
        // added to the builder.
        val url: HttpUrl = urlBuilder.build()

        // Content-Type defaults to JSON only when a body exists. This GET config has a null body,
        // so no Content-Type is added, and contentType below stays null unless updateAuthParams
        // supplied one.
        if (localVariableConfig.body != null) {
            if (localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
                localVariableConfig.headers["Content-Type"] = "application/json"
            }
        }

        // The config already sets Accept, so this default only matters if the entry was removed or
        // emptied, for example by updateAuthParams.
        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableConfig.headers["Accept"] = "application/json"
        }

        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // Parameters are cut off and the type is lowercased with a fixed locale so the comparisons
        // below are exact. "Application/JSON; charset=utf-8" becomes "application/json", and a
        // missing header gives null.
        val contentType = localVariableConfig.headers["Content-Type"]?.substringBefore(";")?.lowercase(Locale.US)

        val body: Any? = localVariableConfig.body

        // The conditions are tested top to bottom and the first true one wins. For DELETE, PATCH,
        // PUT and POST, a ByteArray or File body is sent raw even if Content-Type says JSON. For
        // each of those four methods, a last branch with only the method test throws when no
        // earlier body case matched. GET, HEAD and OPTIONS never attach a body. This GET operation
        // reaches the GET branch directly.
        val request: Request.Builder = when {
            // The media type is the declared Content-Type or, when none is declared, one guessed
            // from the bytes. toMediaTypeOrNull returns null for an unparsable string, and the
            // body is then sent with no media type.
            localVariableConfig.method == RequestMethod.DELETE && body is ByteArray -> Request.Builder().url(url)
                .delete(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            // asRequestBody streams the file from disk when the request is written rather than
            // loading it into memory. The file must therefore still exist and be readable when the
            // call runs.
            localVariableConfig.method == RequestMethod.DELETE && body is File -> Request.Builder().url(url)
                .delete(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            // This branch is reached only when the body is neither a ByteArray nor a File and the
            // declared type is exactly multipart/form-data, after parameters were stripped.
            localVariableConfig.method == RequestMethod.DELETE && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                // The body must be a Map from part name to PartConfig, or the cast fails with
                // ClassCastException. A null body fails the same way, because the target type is
                // non-null.
                val parts = body as Map<String, PartConfig<*>>
                // Each map entry becomes one part named by its key, with that PartConfig's
                // headers. A List value is expanded into one part per element under the same name,
                // so {"files": [a, b]} sends two parts both named files.
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).delete(builder.build())
            }
            // Each entry becomes a single form field whose value is produced by parameterToString.
            // List values are not expanded here, unlike the multipart branch. FormBody sets the
            // application/x-www-form-urlencoded media type itself.
            localVariableConfig.method == RequestMethod.DELETE && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).delete(form.build())
            }
            // This matches when no Content-Type is declared, or when it starts with "application/"
            // and ends with "json". "application/json" and "application/problem+json" match.
            // "application/jsonp" does not, and falls through to the final DELETE branch, which
            // throws.
            localVariableConfig.method == RequestMethod.DELETE && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                // A non-null body is serialized with the shared kotlinx Json instance using the
                // declared type, or application/json when none is declared. A null body sends
                // EMPTY_REQUEST, so the request still carries a body object.
                val encodedRequestBody = if (body != null) {
                Serializer.kotlinxSerializationJson.encodeToString<Unit?>(body as Unit?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .delete(encodedRequestBody)
            }
            // XML is refused before any network traffic. The exception escapes from the
            // WithHttpInfo method, not from the response mapping.
            localVariableConfig.method == RequestMethod.DELETE && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            // Plain text is accepted only when the body is already a String. The media type is the
            // literal text/plain, so a charset given in the Content-Type header is not carried
            // into the body's media type.
            localVariableConfig.method == RequestMethod.DELETE && contentType == "text/plain" && body is String -> Request.Builder().url(url).delete(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.DELETE -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            // Request.Builder defaults to GET, so no method call is needed. Any body in the config
            // is ignored here. The authtokensGet config always ends up in this branch.
            localVariableConfig.method == RequestMethod.GET -> Request.Builder().url(url)
            // HEAD sends no body, and the response arrives without content. A Success built from
            // it therefore ends in the null-body or empty-JSON path.
            localVariableConfig.method == RequestMethod.HEAD -> Request.Builder().url(url).head()
            localVariableConfig.method == RequestMethod.PATCH && body is ByteArray -> Request.Builder().url(url)
                .patch(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PATCH && body is File -> Request.Builder().url(url)
                .patch(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PATCH && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).patch(builder.build())
            }
            localVariableConfig.method == RequestMethod.PATCH && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).patch(form.build())
            }
            localVariableConfig.method == RequestMethod.PATCH && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                Serializer.kotlinxSerializationJson.encodeToString<Unit?>(body as Unit?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .patch(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.PATCH && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.PATCH && contentType == "text/plain" && body is String -> Request.Builder().url(url).patch(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PATCH -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            localVariableConfig.method == RequestMethod.PUT && body is ByteArray -> Request.Builder().url(url)
                .put(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PUT && body is File -> Request.Builder().url(url)
                .put(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PUT && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).put(builder.build())
            }
            localVariableConfig.method == RequestMethod.PUT && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).put(form.build())
            }
            localVariableConfig.method == RequestMethod.PUT && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                Serializer.kotlinxSerializationJson.encodeToString<Unit?>(body as Unit?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .put(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.PUT && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.PUT && contentType == "text/plain" && body is String -> Request.Builder().url(url).put(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PUT -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            localVariableConfig.method == RequestMethod.POST && body is ByteArray -> Request.Builder().url(url)
                .post(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.POST && body is File -> Request.Builder().url(url)
                .post(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.POST && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).post(builder.build())
            }
            localVariableConfig.method == RequestMethod.POST && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).post(form.build())
            }
            localVariableConfig.method == RequestMethod.POST && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                Serializer.kotlinxSerializationJson.encodeToString<Unit?>(body as Unit?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .post(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.POST && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.POST && contentType == "text/plain" && body is String -> Request.Builder().url(url).post(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.POST -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            // OPTIONS is set through method() with a null body. Any method value not tested above
            // falls to the final else and is sent as a plain GET.
            localVariableConfig.method == RequestMethod.OPTIONS -> Request.Builder().url(url).method("OPTIONS", null)
            else -> Request.Builder().url(url)
        }

        // At this point the map holds the config's headers plus any defaults added above. It is
        // the only source of request headers, since the when block sets just the URL, method and
        // body.
        val headers = localVariableConfig.headers

        val headersBuilder = Headers.Builder()
        // Headers.Builder.add rejects empty names and characters that HTTP headers cannot carry,
        // throwing IllegalArgumentException before anything is sent. Map keys are compared
        // case-sensitively, so "Accept" and "accept" would both be sent.
        headers.forEach { header -> headersBuilder.add(header.key, header.value) }
        // headers() replaces every header on the builder, so it must run after the when block. A
        // header set inside a branch would be lost if this step came first.
        request.headers(headersBuilder.build())

        val realRequest = request.build()

        // execute() blocks the calling thread until the response headers arrive. It throws
        // IOException on connection failure, timeout or cancellation. The returned Response holds
        // an open body until it is closed by use below.
        val response = client.newCall(realRequest).execute()

        // This is normalized the same way as the request type: "application/json; charset=utf-8"
        // becomes "application/json". A missing header stays null, and the Success branch treats
        // null as JSON.
        val responseContentType = response.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

        // The order of the checks matters. OkHttp's isRedirect covers 300, 301, 302, 303, 307 and
        // 308, and isSuccessful covers 200 to 299. A status that none of the four checks accepts
        // is reported as ServerError.
        val responseType = when {
            response.isRedirect -> ResponseType.Redirection
            response.isInformational -> ResponseType.Informational
            response.isSuccessful -> ResponseType.Success
            response.isClientError -> ResponseType.ClientError
            else -> ResponseType.ServerError
        }

        // use closes the response once the ApiResponse is built, and also when decoding throws.
        // Each branch reads the one-shot body at most once, because string() and bytes() consume
        // it.
        return response.use {
            when (responseType) {
                // No body is read for informational responses. toMultimap returns header names
                // lowercased, with repeated headers collected into one list per name.
                ResponseType.Informational -> Informational<AuthTokenListResponse?>(
                    response.message,
                    response.code,
                    response.headers.toMultimap()
                )
                ResponseType.Success -> Success<AuthTokenListResponse?>(
                    (
                        when {
                            // A missing body or a Unit result type yields a Success whose data is
                            // null. The plain authtokensGet wrapper then fails on its non-null
                            // cast.
                            response.body == null || AuthTokenListResponse::class.java == Unit::class.java -> null
                            // This branch runs only when the result type is File. It streams the
                            // body into a new temporary file instead of decoding it.
                            AuthTokenListResponse::class.java == File::class.java -> {
                                val contentDisposition = response.header("Content-Disposition")
                                // The pattern takes the value after "filename=", with or without
                                // quotes, stopping at a quote or whitespace. For example,
                                // attachment; filename="tokens.json" yields tokens.json, and an
                                // unquoted filename=tokens.json; yields tokens.json;.
                                val matcher = contentDisposition?.let { Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?").matcher(it) }
                                // Semicolons are removed because the unquoted form captures the
                                // parameter separator. "tokens.json;" becomes "tokens.json". A
                                // header with no filename leaves fileName null.
                                var fileName = if (matcher != null && matcher.find()) matcher.group(1)?.replace("", "")?.replace(";", "") else null
                                var prefix = "download"
                                val suffix: String?
                                if (fileName == null) {
                                    // Without a file name, the temp file gets the prefix
                                    // "download" and an empty suffix, so its name has no
                                    // extension.
                                    suffix = ""
                                } else {
                                    // The split uses the last dot, so "a.b.csv" keeps "a.b" as the
                                    // name and ".csv" as the suffix. ".env" leaves an empty name,
                                    // which then keeps the default prefix.
                                    val dotIndex = fileName.lastIndexOf(".")
                                    if (dotIndex == -1) {
                                        // A null suffix makes Files.createTempFile use ".tmp". A
                                        // name such as "README" therefore produces a temp file
                                        // ending in .tmp.
                                        suffix = null
                                    } else {
                                        suffix = fileName.substring(dotIndex)
                                        fileName = fileName.substring(0, dotIndex)
                                    }
                                    // names shorter than three characters keep the default prefix
                                    if (fileName.length >= 3) {
                                        // createTempFile places random characters between the
                                        // prefix and the suffix. A header naming report.csv gives
                                        // a file like report<random>.csv, never exactly
                                        // report.csv.
                                        prefix = fileName
                                    }
                                }
                                // The file is created in the platform temp directory.
                                // createTempFile throws IllegalArgumentException when the prefix
                                // or suffix cannot form a plain file name, for example a captured
                                // name containing a path separator.
                                val tempFile = Files.createTempFile(prefix, suffix).toFile()
                                // The file is deleted only when the JVM exits normally. Until then
                                // it remains on disk, so callers that need it afterwards must move
                                // or copy it.
                                tempFile.deleteOnExit()
                                // The non-null assertion holds because a null body was handled in
                                // the first branch. Both streams are closed even if copying fails
                                // partway.
                                response.body!!.byteStream().use { input ->
                                    FileOutputStream(tempFile).use { output -> input.copyTo(output) }
                                }
                                tempFile as AuthTokenListResponse
                            }
                            else -> when {
                                (responseContentType == null || ((responseContentType.startsWith("application/") && responseContentType.endsWith("json")))) -> {
                                    // string() reads the whole body into memory, decoding it with
                                    // the charset from the response media type, or UTF-8 when none
                                    // is given.
                                    val bodyContent = response.body!!.string()
                                    // An empty body gives null data instead of a parse error.
                                    // Malformed JSON, or JSON that does not fit the model, throws
                                    // a kotlinx SerializationException out of this method after
                                    // the response is closed.
                                    if (bodyContent.isEmpty()) null else Serializer.kotlinxSerializationJson.decodeFromString<AuthTokenListResponse?>(bodyContent)
                                }
                                // as? yields null unless the result type is ByteArray. An
                                // octet-stream reply for this model type therefore produces a
                                // Success with null data.
                                responseContentType == "application/octet-stream" -> response.body!!.bytes() as? AuthTokenListResponse
                                // Likewise, this gives null unless the result type is String, so a
                                // text/plain reply is read and then dropped.
                                responseContentType == "text/plain" -> response.body!!.string() as? AuthTokenListResponse
                                else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
                            }
                        }
                        ),
                    response.code,
                    response.headers.toMultimap()
                )
                // The body is discarded, but the status code and headers, including Location, are
                // kept for a caller that wants to follow the redirect itself.
                ResponseType.Redirection -> Redirection<AuthTokenListResponse?>(
                    response.code,
                    response.headers.toMultimap()
                )
                // The error body is read fully as text so it outlives the closed response. It is
                // null only when OkHttp reports no body.
                ResponseType.ClientError -> ClientError<AuthTokenListResponse?>(
                    response.message,
                    response.body?.string(),
                    response.code,
                    response.headers.toMultimap()
                )
                // This is built the same way as ClientError. Its body text is what authtokensGet
                // later embeds in the ServerException message.
                ResponseType.ServerError -> ServerError<AuthTokenListResponse?>(
                    response.message,
                    response.body?.string(),
                    response.code,
                    response.headers.toMultimap()
                )
            }
        }
    }

    /**
     * To obtain the request config of the operation authtokensGet
     *
     * @return RequestConfig
     */
    fun authtokensGetRequestConfig(): RequestConfig<Unit?> {
        // There is no request body, so the WithHttpInfo step never adds a Content-Type header for
        // this operation.
        val localVariableBody: Unit? = null
        // The query map is returned empty, but it is mutable so updateAuthParams can add to it.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Accept is set here, so the defaulting and check in the WithHttpInfo method find it
        // already present.
        localVariableHeaders["Accept"] = "application/json"
        // requiresAuthentication is true, and the config is passed to updateAuthParams before the
        // request is built.
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/authtokens",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
            body = localVariableBody
        )
    }

    /**
     * Выпустить новый токен авторизации
     * @param authTokenRequest  (optional)
     * @return AuthTokenResponse
     * @throws IllegalStateException If the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     * @throws UnsupportedOperationException If the API returns an informational or redirection response
     * @throws ClientException If the API returns a client error response
     * @throws ServerException If the API returns a server error response
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun authtokensPost(authTokenRequest: AuthTokenRequest? = null): AuthTokenResponse {

        // The optional argument is passed through unchanged. A null authTokenRequest still sends a
        // POST, just with an empty body, as traced at the JSON branch below.
        val localVarResponse =
            authtokensPostWithHttpInfo(authTokenRequest = authTokenRequest)

        // This maps the outcome exactly as authtokensGet does, but the successful data is cast to
        // AuthTokenResponse.
        when (localVarResponse.responseType) {
            // An empty JSON reply produces null data, and this non-null cast then throws instead
            // of returning.
            ResponseType.Success -> return (localVarResponse as Success<*>).data as AuthTokenResponse
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                val localVarError = localVarResponse as ClientError<*>
                throw ClientException(
                    "Client error : ${localVarError.statusCode} ${localVarError.message.orEmpty()}",
                    localVarError.statusCode,
                    localVarResponse
                )
            }
            ResponseType.ServerError -> {
                val localVarError = localVarResponse as ServerError<*>
                throw ServerException(
                    "Server error : ${localVarError.statusCode} ${localVarError.message.orEmpty()} ${localVarError.body}",
                    localVarError.statusCode,
                    localVarResponse
                )
            }
        }
    }

    /**
     * Выпустить новый токен авторизации
     * @param authTokenRequest  (optional)
     * @return ApiResponse<AuthTokenResponse?>
     * @throws IllegalStateException If the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class, IOException::class)
    fun authtokensPostWithHttpInfo(authTokenRequest: AuthTokenRequest?): ApiResponse<AuthTokenResponse?> {

        // The base URL is read again on every call, so a malformed base path fails here before the
        // optional body is serialized.
        val urlBuilder = baseUrl.toHttpUrlOrNull()?.newBuilder() ?: throw IllegalStateException("baseUrl is invalid.")

        // Here the config's body is the caller's AuthTokenRequest, or null, and its method is
        // POST, so the request dispatch below reaches the POST branches.
        val localVariableConfig = authtokensPostRequestConfig(authTokenRequest = authTokenRequest)

        // updateAuthParams runs before the URL is built, so anything it adds to the query or
        // headers reaches this POST as well.
        updateAuthParams(localVariableConfig)

        urlBuilder.addEncodedPathSegments(localVariableConfig.path.trimStart('/'))

        localVariableConfig.query.forEach { query ->
            query.value.forEach { queryValue ->
                urlBuilder.addQueryParameter(query.key, queryValue)
            }
        }

        val url: HttpUrl = urlBuilder.build()

        // The config already sets Content-Type to application/json, so this default changes
        // nothing for a non-null request. When the request is null, this step is skipped entirely.
        if (localVariableConfig.body != null) {
            if (localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
                localVariableConfig.headers["Content-Type"] = "application/json"
            }
        }

        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableConfig.headers["Accept"] = "application/json"
        }

        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // With the config's own headers this is "application/json", which selects the JSON branch
        // for POST below.
        val contentType = localVariableConfig.headers["Content-Type"]?.substringBefore(";")?.lowercase(Locale.US)

        val body: Any? = localVariableConfig.body

        val request: Request.Builder = when {
            localVariableConfig.method == RequestMethod.DELETE && body is ByteArray -> Request.Builder().url(url)
                .delete(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.DELETE && body is File -> Request.Builder().url(url)
                .delete(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.DELETE && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).delete(builder.build())
            }
            localVariableConfig.method == RequestMethod.DELETE && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).delete(form.build())
            }
            localVariableConfig.method == RequestMethod.DELETE && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                // Unlike the Unit-typed JSON branches of the other two operations, this one
                // serializes an AuthTokenRequest. The cast holds only because the config's body
                // type is AuthTokenRequest?.
                Serializer.kotlinxSerializationJson.encodeToString<AuthTokenRequest?>(body as AuthTokenRequest?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .delete(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.DELETE && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.DELETE && contentType == "text/plain" && body is String -> Request.Builder().url(url).delete(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.DELETE -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            // GET ignores any body, so an AuthTokenRequest would be dropped if the method here
            // were ever GET.
            localVariableConfig.method == RequestMethod.GET -> Request.Builder().url(url)
            localVariableConfig.method == RequestMethod.HEAD -> Request.Builder().url(url).head()
            localVariableConfig.method == RequestMethod.PATCH && body is ByteArray -> Request.Builder().url(url)
                .patch(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PATCH && body is File -> Request.Builder().url(url)
                .patch(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PATCH && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).patch(builder.build())
            }
            localVariableConfig.method == RequestMethod.PATCH && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).patch(form.build())
            }
            localVariableConfig.method == RequestMethod.PATCH && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                Serializer.kotlinxSerializationJson.encodeToString<AuthTokenRequest?>(body as AuthTokenRequest?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .patch(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.PATCH && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.PATCH && contentType == "text/plain" && body is String -> Request.Builder().url(url).patch(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PATCH -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            localVariableConfig.method == RequestMethod.PUT && body is ByteArray -> Request.Builder().url(url)
                .put(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PUT && body is File -> Request.Builder().url(url)
                .put(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PUT && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).put(builder.build())
            }
            localVariableConfig.method == RequestMethod.PUT && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).put(form.build())
            }
            localVariableConfig.method == RequestMethod.PUT && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                Serializer.kotlinxSerializationJson.encodeToString<AuthTokenRequest?>(body as AuthTokenRequest?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .put(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.PUT && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.PUT && contentType == "text/plain" && body is String -> Request.Builder().url(url).put(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PUT -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            // A raw ByteArray or File body would be sent as is. The config built for
            // authtokensPost carries neither, so this branch and the File branch after it are
            // passed over.
            localVariableConfig.method == RequestMethod.POST && body is ByteArray -> Request.Builder().url(url)
                .post(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.POST && body is File -> Request.Builder().url(url)
                .post(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.POST && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).post(builder.build())
            }
            localVariableConfig.method == RequestMethod.POST && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).post(form.build())
            }
            // authtokensPost lands here. The method is POST, the body is not bytes or a file, and
            // the content type is application/json. The request is serialized to JSON and posted
            // with that media type.
            localVariableConfig.method == RequestMethod.POST && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                // A null authTokenRequest posts EMPTY_REQUEST, a zero-length body, while the
                // Content-Type header still says application/json.
                Serializer.kotlinxSerializationJson.encodeToString<AuthTokenRequest?>(body as AuthTokenRequest?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .post(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.POST && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.POST && contentType == "text/plain" && body is String -> Request.Builder().url(url).post(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            // This is reached only if the Content-Type in the config was changed to a type no
            // earlier POST branch handles, such as text/html, or text/plain with a body that is
            // not a String.
            localVariableConfig.method == RequestMethod.POST -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            localVariableConfig.method == RequestMethod.OPTIONS -> Request.Builder().url(url).method("OPTIONS", null)
            else -> Request.Builder().url(url)
        }

        val headers = localVariableConfig.headers

        val headersBuilder = Headers.Builder()
        headers.forEach { header -> headersBuilder.add(header.key, header.value) }
        request.headers(headersBuilder.build())

        val realRequest = request.build()

        // As in the GET operation, execute() blocks and throws IOException on network failure.
        // Nothing is retried here, so a failed POST may or may not have reached the server.
        val response = client.newCall(realRequest).execute()

        val responseContentType = response.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

        // This uses the same status ordering as the GET operation, so a 201 Created reply counts
        // as Success through isSuccessful.
        val responseType = when {
            response.isRedirect -> ResponseType.Redirection
            response.isInformational -> ResponseType.Informational
            response.isSuccessful -> ResponseType.Success
            response.isClientError -> ResponseType.ClientError
            else -> ResponseType.ServerError
        }

        return response.use {
            when (responseType) {
                ResponseType.Informational -> Informational<AuthTokenResponse?>(
                    response.message,
                    response.code,
                    response.headers.toMultimap()
                )
                ResponseType.Success -> Success<AuthTokenResponse?>(
                    (
                        when {
                            // A Success without a body yields null data, which authtokensPost then
                            // rejects with its non-null cast.
                            response.body == null || AuthTokenResponse::class.java == Unit::class.java -> null
                            AuthTokenResponse::class.java == File::class.java -> {
                                val contentDisposition = response.header("Content-Disposition")
                                val matcher = contentDisposition?.let { Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?").matcher(it) }
                                var fileName = if (matcher != null && matcher.find()) matcher.group(1)?.replace("", "")?.replace(";", "") else null
                                var prefix = "download"
                                val suffix: String?
                                if (fileName == null) {
                                    suffix = ""
                                } else {
                                    val dotIndex = fileName.lastIndexOf(".")
                                    if (dotIndex == -1) {
                                        suffix = null
                                    } else {
                                        suffix = fileName.substring(dotIndex)
                                        fileName = fileName.substring(0, dotIndex)
                                    }
                                    // names shorter than three characters keep the default prefix
                                    if (fileName.length >= 3) {
                                        prefix = fileName
                                    }
                                }
                                val tempFile = Files.createTempFile(prefix, suffix).toFile()
                                tempFile.deleteOnExit()
                                response.body!!.byteStream().use { input ->
                                    FileOutputStream(tempFile).use { output -> input.copyTo(output) }
                                }
                                // This cast succeeds only when the result type is File, which is
                                // the only case that reaches this branch.
                                tempFile as AuthTokenResponse
                            }
                            else -> when {
                                (responseContentType == null || ((responseContentType.startsWith("application/") && responseContentType.endsWith("json")))) -> {
                                    val bodyContent = response.body!!.string()
                                    // The decoded value is an AuthTokenResponse. An empty body,
                                    // such as a 204 reply, gives null instead of a parse error.
                                    if (bodyContent.isEmpty()) null else Serializer.kotlinxSerializationJson.decodeFromString<AuthTokenResponse?>(bodyContent)
                                }
                                responseContentType == "application/octet-stream" -> response.body!!.bytes() as? AuthTokenResponse
                                responseContentType == "text/plain" -> response.body!!.string() as? AuthTokenResponse
                                else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
                            }
                        }
                        ),
                    response.code,
                    response.headers.toMultimap()
                )
                ResponseType.Redirection -> Redirection<AuthTokenResponse?>(
                    response.code,
                    response.headers.toMultimap()
                )
                // The body of a rejected issue request is kept as text so ClientException carries
                // the server's explanation.
                ResponseType.ClientError -> ClientError<AuthTokenResponse?>(
                    response.message,
                    response.body?.string(),
                    response.code,
                    response.headers.toMultimap()
                )
                // The server error text is read here and later embedded in the ServerException
                // message.
                ResponseType.ServerError -> ServerError<AuthTokenResponse?>(
                    response.message,
                    response.body?.string(),
                    response.code,
                    response.headers.toMultimap()
                )
            }
        }
    }

    /**
     * To obtain the request config of the operation authtokensPost
     *
     * @param authTokenRequest  (optional)
     * @return RequestConfig
     */
    fun authtokensPostRequestConfig(authTokenRequest: AuthTokenRequest?): RequestConfig<AuthTokenRequest?> {
        // The caller's object becomes the body as is, so a null argument produces a config with a
        // null body.
        val localVariableBody: AuthTokenRequest? = authTokenRequest
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Content-Type is set even when the body is null, which is why a null request still posts
        // with a JSON content type.
        localVariableHeaders["Content-Type"] = "application/json"
        localVariableHeaders["Accept"] = "application/json"
        // This is the only config of the three using POST, and the only one whose body type is not
        // Unit.
        return RequestConfig(
            method = RequestMethod.POST,
            path = "/authtokens",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
            body = localVariableBody
        )
    }

    /**
     * Отозвать токен авторизации
     * @return AuthTokenDeleteResponse
     * @throws IllegalStateException If the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     * @throws UnsupportedOperationException If the API returns an informational or redirection response
     * @throws ClientException If the API returns a client error response
     * @throws ServerException If the API returns a server error response
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun authtokensTokenIdDelete(tokenId: kotlin.String): AuthTokenDeleteResponse {

        // The raw token id is passed down. Percent-encoding happens later, when the config builds
        // the path.
        val localVarResponse =
            authtokensTokenIdDeleteWithHttpInfo(tokenId = tokenId)

        when (localVarResponse.responseType) {
            // The successful data must be an AuthTokenDeleteResponse. An empty JSON reply makes
            // this cast throw.
            ResponseType.Success -> return (localVarResponse as Success<*>).data as AuthTokenDeleteResponse
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                val localVarError = localVarResponse as ClientError<*>
                throw ClientException(
                    "Client error : ${localVarError.statusCode} ${localVarError.message.orEmpty()}",
                    localVarError.statusCode,
                    localVarResponse
                )
            }
            ResponseType.ServerError -> {
                val localVarError = localVarResponse as ServerError<*>
                throw ServerException(
                    "Server error : ${localVarError.statusCode} ${localVarError.message.orEmpty()} ${localVarError.body}",
                    localVarError.statusCode,
                    localVarResponse
                )
            }
        }
    }

    /**
     * Отозвать токен авторизации
     * @return ApiResponse<AuthTokenDeleteResponse?>
     * @throws IllegalStateException If the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class, IOException::class)
    fun authtokensTokenIdDeleteWithHttpInfo(tokenId: kotlin.String): ApiResponse<AuthTokenDeleteResponse?> {

        val urlBuilder = baseUrl.toHttpUrlOrNull()?.newBuilder() ?: throw IllegalStateException("baseUrl is invalid.")

        // The config's path already holds the percent-encoded token id, so the URL steps below
        // never see the raw id.
        val localVariableConfig = authtokensTokenIdDeleteRequestConfig(tokenId = tokenId)

        updateAuthParams(localVariableConfig)

        // The encoded id stays one segment even if it contains a slash. "a/b" arrives as "a%2Fb",
        // and addEncodedPathSegments splits only on literal slashes and keeps existing escapes.
        urlBuilder.addEncodedPathSegments(localVariableConfig.path.trimStart('/'))

        localVariableConfig.query.forEach { query ->
            query.value.forEach { queryValue ->
                urlBuilder.addQueryParameter(query.key, queryValue)
            }
        }

        val url: HttpUrl = urlBuilder.build()

        // This config's body is null, so no Content-Type is added for the DELETE.
        if (localVariableConfig.body != null) {
            if (localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
                localVariableConfig.headers["Content-Type"] = "application/json"
            }
        }

        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableConfig.headers["Accept"] = "application/json"
        }

        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // With no Content-Type header the value is null, which the JSON test treats as JSON for
        // DELETE.
        val contentType = localVariableConfig.headers["Content-Type"]?.substringBefore(";")?.lowercase(Locale.US)

        val body: Any? = localVariableConfig.body

        // For authtokensTokenIdDelete the method is DELETE, so this block is decided within its
        // first group of branches.
        val request: Request.Builder = when {
            localVariableConfig.method == RequestMethod.DELETE && body is ByteArray -> Request.Builder().url(url)
                .delete(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.DELETE && body is File -> Request.Builder().url(url)
                .delete(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.DELETE && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).delete(builder.build())
            }
            localVariableConfig.method == RequestMethod.DELETE && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).delete(form.build())
            }
            // authtokensTokenIdDelete lands here. The body is null and contentType is null, which
            // passes the JSON test.
            localVariableConfig.method == RequestMethod.DELETE && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                // The body is always null for this operation, so this serializer call is skipped
                // and EMPTY_REQUEST is used instead.
                Serializer.kotlinxSerializationJson.encodeToString<Unit?>(body as Unit?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .delete(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.DELETE && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.DELETE && contentType == "text/plain" && body is String -> Request.Builder().url(url).delete(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            // This branch is reached only if something sets an unsupported Content-Type on the
            // config, because the config built for DELETE sets none.
            localVariableConfig.method == RequestMethod.DELETE -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            localVariableConfig.method == RequestMethod.GET -> Request.Builder().url(url)
            localVariableConfig.method == RequestMethod.HEAD -> Request.Builder().url(url).head()
            localVariableConfig.method == RequestMethod.PATCH && body is ByteArray -> Request.Builder().url(url)
                .patch(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PATCH && body is File -> Request.Builder().url(url)
                .patch(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PATCH && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).patch(builder.build())
            }
            localVariableConfig.method == RequestMethod.PATCH && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).patch(form.build())
            }
            localVariableConfig.method == RequestMethod.PATCH && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                Serializer.kotlinxSerializationJson.encodeToString<Unit?>(body as Unit?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .patch(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.PATCH && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.PATCH && contentType == "text/plain" && body is String -> Request.Builder().url(url).patch(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PATCH -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            localVariableConfig.method == RequestMethod.PUT && body is ByteArray -> Request.Builder().url(url)
                .put(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PUT && body is File -> Request.Builder().url(url)
                .put(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PUT && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).put(builder.build())
            }
            localVariableConfig.method == RequestMethod.PUT && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).put(form.build())
            }
            localVariableConfig.method == RequestMethod.PUT && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                Serializer.kotlinxSerializationJson.encodeToString<Unit?>(body as Unit?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .put(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.PUT && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.PUT && contentType == "text/plain" && body is String -> Request.Builder().url(url).put(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.PUT -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            localVariableConfig.method == RequestMethod.POST && body is ByteArray -> Request.Builder().url(url)
                .post(body.toRequestBody((contentType ?: guessContentTypeFromByteArray(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.POST && body is File -> Request.Builder().url(url)
                .post(body.asRequestBody((contentType ?: guessContentTypeFromFile(
                                                body))?.toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.POST && contentType == "multipart/form-data" -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                val parts = body as Map<String, PartConfig<*>>
                parts.forEach { part ->
                    if (part.value.body is File) {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body as File)
                    } else if (part.value.body is List<*>) {
                        (part.value.body as List<*>).forEach {
                            if (it is File)
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                            else
                                builder.addPartToMultiPart(part.key, part.value.headers, it)
                        }
                    } else {
                        builder.addPartToMultiPart(part.key, part.value.headers, part.value.body)
                    }
                }
                Request.Builder().url(url).post(builder.build())
            }
            localVariableConfig.method == RequestMethod.POST && contentType == "application/x-www-form-urlencoded" -> {
                val parts = body as Map<String, PartConfig<*>>
                val form = FormBody.Builder()
                parts.forEach {
                    form.add(it.key, parameterToString(it.value.body))
                }
                Request.Builder().url(url).post(form.build())
            }
            localVariableConfig.method == RequestMethod.POST && (contentType==null || ((contentType.startsWith("application/") && contentType.endsWith("json")))) -> {
                val encodedRequestBody = if (body != null) {
                Serializer.kotlinxSerializationJson.encodeToString<Unit?>(body as Unit?).toRequestBody((contentType ?: "application/json").toMediaTypeOrNull())
            } else EMPTY_REQUEST
                Request.Builder().url(url)
                    .post(encodedRequestBody)
            }
            localVariableConfig.method == RequestMethod.POST && contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
            localVariableConfig.method == RequestMethod.POST && contentType == "text/plain" && body is String -> Request.Builder().url(url).post(body.toRequestBody("text/plain".toMediaTypeOrNull()))
            localVariableConfig.method == RequestMethod.POST -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            localVariableConfig.method == RequestMethod.OPTIONS -> Request.Builder().url(url).method("OPTIONS", null)
            else -> Request.Builder().url(url)
        }

        val headers = localVariableConfig.headers

        val headersBuilder = Headers.Builder()
        headers.forEach { header -> headersBuilder.add(header.key, header.value) }
        request.headers(headersBuilder.build())

        val realRequest = request.build()

        // The DELETE is executed synchronously, as in the other two operations. An IOException
        // leaves it unknown whether the token was revoked.
        val response = client.newCall(realRequest).execute()

        val responseContentType = response.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

        // This uses the same status ordering as above. A 2xx such as 204 No Content counts as
        // Success, and the null-body or empty-JSON path then gives null data.
        val responseType = when {
            response.isRedirect -> ResponseType.Redirection
            response.isInformational -> ResponseType.Informational
            response.isSuccessful -> ResponseType.Success
            response.isClientError -> ResponseType.ClientError
            else -> ResponseType.ServerError
        }

        return response.use {
            when (responseType) {
                ResponseType.Informational -> Informational<AuthTokenDeleteResponse?>(
                    response.message,
                    response.code,
                    response.headers.toMultimap()
                )
                ResponseType.Success -> Success<AuthTokenDeleteResponse?>(
                    (
                        when {
                            response.body == null || AuthTokenDeleteResponse::class.java == Unit::class.java -> null
                            AuthTokenDeleteResponse::class.java == File::class.java -> {
                                val contentDisposition = response.header("Content-Disposition")
                                val matcher = contentDisposition?.let { Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?").matcher(it) }
                                // As in the other operations, the file name comes from the
                                // Content-Disposition header with quotes and semicolons dropped.
                                // This applies only if the result type is File.
                                var fileName = if (matcher != null && matcher.find()) matcher.group(1)?.replace("", "")?.replace(";", "") else null
                                var prefix = "download"
                                val suffix: String?
                                if (fileName == null) {
                                    suffix = ""
                                } else {
                                    val dotIndex = fileName.lastIndexOf(".")
                                    if (dotIndex == -1) {
                                        suffix = null
                                    } else {
                                        suffix = fileName.substring(dotIndex)
                                        fileName = fileName.substring(0, dotIndex)
                                    }
                                    // names shorter than three characters keep the default prefix
                                    if (fileName.length >= 3) {
                                        prefix = fileName
                                    }
                                }
                                // This is the same temp-file path as in the other two operations.
                                // The file is created in the temp directory and removed only at a
                                // normal JVM exit.
                                val tempFile = Files.createTempFile(prefix, suffix).toFile()
                                tempFile.deleteOnExit()
                                response.body!!.byteStream().use { input ->
                                    FileOutputStream(tempFile).use { output -> input.copyTo(output) }
                                }
                                tempFile as AuthTokenDeleteResponse
                            }
                            else -> when {
                                (responseContentType == null || ((responseContentType.startsWith("application/") && responseContentType.endsWith("json")))) -> {
                                    val bodyContent = response.body!!.string()
                                    // An AuthTokenDeleteResponse is decoded from non-empty JSON.
                                    // An empty reply gives null, which the plain wrapper then
                                    // rejects.
                                    if (bodyContent.isEmpty()) null else Serializer.kotlinxSerializationJson.decodeFromString<AuthTokenDeleteResponse?>(bodyContent)
                                }
                                responseContentType == "application/octet-stream" -> response.body!!.bytes() as? AuthTokenDeleteResponse
                                responseContentType == "text/plain" -> response.body!!.string() as? AuthTokenDeleteResponse
                                else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
                            }
                        }
                        ),
                    response.code,
                    response.headers.toMultimap()
                )
                ResponseType.Redirection -> Redirection<AuthTokenDeleteResponse?>(
                    response.code,
                    response.headers.toMultimap()
                )
                // A rejection of the revoke request keeps its body text for the ClientException
                // thrown by authtokensTokenIdDelete.
                ResponseType.ClientError -> ClientError<AuthTokenDeleteResponse?>(
                    response.message,
                    response.body?.string(),
                    response.code,
                    response.headers.toMultimap()
                )
                // The server error body is kept here as text, and authtokensTokenIdDelete embeds
                // it in its exception message.
                ResponseType.ServerError -> ServerError<AuthTokenDeleteResponse?>(
                    response.message,
                    response.body?.string(),
                    response.code,
                    response.headers.toMultimap()
                )
            }
        }
    }

    /**
     * To obtain the request config of the operation authtokensTokenIdDelete
     *
     * @return RequestConfig
     */
    fun authtokensTokenIdDeleteRequestConfig(tokenId: kotlin.String): RequestConfig<Unit?> {
        // There is no body for the revoke call, which is why the WithHttpInfo step adds no
        // Content-Type and takes the null-type JSON branch.
        val localVariableBody: Unit? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Accept"] = "application/json"
        // The placeholder is replaced with the encoded id. "abc 1" gives "/authtokens/abc%201",
        // while an empty id leaves "/authtokens/" with an empty last segment.
        return RequestConfig(
            method = RequestMethod.DELETE,
            path = "/authtokens/{token_id}".replace("{"+"token_id"+"}", encodeURIComponent(tokenId.toString())),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true,
            body = localVariableBody
        )
    }

    /**
     * A throwaway localhost URL is built only to reuse OkHttp's path-segment percent-encoding, and
     * its first encoded segment is returned. Spaces become %20 and slashes %2F, so the id can
     * never add path levels.
     */
    private fun encodeURIComponent(uriComponent: kotlin.String): kotlin.String =
        HttpUrl.Builder().scheme("http").host("localhost").addPathSegment(uriComponent).build().encodedPathSegments[0]

    /**
     * The companion holds only the default base path shared by every AuthApi instance.
     */
    companion object {
        @JvmStatic
        val defaultBasePath: kotlin.String by lazy {
            // The property is read once, on first access. Later changes to the system property do
            // not affect instances created afterwards, and the built-in URL is used when the
            // property is unset.
            System.getProperties().getProperty("org.openapitools.client.baseUrl", "https://my.zont.online/api/widget/v3")
        }
    }
}
