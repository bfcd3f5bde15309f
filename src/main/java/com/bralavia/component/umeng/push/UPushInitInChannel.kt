/*
 * Registered for the on_channel_process target through @AutoBowArrow. shoot initializes the cache
 * and then push, but only when both the app key and the message secret are set in meta-data;
 * otherwise it just logs an error.
 */
package com.bralavia.component.umeng.push

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.bralavia.component.umeng.AppMetaData
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.cache.CacheManager

@AutoBowArrow(target = "on_channel_process")
class UPushInitInChannel : IAutoBowArrow {
    override fun shoot() {
        if (!StringUtils.isEmpty(AppMetaData.getAppKey())
            && !StringUtils.isEmpty(AppMetaData.getMessageSecret())
        ) {

            CacheManager.init(AppContext.getContext())

            PushManager.getInstance().initPush()
        } else {
            Logger.e("未设置友盟appKey")
        }
    }
}
