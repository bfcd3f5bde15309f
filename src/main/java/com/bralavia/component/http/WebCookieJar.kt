/*
 * Passes cookies both ways between OkHttp requests and the web view's CookieManager through a
 * single lazily created instance. Response cookies are stored per host in a shared map and also
 * written to the web store. loadForRequest then returns the stored cookies for the host, one
 * cookie per configured header, and the web store's cookies for the URL. injectCookies writes the
 * configured headers into the web store for each configured host, or for the URL's base domain
 * when no hosts are configured.
 */
package com.bralavia.component.http

import android.content.Context
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.config.HttpConfig
import com.bralavia.component.util.AppContext
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class WebCookieJar private constructor() : CookieJar {

    /**
     * Holds the list built by the most recent loadForRequest; allCookies reports it under the
     * appAdd key.
     */
    private var appCookies: List<Cookie> = emptyList()

    val allCookies: HashMap<String, List<Cookie>>
        get() {
            val cookies = HashMap<String, List<Cookie>>()
            cookies["appAdd"] = appCookies
            // The copy is made under the map's lock, so a concurrent saveFromResponse cannot
            // change the map partway through the copy.
            synchronized(cookiesByHost) { cookies.putAll(cookiesByHost) }
            return cookies
        }

    // APP主动添加cookie到web浏览器
    fun injectCookies(context: Context?, url: String?) {
        if (context == null) {
            return
        }
        if (url == null) {
            return
        }
        val headers = HttpConfig.getInstance().getHeaders()
        if (headers.isEmpty()) {
            return
        }
        val hostList = HttpConfig.getInstance().hostList
        for ((key, value) in headers) {
            val cookie = "$key=$value"
            // With no configured hosts, the cookie targets the URL's base domain, so host a.b.com
            // gives b.com. A malformed URL skips that header.
            if (hostList.isEmpty()) {
                try {
                    val baseDomain = this.getBaseDomain(URL(url))
                    this.setWebCookie(context, baseDomain, "$cookie;path=/;domain=$baseDomain;")
                } catch (e: MalformedURLException) {
                    // do nothing
                }

            } else {
                for (domain in hostList) {
                    val cookieEx = "$cookie;path=/;domain=$domain;"
                    this.setWebCookie(context, domain, cookieEx)
                    Logger.d("set cookie to url - $domain")
                }
            }
        }
    }

    /**
     * Adds one cookie per configured header, scoped to the request host, so every request carries
     * the header values as cookies.
     */
    private fun addAppCookies(host: String, cookies: MutableList<Cookie>) {
        val headers = HttpConfig.getInstance().getHeaders()
        if (headers.isEmpty()) {
            return
        }
        for ((key, value) in headers) {
            cookies.add(
                    Cookie.Builder()
                            .name(key)
                            .value(value)
                            .domain(host)
                            .build()
            )
        }
    }

    // 是否在cookie中添加的app头
    private fun isAppCookie(name: String): Boolean {
        val headers = HttpConfig.getInstance().getHeaders()
        return if (headers.isEmpty()) {
            false
        } else headers.containsKey(name)
    }

    // APP请求遍历响应返回的cookie保存
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookies.isEmpty()) {
            return
        }
        // A response replaces the host's stored list rather than merging into it, and an empty
        // response leaves the old list in place.
        synchronized(cookiesByHost) { cookiesByHost[url.host] = cookies }

        for (cookie in cookies) {
            // Only name, value and domain are copied into the web store, with path / and no expiry
            // or flags.
            val cookieEx = cookie.name + "=" + cookie.value + ";path=/;domain=" + cookie.domain + ";"
            this.setWebCookie(AppContext.application, cookie.domain, cookieEx)
        }
    }

    // web浏览器请求对比添加到APP请求中
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookiesList = ArrayList<Cookie>()
        // The map read happens under the lock, and the stored list is copied into a new list that
        // later steps append to.
        synchronized(cookiesByHost) { cookiesByHost[url.host] }?.let { cookiesList.addAll(it) }
        val host = url.host
        this.addAppCookies(host, cookiesList)

        try {
            // Any failure while reading the web store is logged, and the cookies gathered so far
            // are still returned.
            CookieSyncManager.createInstance(AppContext.application)
            val cookieString = CookieManager.getInstance().getCookie(url.toUrl().toString())
            if (StringUtils.isNotEmpty(cookieString)) {
                if (StringUtils.contains(cookieString, ";")) {
                    // A string such as "a=1; b=2" yields cookies a and b; parseCookie trims the
                    // spaces.
                    val cookies = cookieString.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (cookieStr in cookies) {
                        val c = parseCookie(url.host, cookieStr)
                        // Web cookies named like a configured header are skipped because
                        // addAppCookies has already added them.
                        if (c != null && !isAppCookie(c.name)) {
                            cookiesList.add(c)
                        }
                    }
                } else {
                    val c = parseCookie(url.host, cookieString)
                    if (c != null && !isAppCookie(c.name)) {
                        cookiesList.add(c)
                    }
                }
            }
        } catch (ct: Throwable) {
            com.miretor.stl.util.Logger.e("加载web cookie出错!!!")
        }
        // appCookies receives the whole merged list, not only the app-added cookies.
        appCookies = cookiesList
        return cookiesList
    }

    // 解析webcookie
    private fun parseCookie(domain: String, cookie: String): Cookie? {
        // Requires a non-empty host and an equals sign, and binds the cookie to the request host
        // rather than any web-side domain.
        if (StringUtils.isNotEmpty(domain) && StringUtils.contains(cookie, "=")) {
            // "k=v=w" becomes k with value v=w. "k=" splits to one part and returns null.
            val temps = cookie.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (temps.size > 1) {
                var builder = Cookie.Builder().name(temps[0].trim { it <= ' ' })
                builder = builder.value(temps[1].trim { it <= ' ' }).domain(domain)
                return builder.build()
            }
        }
        return null
    }

    private fun setWebCookie(context: Context, url: String, cookie: String) {
        // Every write turns on cookie acceptance and syncs immediately.
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(url, cookie)
        CookieSyncManager.getInstance().sync()
    }

    // 取host的主域名,IP地址原样返回
    private fun getBaseDomain(url: URL): String {
        var host = url.host
        // A trailing dot is dropped, so "a.com." is handled like "a.com".
        if (host.endsWith(".")) {
            host = host.substring(0, host.length - 1)
        }

        // IPv4-looking hosts have no base domain and are returned unchanged.
        if (ipPattern.matcher(host).matches()) {
            return host
        }

        // The loop strips labels from the left until the remainder is a public suffix and returns
        // the name one label above it. For example, a.b.com.cn checks b.com.cn, then com.cn, and
        // returns b.com.cn. If nothing matches, indexOf eventually gives -1 and the last label is
        // returned, so x.y gives y.
        var index = 0
        while (index >= 0) {
            index = host.indexOf('.')
            val h = host.substring(index + 1)
            if (publicSuffixes.contains(h)) {
                return host
            }
            host = h
        }
        return host
    }

    companion object {

        private var instance: WebCookieJar? = null

        // 响应返回的cookie,根据host分组
        private val cookiesByHost: HashMap<String, List<Cookie>> = HashMap()

        // 公共后缀,匹配到时其上一级即为主域名
        private val publicSuffixes = HashSet(
                "com|org|net|gov|edu|co|tv|mobi|info|asia|xxx|onion|cn|com.cn|edu.cn|gov.cn|net.cn|org.cn|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se".split("\\|".toRegex()).dropLastWhile { it.isEmpty() })

        private val ipPattern = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})")

        /**
         * Builds the instance on first access, with a second null check inside the class lock so
         * that concurrent first calls create only one.
         */
        val INSTANCE: WebCookieJar
            get() {
                if (instance == null) {
                    synchronized(WebCookieJar::class.java) {
                        if (instance == null) {
                            instance = WebCookieJar()
                        }
                    }
                }
                return instance!!
            }
    }
}
