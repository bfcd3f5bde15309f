/*
 * Hands out get, post, download and upload request builders, each bound to the single HttpEngine
 * given to the Builder, and cancels requests by tag through that engine. The serializer, cache and
 * config are only held here as public fields. The client registers itself with the engine during
 * construction, so the engine can reach these fields from then on. Builder setters return the
 * builder for chaining.
 */
package com.miretor.stl.http

import com.miretor.stl.http.logging.HttpLog
import com.miretor.stl.http.logging.Logger
import com.miretor.stl.http.request.DownloadRequestBuilder
import com.miretor.stl.http.request.GetRequestBuilder
import com.miretor.stl.http.request.PostRequestBuilder
import com.miretor.stl.http.request.RequestBuilder
import com.miretor.stl.http.request.UploadRequestBuilder

class HttpClient private constructor(builder: Builder) {

    private val httpEngine: HttpEngine
    val serializer: Serializer?
    val cache: HttpCache?
    val config:RequestConfig?

    init {
        this.httpEngine = builder.httpClient
        this.serializer = builder.serializer
        this.cache = builder.cache
        this.config=builder.config
        // Runs last in init, so every field is already set when the engine first sees this client.
        httpEngine.register(this)
    }

    fun get(url: String): GetRequestBuilder {
        return GetRequestBuilder(httpEngine).url(url)
    }

    fun post(url: String): PostRequestBuilder {
        return PostRequestBuilder(httpEngine).url(url)
    }

    fun download(url: String): DownloadRequestBuilder {
        return DownloadRequestBuilder(httpEngine).url(url)
    }

    fun upload(url: String): UploadRequestBuilder {
        return UploadRequestBuilder(httpEngine).url(url)
    }

    fun cancel(request: RequestBuilder<*>) {
        cancel(request.tag)
    }

    fun cancel(tag: Any?) {
        httpEngine.cancel(tag)
    }

    class Builder {
        /**
         * withClient must be called before build; otherwise the constructor reads this lateinit
         * field and throws UninitializedPropertyAccessException.
         */
        lateinit var httpClient: HttpEngine
        var cache: HttpCache? = null
        var serializer: Serializer? = null
        var config:RequestConfig?=null

        fun withClient(client: HttpEngine): Builder {
            this.httpClient = client
            return this
        }

        fun withCache(cache: HttpCache): Builder {
            this.cache = cache
            return this
        }

        fun withSerializer(serialize: Serializer): Builder {
            this.serializer = serialize
            return this
        }

        fun withConfig(config:RequestConfig):Builder{
            this.config=config
            return this
        }

        /**
         * 该配置信息是全局的
         * [tag]为日志标签
         */
        fun enableLogging(enabled:Boolean,tag:String,logger:Logger):Builder{
            // Applies immediately to the shared HttpLog, not to the client being built.
            HttpLog.configure(enabled,tag,logger)
            return this
        }

        fun build(): HttpClient {
            return HttpClient(this)
        }
    }

}
