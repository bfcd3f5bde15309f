/*
 * Keeps the signed-in user's profile in two caches, MEMORY and APP, under one key. It derives
 * login state, id, token, phone and gender from the profile. Reads try MEMORY first, then APP,
 * then fall back to an empty UserInfo. Writes go to both caches. refreshUserInfo fetches the
 * profile and passes it through updateUserInfo, which keeps the current id and token. logout and
 * clearUser remove the entry, so isLoggedIn turns false. A single shared instance comes from
 * getInstance.
 */
package com.bralavia.union.base.user

import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.glide.ImageOptions
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.Logger
import com.miretor.stl.util.DrawableUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.base.R
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.DefaultBizHttpCallback
import com.bralavia.component.http.config.HttpConfig
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.http.model.UserInfo
import com.bralavia.component.umeng.push.PushManager
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.cache.CacheManager
import com.bralavia.union.base.util.AppConfig

/**
 * User帮助类-单例
 * */
class UserHelper {
    /**
     * 判断用户是否已登录
     */
    val isLoggedIn: Boolean
        get() = (StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(token))

    /**
     * Returns "" rather than null when no id is cached; token below does the same.
     */
    val userId: String?
        get() = if (StringUtils.isNotEmpty(userInfo.userId)) userInfo.userId else ""

    val token: String?
        get() = if (StringUtils.isNotEmpty(userInfo.token)) userInfo.token else ""

    /**
     * 获取用户信息
     */
    val userInfo: UserInfo
        get() {
            // An APP hit is copied into MEMORY so later reads skip APP. The empty fallback is not
            // cached, so each call while logged out creates a new UserInfo.
            var info: UserInfo? = null
            if (CacheManager.MEMORY.get<UserInfo>(USER_KEY, UserInfo::class.java)
                    .also { info = it } == null
            ) {
                if (CacheManager.APP.get<UserInfo>(USER_KEY, UserInfo::class.java)
                        .also { info = it } != null
                ) {
                    CacheManager.MEMORY.put(USER_KEY, info)
                }
            }
            if (info == null) {
                info = UserInfo()
            }
            return info!!
        }

    /**
     * True only when gender equals the literal "女".
     */
    val isFemale: Boolean
        get() = StringUtils.contentEquals("女", userInfo.gender)

    /**
     * Returns the cached telephone, which may be null or empty.
     */
    fun getPhone(): String? {
        val telephone: String? = userInfo.telephone
        return if (StringUtils.isEmpty(telephone)) userInfo.telephone else telephone
    }

    /**
     * For "13812345678" this gives "138****5678". Empty numbers, or ones shorter than 11
     * characters, give "****". Longer numbers keep everything from index 7.
     */
    fun getMaskedPhone(): String {
        val phone: String? = getPhone()
        return if (StringUtils.isEmpty(phone)) {
            "****"
        } else if (phone!!.length < 11) {
            "****"
        } else {
            phone.substring(0, 3) + "****" + phone.substring(7)
        }
    }

