package com.bralavia.component.page.theme

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.AlertPresenter
import com.miretor.btl.page.MessagePresenter
import com.miretor.btl.page.MessageSink
import com.miretor.btl.page.PageCallback
import com.miretor.btl.page.ProgressController
import com.miretor.btl.page.RetryListener

/**
 * 页面视图工厂接口
 *
 * 应用可注册自定义实现覆盖默认行为。
 * 返回 null 或 0 时，由 PageConfig 内部补齐默认实现。
 */
interface PageViewFactory {

    /**
     * 返回状态管理器，返回 null 时回退到默认实现。
     */
    fun createPageState(): MessageSink?

    /**
     * 页面背景色，返回 0 表示使用默认值 #FFFFFF
     */
    @ColorInt
    fun getBackgroundColor(): Int

    /**
     * 标题栏文字颜色，返回 0 表示使用默认值 #333333
     */
    @ColorInt
    fun getTextColor(): Int

    /**
     * 是否显示标题栏
     */
    fun shouldShowTitleBar(): Boolean

    /**
     * 返回按钮图标资源，返回 0 表示使用默认图标
     */
    @DrawableRes
    fun getBackIconRes(): Int

    /**
     * 创建空数据视图，返回 null 由组件内部实现处理
     */
    fun createEmptyView(container: ViewGroup): PageCallback?

    /**
     * 创建加载视图，返回 null 由组件内部实现处理
     */
    fun createLoadingView(activity: FragmentActivity?, container: ViewGroup): MessagePresenter?

    /**
     * 创建标题栏/弹窗，返回 null 由组件内部实现处理
     */
    fun createTitleBar(activity: FragmentActivity?): AlertPresenter?

    /**
     * 创建内容进度控制器，返回 null 由组件内部实现处理
     */
    fun createContentPage(container: ViewGroup, retryListener: RetryListener?): ProgressController?

    /**
     * 自定义空数据图标资源，返回 0 使用默认图标
     */
    @DrawableRes
    fun getEmptyIconRes(): Int

    /**
     * 自定义网络异常图标资源，返回 0 使用默认图标
     */
    @DrawableRes
    fun getErrorIconRes(): Int

    /**
     * 自定义出错图标资源，返回 0 使用默认图标
     */
    @DrawableRes
    fun getMistakeIconRes(): Int

    /**
     * 自定义加载动画资源，返回 0 使用默认动画
     */
    @DrawableRes
    fun getLoadingIconRes(): Int

    /**
     * 获取默认图片占位资源，返回 0 由组件使用默认实现
     */
    fun getDefaultImageRes(): Int

    /**
     * 清理资源
     */
    fun clear()
}
