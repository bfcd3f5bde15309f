/*
 * Adapts an OkHttpClient to the library's HttpEngine by turning GET, POST, download and upload
 * request builders into OkHttp requests and calls. register must run first: it stores the
 * HttpClient whose config, serializer and cache every later step reads, and it sets the base
 * timeouts. The asynchronous paths wrap the caller's Callback in DispatchingCallback and check the
 * cache strategy. They then enqueue an OkHttpCallback, which sends the response to the download or
 * normal handler between onFinish(false) and onFinish(true). The synchronous execute methods
 * instead return a Response from parseResponse, and any thrown exception becomes code -1.
 */
package com.miretor.stl.http.progress

import com.miretor.stl.http.Action
import com.miretor.stl.http.CacheStrategy
import com.miretor.stl.http.HttpClient
import com.miretor.stl.http.HttpEngine
import com.miretor.stl.http.RequestConfig
import com.miretor.stl.http.callback.Callback
import com.miretor.stl.http.exception.HttpException
import com.miretor.stl.http.logging.HttpLog
import com.miretor.stl.http.request.CacheableRequestBuilder
import com.miretor.stl.http.request.DownloadRequestBuilder
import com.miretor.stl.http.request.GetRequestBuilder
import com.miretor.stl.http.request.PostRequestBuilder
import com.miretor.stl.http.request.RequestBuilder
import com.miretor.stl.http.request.UploadRequestBuilder
import com.miretor.stl.http.util.CacheKeyHasher
import com.miretor.stl.http.util.MainThreadExecutor
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * mOkHttpClient is a var because register replaces it with a copy that carries the configured
 * timeouts; every per-request client is derived from that copy.
 */
class OkHttpEngine(private var mOkHttpClient: OkHttpClient) : HttpEngine {


    /**
     * Set only by register; any request made before register throws
     * UninitializedPropertyAccessException on first access.
     */
    private lateinit var mHttp: HttpClient

    override fun register(http: HttpClient) {
        this.mHttp = http
        // With no config, a default RequestConfig supplies the timeouts; its values are read as
        // milliseconds.
        val config = mHttp.config ?: RequestConfig()
        mOkHttpClient = mOkHttpClient.newBuilder().readTimeout(config.getReadTimeout().toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout().toLong(), TimeUnit.MILLISECONDS)
                .connectTimeout(config.getConnectTimeout().toLong(), TimeUnit.MILLISECONDS).build()
    }