    /**
     * A null profile or an empty userId is logged and rejected with false, and neither cache is
     * changed.
     */
    fun saveUserInfo(userInfo: UserInfo?): Boolean {
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            Logger.e("UserHelper 警告！用户信息或用户id为空，不允许设置用户")
            return false
        }
        CacheManager.MEMORY.put(USER_KEY, userInfo)
        CacheManager.APP.put(USER_KEY, userInfo)
        return true
    }

    /**
     * Needs an id already cached, so it only works after saveUserInfo has run.
     */
    fun updateUserInfo(userInfo: UserInfo?): Boolean {
        if (userInfo == null || TextUtils.isEmpty(userId)) {
            Logger.e("UserHelper 警告！用户信息或用户id为空，不允许更新用户")
            return false
        }
        // The incoming object is changed in place to carry the current id and token, which are
        // read before MEMORY is overwritten, so a fetched profile keeps the session.
        userInfo.userId = userId
        userInfo.token = token
        CacheManager.MEMORY.put(USER_KEY, userInfo)
        CacheManager.APP.put(USER_KEY, userInfo)
        return true
    }

    /**
     * The alias is removed while userId is still readable; the logout event is posted only after the
     * caches are cleared.
     */
    fun logout() {
        val pushConfig: PushManager = PushManager.getInstance()
        pushConfig.removeAlias(userId ?: "", "PUSH_UID")
        HttpConfig.getInstance().clearCredentials()
        clearUser()
        EventBusManager.postAction(EVENT_USER_LOGOUT)
    }

    /**
     * Unlike logout, this does not remove the push alias, clear HTTP credentials or post
     * EVENT_USER_LOGOUT.
     */
    fun clearUser() {
        CacheManager.MEMORY.remove(USER_KEY)
        CacheManager.APP.remove(USER_KEY)
        CacheManager.clearLogoutCaches()
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo() {
        // Skips the request when no id or token is cached.
        if (!isLoggedIn) {
            return
        }
        fetchUserInfo(object : DefaultBizHttpCallback<UserInfo>() {
            // Null data is ignored, and the cached profile stays as it was.
            override fun onBizData(userInfo: UserInfo?) {
                if (userInfo == null) {
                    return
                }
                updateUserInfo(userInfo)
            }
        })
    }

    /**
     * Each call makes a new ApiClient and sends a GET to BASE_URL plus "userInfo". The result goes
     * only to the callback; nothing is cached here.
     */
    fun fetchUserInfo(callback: BizResponseCallback<UserInfo>) {
        val client = ApiClient()
        client.get(AppConfig.BASE_URL + "userInfo", callback)
    }

    /**
     * 加载头像
     */
    fun loadAvatar(imageView: ImageView) {
        // A remote avatar is loaded with a 30 dp blur, converted to pixels, and the boy drawable
        // as the error image. With no avatar URL, the drawable matching isFemale is set directly.
        if (StringUtils.isNotEmpty(userInfo.avatar)) {
            val mOptions: ImageOptions = ImageOptions.create()
                .setBlurRadius(DensityUtils.dp2px(30.0f))
                .setErrorRes(R.drawable.ic_header_boy)
            ImageLoader.displayWithOption(imageView, userInfo.avatar, mOptions)
        } else {
            imageView.setImageResource(if (isFemale) R.drawable.ic_header_girl else R.drawable.ic_header_boy)
        }
    }

    val avatarBitmap: Bitmap
        get() {
            var bitmap: Bitmap? = null
            // This uses a 26 dp blur, unlike loadAvatar's 30 dp.
            if (StringUtils.isNotEmpty(userInfo.avatar)) {
                val mOptions: ImageOptions = ImageOptions.create()
                    .setBlurRadius(DensityUtils.dp2px(26.0f))
                bitmap = ImageLoader.loadBitmap(userInfo.avatar, mOptions)
            } else {
                bitmap = defaultAvatarBitmap(isFemale)
            }

            // If no bitmap comes back, the boy default is used whatever the user's gender.
            if (null == bitmap) {
                bitmap = defaultAvatarBitmap(false)
            }
            return bitmap
        }

    /**
     * Converts the gender's drawable resource to a Bitmap through the application context.
     */
    fun defaultAvatarBitmap(isFemale: Boolean): Bitmap {
        val bitmap: Bitmap = if (isFemale) {
            DrawableUtils.toBitmap(
                UICompatUtils.getDrawable(
                    AppContext.getContext(), R.drawable.ic_header_girl
                )
            )
        } else {
            DrawableUtils.toBitmap(
                UICompatUtils.getDrawable(
                    AppContext.getContext(), R.drawable.ic_header_boy
                )
            )
        }
        return bitmap
    }

    companion object {
        const val EVENT_USER_LOGIN = "event_user_login"

        const val EVENT_USER_LOGOUT = "event_user_logout"

        /**
         * These are status values; code comparing a status must use these exact strings.
         */
        const val NORMAL = "normal"
        const val FROZEN = "frezon"
        const val LEAVE = "leave"
        const val UNACTIVATED = "unactivite"

        /**
         * One key is shared by the MEMORY and APP caches.
         */
        private const val USER_KEY = "user"

        private var instance: UserHelper? = null

        /**
         * Creates the instance on the first call. The null check is repeated inside the lock on
         * the class object, so a thread that waited there does not build a second instance.
         */
        @JvmStatic
        fun getInstance(): UserHelper {
            if (UserHelper.Companion.instance == null) {
                synchronized(UserHelper::class.java) {
                    if (UserHelper.Companion.instance == null) {
                        UserHelper.Companion.instance = UserHelper()
                    }
                }
            }
            return UserHelper.Companion.instance!!
        }
    }
}
