/*
 * Routes URL strings to Activities, RouteApplier instances or scheme handlers from one
 * process-wide Router. RouterBuilder.init copies its settings into that Router and must run before
 * register, registerScheme or navigate. register scans annotated index classes into a map keyed by
 * the hash of each lowercased route URL. navigate filters and validates a URL and hands it to a
 * handler for its scheme if one exists; otherwise it looks up a RouteConfig, which passes an
 * optional PriorityInterceptor before launching. createService yields proxies whose calls enter
 * the same interceptor path, and failures go to the per-call RouteCallback and the global
 * ErrorCallback.
 */
package com.miretor.stl.router

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme
import com.miretor.stl.router.annotation.Strict
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class Router {

    /**
     * Set by init; used to install and uninstall ActivityTracker and as the fallback context when
     * the current Activity is finishing.
     */
    private lateinit var application: Application
    /**
     * Keys are the hashCode of a lowercased route URL, values the index class that declared it;
     * init creates the map and destroy clears it, so register needs init first.
     */
    lateinit var routerIndexMap: ArrayMap<Int, Class<*>>

    private var exceptionHandler: ErrorCallback? = null
    private var routerUrlFilter: UrlProcessor? = null
    /**
     * Keyed by lowercased scheme; stays null until init, and registerScheme throws while it is
     * null.
     */
    private var schemeHandlers: ArrayMap<String, UriRouteApplier>? = null
    private var activityTransition: ResultCodes? = null

    /**
     * 构建入口
     */
    class RouterBuilder {

        /**
         * init reads application, exceptionHandler and activityTransition unconditionally, so
         * their with-methods must all be called first or an UninitializedPropertyAccessException
         * follows; only the URL filter is optional.
         */
        lateinit var application: Application
        lateinit var exceptionHandler: ErrorCallback
        var routerUrlFilter: UrlProcessor? = null
        lateinit var activityTransition: ResultCodes

        fun withApplication(application: Application): RouterBuilder {
            this.application = application
            return this
        }

        fun withExceptionHandler(exceptionHandler: ErrorCallback): RouterBuilder {
            this.exceptionHandler = exceptionHandler
            return this
        }

        fun withUrlFilter(routerUrlFilter: UrlProcessor): RouterBuilder {
            this.routerUrlFilter = routerUrlFilter
            return this
        }

        fun withActivityTransition(activityTransition: ResultCodes): RouterBuilder {
            this.activityTransition = activityTransition
            return this
        }

        fun init() {
            Dispatcher.init(this)
        }
    }

    /**
     * 路由分发器
     */
    companion object Dispatcher {

        const val SCHEME_SEPARATOR = "://"

        private var instance: Router? = null

        /**
         * 当前应用的Activity
         */
        private var activityRef: WeakReference<Activity>? = null

        fun getRouter(): Router {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating a Router.
            if (instance == null) {
                synchronized(Router::class.java) {
                    if (instance == null) {
                        instance = Router()
                    }
                }
            }
            return instance!!
        }

        /**
         * 初始化路由
         */
        @JvmStatic
        fun init(builder: RouterBuilder) {
            val router = getRouter()
            router.exceptionHandler = builder.exceptionHandler
            router.routerUrlFilter = builder.routerUrlFilter
            router.application = builder.application
            router.activityTransition = builder.activityTransition
            // Both maps are replaced, so calling init again drops every scheme handler and route
            // registered before.
            router.schemeHandlers = ArrayMap()
            router.routerIndexMap = ArrayMap()
            val installer = ActivityTracker.Installer
            installer.install(router.application)
        }

        /**
         * 销毁Router
         */
        @JvmStatic
        fun destroy() {
            val router = getRouter()
            // Only the route map and the current Activity are cleared; scheme handlers, callbacks
            // and the singleton itself remain.
            ActivityTracker.Installer.uninstall(router.application)
            activityRef = null
            router.routerIndexMap.clear()
        }

        /**
         * 注册路由
         */
        @JvmStatic
        fun register(routerIndexClass: Class<*>) {
            val router = getRouter()
            var classScheme: String? = null
            var classHost: String? = null
            val routerScheme = routerIndexClass.getAnnotation(RouterScheme::class.java)
            if (routerScheme != null) {
                classScheme = routerScheme.value
            }
            val routerHost = routerIndexClass.getAnnotation(RouterHost::class.java)
            if (routerHost != null) {
                classHost = routerHost.value
            }
            val methods = routerIndexClass.declaredMethods
            for (method in methods) {
                val path = method.getAnnotation(Path::class.java)
                if (path != null) {
                    val pathValue = path.value
                    var scheme: String? = classScheme
                    var host: String? = classHost
                    var routerUrl: String
                    val routerMethodScheme = method.getAnnotation(RouterScheme::class.java)
                    if (routerMethodScheme != null) {
                        scheme = routerMethodScheme.value
                    }
                    val routerMethodHost = method.getAnnotation(RouterHost::class.java)
                    if (routerMethodHost != null) {
                        host = routerMethodHost.value
                    }
                    // Methods left without a scheme or host after the override are skipped
                    // silently, not reported.
                    if (scheme == null || host == null) {
                        continue
                    }
                    val strict = method.getAnnotation(Strict::class.java)
                    // Without Strict the key covers only scheme, host and path; with Strict the
                    // query string RouteUtils builds from the method is appended after ?, or
                    // nothing when it is empty.
                    if (strict == null) {
                        routerUrl = scheme + SCHEME_SEPARATOR + host + RouteUtils.encodePath(pathValue)
                        // put has already stored the new class when it returns an earlier one, so
                        // a duplicate, including the same URL in other letter case, replaces the
                        // old entry and then throws.
                        if (router.routerIndexMap.put(routerUrl.toLowerCase().hashCode(), routerIndexClass) != null) {
                            val exception = RuntimeException("Router url [$routerUrl] is already exist.")
                            exception.printStackTrace()
                            throw exception
                        }
                    } else {
                        val queryString = RouteUtils.queryString(method)
                        routerUrl = scheme + SCHEME_SEPARATOR + host + RouteUtils.encodePath(pathValue) + if (queryString == "") "" else "?$queryString"
                        if (router.routerIndexMap.put(routerUrl.toLowerCase().hashCode(), routerIndexClass) != null) {
                            val exception = RuntimeException("Router url [$routerUrl] is already exist.")
                            exception.printStackTrace()
                            throw exception
                        }
                    }
                }
            }
        }

        /**
         * 注册协议的解析器
         * 解析器可以用来处理协议跳转
         *
         * @return true 注册成功，false 该协议已注册
         */
        @JvmStatic
        fun registerScheme(scheme: String, schemeHandler: UriRouteApplier): Boolean {
            val router = getRouter()
            if (router.schemeHandlers == null) {
                throw RuntimeException("Invoke Router.init first!")
            }
            if (router.schemeHandlers!!.containsKey(scheme)) {
                return false
            }
            // Stored under the lowercased scheme, matching the lowercased lookup in navigate.
            router.schemeHandlers!![scheme.toLowerCase()] = schemeHandler
            return true
        }

        /**
         * 路由跳转
         */
        @JvmStatic
        @JvmOverloads
        fun navigate(context: Context?, ordinalUrl: String, callback: RouteCallback? = null) {
            var url = ordinalUrl
            val router = getRouter()
            /*
             * Url Filter
             */
            if (router.routerUrlFilter != null) {
                // The filter may rewrite the URL; every later step and error message uses the
                // rewritten one.
                url = router.routerUrlFilter!!.transform(url)
            }
            /*
             * Illegal url
             */if (!RouteUtils.isValidUrl(url)) {
            // A URL rejected by RouteUtils.isValidUrl goes to the callback and the global handler,
            // then navigation stops.
            val exception = IllegalArgumentException("Invalid URL: $url")
            if (callback != null) {
                callback.onFailure(exception)
            }
            if (router.exceptionHandler != null) {
                router.exceptionHandler!!.onError(url, exception)
            }
            return
        }
            val uri = Uri.parse(url)
            if (uri.scheme == null) {
                val exception = IllegalArgumentException("Invalid URL: $url")
                if (callback != null) {
                    callback.onFailure(exception)
                }
                if (router.exceptionHandler != null) {
                    router.exceptionHandler!!.onError(url, exception)
                }
                return
            }
            // A registered scheme handler takes precedence over the route table and receives the
            // filtered URL string; it needs a non-null context, and init must have run for the
            // handler map to exist.
            val uriRouteApplier = router.schemeHandlers!![uri.scheme!!.toLowerCase()]
            if (uriRouteApplier != null) {
                uriRouteApplier.applyRouter(context!!, url, callback)
            } else {
                // Otherwise the URL must match a registered route config, which then passes
                // through the interceptor step.
                val config = RouteUtils.findRouteConfig(url)
                if (config != null) {
                    dispatchWithInterceptor(context, config, callback)
                } else {
                    val exception = RuntimeException("Failure to execute $url")
                    if (callback != null) {
                        callback.onFailure(exception)
                    }
                    if (router.exceptionHandler != null) {
                        router.exceptionHandler!!.onError(url, exception)
                    }
                }
            }
        }

        /**
         * 路由跳转，使用当前的Activity作为Context
         */
        @JvmStatic
        @JvmOverloads
        fun navigate(url: String, callback: RouteCallback? = null) {
            // getContext may yield null here when no Activity is tracked.
            navigate(getContext(), url, callback)
        }

        /**
         * 设置当前的Activity
         */
        fun setCurrentActivity(activity: Activity) {
            if (activityRef != null) {
                if (activityRef!!.get() === activity) {
                    return
                }
            }
            activityRef = WeakReference(activity)
        }

        /**
         * 获取当前Context
         */
        private fun getContext(): Context? {
            // Yields null when no Activity was set or it has been collected.
            val activity = if (activityRef == null || activityRef!!.get() == null) null else activityRef!!.get()
            // A finishing Activity is swapped for the application context, so startActivity then
            // adds FLAG_ACTIVITY_NEW_TASK.
            return if (activity != null && activity.isFinishing) getRouter().application.applicationContext else activity
        }

        /**
         * 创建路由服务
         *
         * @param <T> 创建的服务类
         * @return 服务实例
         */
        fun <T> createService(service: Class<T>): T {
            // Each call on the returned proxy goes to ServiceProxyHandler, which turns it into a
            // route; the cast is unchecked.
            return Proxy.newProxyInstance(
                service.classLoader, arrayOf(service), ServiceProxyHandler(
                    service
                )
            ) as T
        }

        /**
         * 通过拦截器跳转路由
         */
        private fun dispatchWithInterceptor(context: Context?, config: RouteConfig, callback: RouteCallback?) {
            // An explicit context wins over the tracked Activity; a null result makes the !! below
            // throw inside the try, so it is reported like any other failure.
            val targetContext = context ?: getContext()
            try {
                // A null interceptor means the route is dispatched immediately.
                val interceptor = PriorityInterceptor.obtain(targetContext!!, config)
                if (interceptor == null) {
                    dispatchToHandler(targetContext, config, callback)
                    return
                }
                // Dispatch happens only when the interceptor calls onStart; if it does so
                // synchronously, a wrapped exception from the dispatch reaches the catch below.
                interceptor.intercept(object : NavigationCallback {
                    override fun onStart() {
                        try {
                            dispatchToHandler(targetContext, config, callback)
                        } catch (e: Exception) {
                            throw RuntimeException(e)
                        }
                    }

                    override fun onSuccess(msg: String) {
                        throw RuntimeException(msg)
                    }

                    override fun onFinish() {

                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                if (callback != null) {
                    callback.onFailure(e)
                }
                // The callback is told first; with no global exception handler the error is
                // rethrown wrapped, otherwise the handler gets it with the route URL.
                val handler = getRouter().exceptionHandler ?: throw RuntimeException(e)
                handler.onError("Failure to execute " + config.url, e)
            }
        }

        private fun dispatchToHandler(
            context: Context?,
            config: RouteConfig,
            callback: RouteCallback?
        ) {
            // A route without an applier class launches its target Activity; otherwise a fresh
            // RouteApplier is instantiated on each call and given the config as its RouteParams.
            if (config.applierClass == null) {
                startActivity(context, config, callback)
            } else {
                try {
                    val applier = RouteUtils.instantiate(config.applierClass!!) as RouteApplier
                    applier.applyRouter(context!!, config as RouteParams, callback)
                } catch (e: Exception) {
                    // Failures from instantiating or running the applier go only to the global
                    // handler; the callback is not notified here.
                    val handler = getRouter().exceptionHandler
                    handler?.onError("Failure to execute " + config.url, e)
                }

            }
        }

        private fun startActivity(
            context: Context?,
            config: RouteConfig,
            callback: RouteCallback?
        ) {
            val intent = Intent()
            // A non-zero priority replaces the intent's flags entirely, and the config's
            // parameters travel as extras filled by BundleArgsFiller.
            intent.component = ComponentName(context!!, config.targetActivity!!.java)
            if (config.priority != 0) {
                intent.flags = config.priority
            }
            val bundle = Bundle()
            BundleArgsFiller.fillBundle(bundle, config)
            intent.putExtras(bundle)

            if (context is Activity) {
                val context_: Activity = context
                // Inside an Activity the route's weight serves as the request code; a
                // ResultCallback with a FragmentActivity is handed to ActivityResultRouter
                // together with the intent.
                if (callback is ResultCallback<*> && context_ is FragmentActivity) {
                    ActivityResultRouter.startForResult(context_, intent, config.weight, callback as ResultCallback<FragmentActivity>)
                } else {
                    context_.startActivityForResult(intent, config.weight)
                }
                var transition: ResultCodes? = null
                // A per-route resultCodesClass is instantiated and beats the global
                // activityTransition; its two values are passed to overridePendingTransition as
                // the enter and exit animations.
                if (config.resultCodesClass == null) {
                    transition = getRouter().activityTransition
                } else {
                    val created = RouteUtils.instantiate(
                        config.resultCodesClass!!
                    )
                    transition = created as ResultCodes
                }
                transition?.let { context_.overridePendingTransition(it.getRequestCode(), it.getResultCode()) }
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a
                // non-Activity context; no request code or transition applies on this path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            // onSuccess fires once the launch is requested, not when the target Activity returns.
            if (callback != null) {
                callback.onSuccess()
            }
        }

        private class ServiceProxyHandler(
            private val service: Class<*>
        ) : InvocationHandler {
            override fun invoke(proxy: Any?, method: Method, args: Array<Any>?):
                    Any? {
                return handleProxyCall(proxy, method, args)
            }

            private fun handleProxyCall(proxy: Any?, method: Method, args: Array<Any>?): Void? {
                // The route is built from the service class, the called method and its arguments;
                // reflection passes null args for no-parameter methods, hence the empty array.
                val config = RouteUtils.buildRouteConfig(
                    null,
                    service, method, args ?: emptyArray<Any>()
                )
                var callback: RouteCallback? = null
                var context: Context? = null
                // Arguments are scanned for a RouteCallback and a Context; if several of one kind
                // are passed, the last one wins.
                for (arg in args.orEmpty()) {
                    if (arg is RouteCallback) {
                        callback = arg
                    } else if (arg is Context) {
                        context = arg
                    }
                }
                dispatchWithInterceptor(context, config, callback)
                // Always returns null, so no value declared as a service method's result is ever
                // produced.
                return null
            }
        }
    }
}