    /**
     * Builds the client for one request from the registered one. A negative timeout keeps the
     * inherited value, and 0 is passed through, which OkHttp treats as no timeout. For example,
     * connectTimeout -1 with readTimeout 5000 keeps register's connect timeout and reads for 5 s.
     * Clients from newBuilder share the dispatcher, so cancel still sees their calls.
     */
    private fun buildClient(request: RequestBuilder<*>): OkHttpClient {
        val builder = mOkHttpClient.newBuilder()
        if (request.connectTimeout >= 0) {
            builder.connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS)
        }
        if (request.writeTimeout >= 0) {
            builder.writeTimeout(request.writeTimeout, TimeUnit.MILLISECONDS)
        }
        if (request.readTimeout >= 0) {
            builder.readTimeout(request.readTimeout, TimeUnit.MILLISECONDS)
        }
        // Only a positive timeout adds RetryInterceptor with that value; 0 or negative leaves
        // retry settings as inherited.
        if (request.timeout > 0) {
            builder.retryOnConnectionFailure(true)
            builder.addInterceptor(RetryInterceptor(request.timeout))
        }
        return builder.build()
    }

    /**
     * Builds the method-less base request that all four paths extend. Headers from the global
     * config go in first, so a request header with the same name replaces it. The tag is what
     * cancel compares against. A null url throws here, and each caller catches it.
     */
    private fun buildRequest(request: RequestBuilder<*>): Request {
        val builder = Request.Builder()
        builder.url(request.url!!)
        val headers = HashMap<String, String>(1)
        if (mHttp.config?.getHeaders() != null) {
            headers.putAll(mHttp.config?.getHeaders()!!)
        }
        if (request.headers != null) {
            headers.putAll(request.headers!!)
        }
        builder.headers(headers.toHeaders())
        builder.tag(request.tag)
        return builder.build()
    }

    /**
     * The request handler runs before the url and params are read, so any change it makes to them
     * is used. A malformed url makes toHttpUrlOrNull return null and the !! throw, which the
     * callers catch.
     */
    private fun buildGetRequest(request: GetRequestBuilder): Request {
        val config = mHttp.config!!
        if (config.getRequestHandler() != null) {
            config.getRequestHandler()!!.handle(request)
        }
        val url = request.url!!.toHttpUrlOrNull()!!
        val builder = url.newBuilder()
        // Global parameters go in first and request params then overwrite same-named keys. For
        // example, global page=1 with request page=2 sends only page=2. HashMap iteration means
        // query order is not fixed.
        val paramMap = HashMap<String, String>()
        if (config.getParameters() != null) {
            for (key in config.getParameters()!!.keys) {
                // A global parameter whose value is null throws NullPointerException here.
                paramMap[key] = config.getParameters()!![key]!!.toString()
            }
        }
        if (request.params != null) {
            paramMap.putAll(request.params!!)
        }
        for (key in paramMap.keys) {
            builder.addQueryParameter(key, paramMap[key])
        }
        // Keeps the headers and tag from buildRequest, forces GET and swaps in the url that now
        // carries the query.
        val okRequest = buildRequest(request).newBuilder().get().url(builder.build()).build()
        return okRequest
    }

    /**
     * Blocks the calling thread and skips the cache strategy entirely. Any exception, including a
     * bad url or an IO failure, is returned inside a Response with code -1 instead of being
     * thrown, and statusCode is then left unset.
     */
    override fun <T> execute(request: GetRequestBuilder, type: Type): com.miretor.stl.http.Response<T> {
        return try {
            val call = buildClient(request).newCall(buildGetRequest(request))
            val okResponse = call.execute()
            return parseResponse<T>(call, request, okResponse, type).also { responseData ->
                responseData.request = request
            }
        } catch (e: Exception) {
            com.miretor.stl.http.Response<T>().also { response ->
                response.request = request
                response.exception = HttpException(-1, e.message, e) }
        }
    }

    /**
     * The cache is consulted first; onStart and the network call happen only when
     * handleCacheStrategy returns true.
     */
    override fun <T> enqueue(request: GetRequestBuilder, callback: Callback<T>) {
        val cbCallback = DispatchingCallback(request, callback)
        if (handleCacheStrategy(request, cbCallback)) {
            cbCallback.onStart()
            try {
                val call = buildClient(request).newCall(buildGetRequest(request))
                call.enqueue(OkHttpCallback(request, cbCallback))
            } catch (e: Exception) {
                failBeforeCall(request, cbCallback, e)
            }
        }
    }

    /**
     * A non-null body is sent as JSON: a String goes as-is, and anything else goes through the
     * serializer, where a null result becomes an empty body. Without a body, global and request
     * params form a url-encoded form with request keys winning. A null value there becomes the
     * text "null" through Kotlin's nullable toString.
     */
    private fun buildPostRequest(request: PostRequestBuilder): Request {
        val config = mHttp.config!!
        if (config.getRequestHandler() != null) {
            config.getRequestHandler()!!.handle(request)
        }
        val builder = buildRequest(request).newBuilder()
        if (request.body != null) {
            val body = request.body ?: ""    //POST请求application/json; charset=utf-8
            val json: String
            json = if (body is String) {
                body
            } else {
                mHttp.serializer!!.serialize(body) ?: ""
            }
            val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            val requestBody = json.toRequestBody(mediaType)
            builder.post(requestBody)
        } else {
            val paramMap = HashMap<String, String>()
            if (config.getParameters() != null) {
                for (key in config.getParameters()!!.keys) {
                    paramMap[key] = config.getParameters()!![key].toString()
                }
            }
            if (request.params != null) {
                for (key in request.params!!.keys) {
                    paramMap[key] = request.params!![key].toString()
                }
            }
            val formBodyBuilder = FormBody.Builder()
            for (key in paramMap.keys) {
                formBodyBuilder.add(key, paramMap[key]!!)
            }
            builder.post(formBodyBuilder.build())
        }
        val okRequest = builder.build()
        return okRequest
    }

    /**
     * Same contract as the GET execute: no cache, calling thread blocked, failures returned as
     * code -1.
     */
    override fun <T> execute(request: PostRequestBuilder, type: Type): com.miretor.stl.http.Response<T> {
        return try {
            val call = buildClient(request).newCall(buildPostRequest(request))
            val okResponse = call.execute()
            parseResponse<T>(call = call, request = request, response = okResponse, type = type).also { responseData ->
                responseData.request = request
            }
        } catch (e: Exception) {
            com.miretor.stl.http.Response<T>().also { responseData ->
                responseData.request = request
                responseData.exception = HttpException(-1, e.message, e) }
        }
    }

    /**
     * Any exception while building, whether a serialization error or a bad url, is reported
     * through onFailure alone as -17, without the onFinish pair that failBeforeCall sends.
     */
    override fun <T> enqueue(request: PostRequestBuilder, callback: Callback<T>) {
        val cbCallback = DispatchingCallback(request, callback)
        if (handleCacheStrategy(request, cbCallback)) {
            cbCallback.onStart()
            try {
                val call = buildClient(request).newCall(buildPostRequest(request))
                call.enqueue(OkHttpCallback(request, cbCallback))
            } catch (e: Exception) {
                cbCallback.onFailure(request, HttpException(-17, "Post object 序列化失败", e))
            }
        }
    }

    /**
     * The handler runs before the cache check. Under FORCE_CACHE an existing target file counts as
     * a hit and no download starts.
     */
    override fun <T> enqueue(request: DownloadRequestBuilder, callback: Callback<T>) {
        val config = mHttp.config!!
        if (config.getRequestHandler() != null) {
            config.getRequestHandler()!!.handle(request)
        }
        val cbCallback = DispatchingCallback(request, callback)
        if (handleCacheStrategy(request, cbCallback)) {
            cbCallback.onStart()
            val processListener =
                    DownloadProgressListener(cbCallback)
            // The progress interceptor goes on a copy of this request's client, so only this call
            // reports download progress. buildRequest's builder defaults to GET.
            val okHttpC = buildClient(request).newBuilder().addNetworkInterceptor(
                    ProgressInterceptor(
                            processListener
                    )
            ).build()
            try {
                val okRequest = buildRequest(request)
                okHttpC.newCall(okRequest).enqueue(OkHttpCallback(request, cbCallback))
            } catch (e: Exception) {
                failBeforeCall(request, cbCallback, e)
            }
        }
    }

    /**
     * Uploads skip the cache strategy, so onStart is always sent. A body becomes one form part
     * under fieldName. Otherwise global and request params each become parts, and a key present in
     * both is sent twice rather than overridden.
     */
    override fun <T> enqueue(request: UploadRequestBuilder, callback: Callback<T>) {
        val config = mHttp.config!!
        if (config.getRequestHandler() != null) {
            config.getRequestHandler()!!.handle(request)
        }
        val cbCallback = DispatchingCallback(request, callback)
        cbCallback.onStart()
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // add body
        if (request.body != null) {
            val body = request.body ?: ""
            val json: String
            json = if (body is String) body else {
                try {
                    mHttp.serializer!!.serialize(body) ?: ""
                } catch (e: Exception) {
                    HttpLog.error(e.message)
                    // A serialization failure goes to the caller's own callback on the current
                    // thread, not through DispatchingCallback, and the method returns with no
                    // request and no onFinish.
                    callback.onFailure(request, HttpException(-17, "serialize object param fail!!!", e))
                    return
                }
            }
            builder.addFormDataPart(request.fieldName, json)
        } else {
            if (config.getParameters() != null) {
                for (key in config.getParameters()!!.keys) {
                    builder.addFormDataPart(key, config.getParameters()!![key].toString())
                }
            }
            if (request.params != null) {
                for (key in request.params!!.keys) {
                    builder.addFormDataPart(key, request.params!![key].toString())
                }
            }
        }

        // files
        for (filePart in request.files!!) {
            // Each file's upload filename is its part name, a dot, and CacheKeyHasher.md5 of the
            // file path, so a part named avatar is sent as avatar followed by that hash. A null
            // files list throws before the try below.
            builder.addFormDataPart(
                    filePart.name,
                    filePart.name + "." + CacheKeyHasher.md5(filePart.file.path),
                    filePart.file.asRequestBody(filePart.contentType.toMediaTypeOrNull())
            )
        }
        try {
            // RequestProgressBody wraps the multipart body so that writing it reports through
            // UploadProgressListener to cbCallback.onProgress.
            val okRequest = buildRequest(request).newBuilder().post(
                    RequestProgressBody(
                            builder.build(),
                            UploadProgressListener(cbCallback)
                    )
            ).build()
            buildClient(request).newCall(okRequest).enqueue(OkHttpCallback(request, cbCallback))
        } catch (e: Exception) {
            failBeforeCall(request, cbCallback, e)
        }
    }

    /**
     * Ends a request whose call could not be built (a malformed url, say) the way
     * OkHttpCallback.onFailure ends a failed one.
     */
    private fun failBeforeCall(request: RequestBuilder<*>, callback: Callback<*>, e: Exception) {
        // Sends onFinish(false), then the -1 failure, then onFinish(true), so listeners see the
        // same bracket as for a network failure.
        callback.onFinish(false)
        callback.onFailure(request, HttpException(-1, e.message, e))
        callback.onFinish(true)
    }

    /**
     * Returns whether the network call should still run. CACHE_AND_NETWORK delivers any cached
     * result and always goes on to the network, so one request can yield onSuccess and then
     * onComplete. FORCE_CACHE goes to the network only when readCache delivered nothing. Any other
     * strategy reads no cache.
     */
    private fun <T> handleCacheStrategy(request: CacheableRequestBuilder<*>, callback: Callback<T>): Boolean {
        var exeNetwork = true
        when (request.cacheStrategy) {
            CacheStrategy.CACHE_AND_NETWORK -> {
                readCache(request, callback)
            }
            CacheStrategy.FORCE_CACHE -> {
                exeNetwork = !readCache(request, callback)
            }
            else -> {
            }
        }

        return exeNetwork
    }

    /**
     * Compares tags with equals over both queued and running calls. Derived clients share this
     * dispatcher, so calls started through buildClient are found too.
     */
    override fun cancel(tag: Any?) {
        for (call in mOkHttpClient.dispatcher.queuedCalls()) {
            if (call.request().tag() == tag && !call.isCanceled()) {
                call.cancel()
            }
        }
        for (call in mOkHttpClient.dispatcher.runningCalls()) {
            if (call.request().tag() == tag && !call.isCanceled()) {
                call.cancel()
            }
        }
    }


    /**
     * Stores the raw body string, not the parsed object, under cacheKey, and only for the two
     * caching strategies. Downloads are skipped because the saved file serves as their cache. A
     * null cache or body throws, and DispatchingCallback.onComplete turns that into a -18 failure.
     */
    private fun <T> writeCache(request: CacheableRequestBuilder<*>, responseData: com.miretor.stl.http.Response<T>) {
        if (request.cacheStrategy == CacheStrategy.FORCE_CACHE || request.cacheStrategy == CacheStrategy.CACHE_AND_NETWORK) {
            if (request is DownloadRequestBuilder) {
                //the download process has handle.
            } else {
                val cache = mHttp.cache!!
                cache.put(request.cacheKey, responseData.body!!)
            }
        }
    }

    /**
     * Returns true only when a cached result was delivered through onSuccess. A missing cache
     * reports -18 and returns false, so under FORCE_CACHE the network call still follows that
     * failure. A null deserialized value is a silent miss. A deserialize exception reports -18 and
     * also returns false.
     */
    private fun <T> readCache(request: CacheableRequestBuilder<*>, callback: Callback<T>): Boolean {
        if (request is DownloadRequestBuilder) {
            val file = request.targetFile
            if (file.exists()) {
                // For downloads an existing target file is the cached result and is handed over as
                // the data.
                callback.onSuccess(request, com.miretor.stl.http.Response(file as T))
                return true
            }
        } else {
            val cache = mHttp.cache ?: run {
                callback.onFailure(
                    request,
                    HttpException(-18, "http response, read cache fail!!! you must provider ICache", null)
                )
                return false
            }
            val cacheS = cache.get(request.cacheKey)
            HttpLog.debug("read cache is $cacheS.")
            if (cacheS != null) {
                try {
                    val obj = mHttp.serializer!!.deserialize<T>(cacheS, callback.type)
                    if (obj != null) {
                        callback.onSuccess(request, com.miretor.stl.http.Response(obj as T))
                        return true
                    }
                } catch (e: Exception) {
                    callback.onFailure(
                        request,
                        HttpException(
                            -18,
                            "http response, read cache deserialize failed!!!",
                            e
                        )
                    )
                }
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> createResponse(call: Call, response: Response): com.miretor.stl.http.Response<T>{
        return com.miretor.stl.http.Response<T>(response.code)
    }

    /**
     * Builds the synchronous result in order. A null or empty body gives -16. A String type gets
     * the raw text. Any other type is deserialized only for a 2xx status, with a null or throwing
     * result giving -17. A non-2xx response sets no exception: a 404 with body "not found" for a
     * User type yields statusCode 404, body "not found", and null data and exception.
     */
    private fun <T> parseResponse(call: Call, request: RequestBuilder<*>, response: Response, type: Type): com.miretor.stl.http.Response<T> {
        val responseData = createResponse<T>(call, response)
        responseData.statusCode = response.code
        if (response.body == null) {
            responseData.exception = HttpException(
                -16,
                request.url + " http response, body empty!!! ",
                null
            )
            return responseData
        }
        val body = response.body!!
        // string() reads the whole body and closes it, so the body cannot be read again.
        val bodySt = body.string()
        if (bodySt.isEmpty()) {
            responseData.exception = HttpException(
                -16,
                request.url + " http response, body empty!!!",
                null
            )
        } else {
            responseData.body = bodySt
            if (type == String::class.java) {
                responseData.data = bodySt as T
            } else {
                try {
                    if (response.isSuccessful) {

                        val obj = mHttp.serializer!!.deserialize(bodySt, type)
                                ?: throw RuntimeException("deserialize failed.")
                        responseData.data = obj as T
                    }
                } catch (e: Exception) {
                    responseData.exception = HttpException(
                        -17,
                        request.url + " http response, deserialize failed!!!", e
                    )
                }
            }
        }
        return responseData
    }

    /**
     * Handles the asynchronous result on an OkHttp worker thread. A String callback type completes
     * whatever the status code. Other types deserialize on 2xx, or fail with the HTTP status as
     * the code otherwise: a 500 with body "oops" gives code 500 and message "http responseoops".
     * The headers copied onto the result are the request's own, not the response's.
     */
    private fun <T> handleResponse(call: Call, request: RequestBuilder<*>, response: Response, callback: Callback<T>) {
        val responseData = createResponse<T>(call, response)
        val body = response.body!!
        val bodySt = body.string()
        if (bodySt.isEmpty()) {
            callback.onFailure(
                request,
                HttpException(
                    -16,
                    "http response, body empty!!!",
                    null
                )
            )
        } else {
            responseData.headers = request.headers
            val name = callback.type
            // Identity comparison works because the Class object for String is unique.
            if (name === String::class.java) {
                responseData.body = bodySt
                responseData.data = bodySt as T
                callback.onComplete(request, responseData)
            } else {
                responseData.body = bodySt
                if (response.isSuccessful) {
                    try {
                        val obj = mHttp.serializer!!.deserialize<T>(bodySt, name)
                        responseData.data = obj as T
                        callback.onComplete(request, responseData)
                    } catch (e: Exception) {
                        HttpLog.error(e.message)
                        callback.onFailure(
                            request,
                            HttpException(
                                -17,
                                "http response, deserialize failed!!!",
                                e
                            )
                        )
                    }

                } else {
                    callback.onFailure(
                        request,
                        HttpException(
                            response.code,
                            "http response$bodySt",
                            Exception()
                        )
                    )
                }
            }
        }
    }

    /**
     * A non-2xx status fails with -19 before any body is read. On success the stream is copied to
     * storeDir/cacheKey and the File becomes the data. On IOException, File.delete removes
     * storeDir only when it is a plain file or an empty directory.
     */
    private fun <T> handleDownloadResponse(call: Call, request: DownloadRequestBuilder, response: Response, callback: Callback<T>) {
        if (!response.isSuccessful) {
            callback.onFailure(request, HttpException(-19, "response code is ${response.code}", null))
            return
        }
        val responseData = createResponse<T>(call, response)
        val body = response.body!!
        val inputStream = body.byteStream()
        val storeDir = request.storeDir
        if (storeDir == null) {
            callback.onFailure(
                    request,
                    HttpException(-19, "download store dir path not config!", null))
            return
        } else {
            try {
                val file = File(storeDir, request.cacheKey)
                CacheKeyHasher.copyToFile(inputStream, file)
                responseData.data = file as T
                callback.onComplete(request, responseData)
            } catch (e: IOException) {
                if (storeDir.exists()) {
                    storeDir.delete() //删除storeDir
                }
                callback.onFailure(
                        request,
                        HttpException(-19, "download store dir path not config!", e))
            }
        }
    }

    /**
     * Upload responses go through the same parsing as GET and POST responses.
     */
    private fun <T> handleNormalResponse(call: Call, request: RequestBuilder<*>, response: Response, callback: Callback<T>) {
        handleResponse<T>(call, request, response, callback)
    }

    /**
     * Receives OkHttp's results on its worker thread. It brackets every outcome with
     * onFinish(false) before and onFinish(true) after, and the DispatchingCallback it is given
     * moves each event to the main thread.
     */
    private inner class OkHttpCallback<T>
    constructor(
        private val mRequest: RequestBuilder<*>,
        private val mCallback: Callback<T>
    ) : okhttp3.Callback {

        override fun onFailure(call: Call, e: IOException) {
            mCallback.onFinish(false)
            mCallback.onFailure(request = mRequest, t = HttpException(-1, "http response, network error!!!", e))
            mCallback.onFinish(true)
        }

        override fun onResponse(call: Call, response: Response) {
            mCallback.onFinish(false)
            // When the action is DOWNLOAD the request must be a DownloadRequestBuilder, otherwise
            // this cast throws ClassCastException.
            if (mRequest.action == Action.DOWNLOAD) {
                handleDownloadResponse(call, mRequest as DownloadRequestBuilder, response, mCallback)
            } else if (mRequest.action == Action.UPLOAD) {
                handleNormalResponse(call, mRequest, response, mCallback)
            } else {
                handleResponse(call, mRequest, response, mCallback)
            }
            mCallback.onFinish(true)
        }
    }

    /** Logs each callback event and forwards it to the wrapped callback on the main thread. */
    inner class DispatchingCallback<T>(
        private val mRequest: RequestBuilder<*>,
        private val callback: Callback<T>
    ) : Callback<T>(callback) {
        /**
         * The wrapped callback decides whether a parsed result may be written to the cache.
         */
        override fun accept(t: T?): Boolean {
            return callback.accept(t)
        }

        /**
         * Used for cache hits. Unlike the other events it runs on the current thread instead of
         * being posted to the main thread.
         */
        override fun onSuccess(request: RequestBuilder<*>, responseData: com.miretor.stl.http.Response<T?>) {
            HttpLog.debug("onResponseCache- [url : " + request.url + ", content : " + responseData.body + "]")
            callback.onSuccess(request, responseData)
        }

        override fun onStart() {
            HttpLog.debug("onRequestBefore- [url : " + mRequest.url + "]")
            callback.onStart()
        }

        override fun onComplete(request: RequestBuilder<*>, responseData: com.miretor.stl.http.Response<T>) {
            HttpLog.debug("onRequestSuccess- [url : " + request.url + ", code : " + responseData.statusCode + "]")
            // The cache is written on the worker thread before anything is posted. If writing
            // fails, the completion becomes a -18 failure and the result itself is never
            // delivered.
            if (request is CacheableRequestBuilder<*> && accept(responseData.data)) {
                try {
                    writeCache(request, responseData)
                } catch (e: Exception) {
                    onFailure(
                        request,
                        HttpException(
                            -18,
                            "http responseData, cache fail!!!",
                            e
                        )
                    )
                    return
                }

            }
            MainThreadExecutor.runOnMainThread(Runnable { callback.onComplete(request, responseData) })
        }

        override fun onFailure(request: RequestBuilder<*>, t: HttpException) {
            HttpLog.debug("onRequestFail- [url : " + this.mRequest.url + ", message : " + t + "]")
            // The log uses the wrapper's own request url, while the posted event carries the
            // request that was passed in.
            MainThreadExecutor.runOnMainThread(Runnable { callback.onFailure(request, t) })
        }

        override fun onFinish(complete: Boolean) {
            HttpLog.debug("onRequestComplete- [url : " + mRequest.url + ", callbackComplete : " + complete + "]")
            MainThreadExecutor.runOnMainThread(Runnable { callback.onFinish(complete) })
        }

        /**
         * Every progress report is logged and posted separately to the main thread, so a large
         * transfer posts many small tasks.
         */
        override fun onProgress(total: Long, current: Long) {
            HttpLog.debug(
                "onRequestProcess- [url : " + mRequest.url + ", percent : " + ((current * 1f / total).toInt() * 100) + "]"
            )
            MainThreadExecutor.runOnMainThread(Runnable { callback.onProgress(total, current) })
        }
    }

    /**
     * 用于外部http 下载的实现，返回特定实现的 ResponseBody
     */
    internal class ProgressInterceptor(private val listener: DownloadProgressListener) : Interceptor {
        /**
         * Lets the network response through and only swaps its body for a ProgressResponseBody.
         * The progress reports therefore happen as the body is read, inside
         * handleDownloadResponse's copy, not here.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())

            val builder = response.newBuilder()
            val body = response.body!!
            return builder.body(ProgressResponseBody(body, listener)).build()
        }
    }

    internal class DownloadProgressListener(private val callback: DispatchingCallback<*>) :
            ProgressListener {
        /**
         * Forwards download progress unchanged to DispatchingCallback, which posts it to the main
         * thread.
         */
        override fun onProgress(total: Long, read: Long) {
            callback.onProgress(total, read)
        }
    }

    internal class UploadProgressListener(private val callback: DispatchingCallback<*>) :
            ProgressListener {
        /**
         * Same forwarding as for downloads, fed by RequestProgressBody while the upload body is
         * written.
         */
        override fun onProgress(total: Long, read: Long) {
            callback.onProgress(total, read)
        }
    }
}
