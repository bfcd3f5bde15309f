/*
 * Keeps one Activity per class key in an insertion-ordered map, so lookups, finishing and
 * previous-page queries work by class. Registering a class again replaces the stored instance but
 * keeps its original position, because LinkedHashMap does not reorder on re-put.
 */
package com.bralavia.component.page

import android.annotation.TargetApi
import android.app.Activity
import kotlin.jvm.JvmStatic

/**
 *
 * Activity 栈.
 *
 */
object ActivityStack {

    var activities: HashMap<Class<*>, Activity>? = null

    init {
        activities = LinkedHashMap()
    }

    fun addActivity(activity: Activity, clz: Class<*>) {
        activities!![clz] = activity
    }

    fun <T : Activity> getActivity(clazz: Class<T>): T? {
        if (activities == null || activities!!.isEmpty()) {
            return null
        }
        return activities!![clazz] as T?
    }

    /**
     * 获取上一个页面.
     *
     * @return 返回上一个页面或者 null.
     */
    fun <T : Activity> getPreviousActivity(): T? {
        if (activities == null) {
            return null
        }
        val activitieValues = activities!!.values
        if (activitieValues.isEmpty() || activitieValues.size == 1) {
            return null
        }
        // With entries A, B, C in insertion order, index size - 2 picks B.
        val previousActivity = activitieValues.toTypedArray()[activitieValues.size - 2]
        // The lookup uses the instance's runtime class, so an entry stored under a different key
        // yields null.
        return activities!![previousActivity.javaClass] as T?
    }

    /**
     * 判断某一个 activity 是否存活, 不空且没有执行 finish() 且未被销毁判定可用.
     */
    @JvmStatic
    @TargetApi(17)
    fun <T : Activity> isActivityAlive(clz: Class<T>): Boolean {
        // isDestroyed is an API 17 method, which is what @TargetApi(17) declares.
        val activity = getActivity(clz)
        return activity != null
                && activity.isFinishing.not()
                && activity.isDestroyed.not()
    }

    /**
     * 关闭某一个 activity.
     *
     * @param clz
     */
    @JvmStatic
    @TargetApi(17)
    fun <T : Activity> finishActivity(clz: Class<T>): Boolean {
        // Returns true only when finish() is called here. The map entry stays until removeActivity
        // runs.
        var result = false
        val activity = getActivity(clz)
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            result = true
            activity.finish()
        }
        return result
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        if (activities == null) {
            return
        }
        // Removal is by the instance's class, and only if that instance is still stored. So an
        // older instance cannot evict a newer one registered for the same class.
        if (activities!!.containsValue(activity)) activities!!.remove(activity.javaClass)
    }

    @JvmStatic
    fun finishAll() {
        if (activities != null && activities!!.size > 0) {
            val set = activities!!.entries
            for ((_, value) in set) {
                if (!value.isFinishing) {
                    value.finish()
                }
            }
        }
        activities?.clear()
    }

    @JvmStatic
    fun finishAllExcept(activity: Activity) {
        if (activities != null && activities!!.size > 0) {
            val set = activities!!.entries
            for ((_, value) in set) {
                if (value != activity && !value.isFinishing) {
                    value.finish()
                }
            }
        }
        // retainAll on the values view drops every entry except the one holding activity. If
        // activity was never added, the map ends empty.
        activities?.values?.retainAll { it == activity }
    }
}
