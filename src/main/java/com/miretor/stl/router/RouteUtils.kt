/*
 * Matches URLs to annotated route methods and turns a method plus its arguments into a
 * RouteConfig. findRouteConfig normalises a URL into the form routeUrl builds from the annotations
 * and looks the candidates up in the router's index map by hash. It confirms the match method by
 * method, then fills the config with buildRouteConfig and addUndeclaredQuery. encodePath and
 * queryString serve both sides, so an incoming URL and a registered one compare equal.
 */
package com.miretor.stl.router

import android.net.Uri
import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Flags
import com.miretor.stl.router.annotation.Param
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RequestCode
import com.miretor.stl.router.annotation.RouterHandler
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme
import com.miretor.stl.router.annotation.Strict
import com.miretor.stl.router.annotation.Task
import com.miretor.stl.router.annotation.Transition
import java.lang.reflect.Method

/**
 * Route URLs and the RouteConfig of a route method. A route URL is scheme://host/path; a
 * @Strict route also carries its sorted @Param names as the query ("?a&b").
 */
internal object RouteUtils {

    /**
     * The path with a leading "/" and each segment URL-encoded.
     */
    fun encodePath(path: String): String {
        // Empty segments are dropped, so "a//b c/" gives "/a/b%20c" and an empty path gives "/".
        val segments = path.split("/").filter { it.isNotEmpty() }
        return segments.joinToString("/", prefix = "/") { Uri.encode(it) }
    }

    /**
     * The sorted @Param names of [method], joined by "&"; "" when it has none.
     */
    fun queryString(method: Method): String {
        // Parameters without @Param are dropped and the rest sorted, so @Param("name") followed by
        // @Param("id") gives "id&name".
        return paramNames(method).filterNotNull().sorted().joinToString("&")
    }

    /**
     * True for a URL with a scheme and a host.
     */
    fun isValidUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        return try {
            val uri = Uri.parse(url)
            !uri.scheme.isNullOrEmpty() && !uri.host.isNullOrEmpty()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The config of the registered route that [url] names, with the URL's query values as its
     * arguments; null when no route matches.
     */
    fun findRouteConfig(url: String): RouteConfig? {
        val uri = Uri.parse(url)
        val base = uri.scheme + Router.SCHEME_SEPARATOR + uri.host + encodePath(uri.path ?: "")
        val keys = uri.queryParameterNames.sorted().joinToString("&")
        // The plain URL is tried before the strict form: query keys "name" and "id" add
        // base?id&name as the second candidate.
        val candidates = if (keys.isEmpty()) listOf(base) else listOf(base, "$base?$keys")
        val indexMap = Router.getRouter().routerIndexMap
        for (candidate in candidates) {
            // The hash of the lowercased candidate only narrows the search to one class. The
            // ignore-case comparison below confirms the method, and a class with no match falls
            // through to the next candidate.
            val indexClass = indexMap[candidate.lowercase().hashCode()] ?: continue
            for (method in indexClass.declaredMethods) {
                if (routeUrl(indexClass, method)?.equals(candidate, ignoreCase = true) != true) {
                    continue
                }
                val names = paramNames(method)
                // Each argument is that parameter's query value as a String, or null when the
                // parameter has no @Param or the key is absent; no conversion to the declared type
                // happens here.
                val args = Array<Any?>(names.size) { i -> names[i]?.let { uri.getQueryParameter(it) } }
                val config = buildRouteConfig(url, indexClass, method, args)
                addUndeclaredQuery(config, uri, names)
                return config
            }
        }
        return null
    }

    /**
     * A new instance through the no-argument constructor; a Kotlin object gives its INSTANCE.
     */
    fun instantiate(clazz: kotlin.reflect.KClass<*>): Any {
        return clazz.objectInstance ?: clazz.java.getDeclaredConstructor().newInstance()
    }

    /**
     * The config of route [method] of [service] called with [args]: the @Param arguments become
     * names (keys), values (declared types) and extras (the argument values).
     */
    fun buildRouteConfig(url: String?, service: Class<*>, method: Method, args: Array<out Any?>): RouteConfig {
        val config = RouteConfig()
        // With url null, the URL is derived from the annotations, and it is null for a method that
        // is not a route.
        config.url = url ?: routeUrl(service, method)
        val names = ArrayList<String>()
        val types = ArrayList<Any>()
        val values = ArrayList<Any?>()
        val parameterTypes = method.parameterTypes
        // A @Flags parameter ORs its Int argument into priority, and a method-level @Flags is ORed
        // in too. With @Flags(4) on the method and 2 passed to a flags parameter, priority gains
        // 6.
        method.parameterAnnotations.forEachIndexed { i, annotations ->
            for (annotation in annotations) {
                if (annotation is Param) {
                    names.add(annotation.value)
                    types.add(parameterTypes[i])
                    values.add(args.getOrNull(i))
                } else if (annotation is Flags) {
                    (args.getOrNull(i) as? Int)?.let { config.priority = config.priority or it }
                }
            }
        }
        config.names = names.toTypedArray()
        // values receives the declared parameter classes, not argument values; the values
        // themselves go into extras.
        config.values = types.toTypedArray()
        @Suppress("UNCHECKED_CAST")
        config.extras = values.toTypedArray() as Array<Any>
        method.getAnnotation(Activity::class.java)?.let { config.targetActivity = it.value }
        method.getAnnotation(RouterHandler::class.java)?.let { config.applierClass = it.value }
        method.getAnnotation(Task::class.java)?.let { config.executorClasses = it.value }
        method.getAnnotation(Transition::class.java)?.let { config.resultCodesClass = it.value }
        method.getAnnotation(Flags::class.java)?.let { config.priority = config.priority or it.value }
        config.weight = method.getAnnotation(RequestCode::class.java)?.value ?: -1
        return config
    }

    /**
     * The registered URL of route [method], or null when it is not a route.
     */
    private fun routeUrl(service: Class<*>, method: Method): String? {
        val path = method.getAnnotation(Path::class.java) ?: return null
        // Method-level scheme and host override the class-level ones. Without either, the method
        // is not a route and null is returned.
        val scheme = method.getAnnotation(RouterScheme::class.java)?.value
            ?: service.getAnnotation(RouterScheme::class.java)?.value ?: return null
        val host = method.getAnnotation(RouterHost::class.java)?.value
            ?: service.getAnnotation(RouterHost::class.java)?.value ?: return null
        val url = scheme + Router.SCHEME_SEPARATOR + host + encodePath(path.value)
        if (method.getAnnotation(Strict::class.java) == null) {
            return url
        }
        val query = queryString(method)
        return if (query == "") url else "$url?$query"
    }

    private fun paramNames(method: Method): List<String?> {
        return method.parameterAnnotations.map { annotations ->
            annotations.filterIsInstance<Param>().firstOrNull()?.value
        }
    }

    /**
     * Query values that the method does not declare are passed on as Strings.
     */
    private fun addUndeclaredQuery(config: RouteConfig, uri: Uri, declared: List<String?>) {
        // From a URL with id=3&from=push and a method declaring only id, "from" is appended to
        // names, String to values and "push" to extras. A missing value becomes "".
        val extra = uri.queryParameterNames.filter { it !in declared }
        if (extra.isEmpty()) {
            return
        }
        config.names = (config.names!!.toList() + extra).toTypedArray()
        config.values = (config.values!!.toList() + extra.map { String::class.java }).toTypedArray()
        config.extras = (config.extras!!.toList() + extra.map { uri.getQueryParameter(it) ?: "" }).toTypedArray()
    }
}
