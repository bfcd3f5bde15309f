/*
 * Lists the supported template kinds, each tied to its delegate class and an isInOneRow flag that
 * is true for every entry except LOCAL_EMPTY. The ordinal serves as the local view type.
 * createTemplate turns a view type back into a delegate by calling that class's FragmentActivity
 * constructor through reflection. Unknown names and out-of-range indexes fall back to LOCAL_EMPTY.
 */
package com.bralavia.component.templete

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.util.Logger
import com.bralavia.component.templete.impl.BannerTemplate
import com.bralavia.component.templete.impl.BusinessTemplate
import com.bralavia.component.templete.impl.EmptyTemplate
import com.bralavia.component.templete.impl.FunctionBarTemplate
import com.bralavia.component.templete.impl.GridTemplate
import com.bralavia.component.templete.impl.ScrollBannerTemplate
import com.bralavia.component.templete.impl.SquareBoxTemplate
import com.bralavia.component.templete.impl.SquareBoxTemplate2
import com.bralavia.component.templete.impl.TextGuideTemplate

@Keep
enum class Templates(
        private var templateCls: Class<out TemplateDelegate<*, *>>?,
        var isInOneRow: Boolean = true) {

    /**
     * 模板
     */
    t_top_banner(BannerTemplate::class.java),
    t_list_business(BusinessTemplate::class.java),
    t_function_bar(FunctionBarTemplate::class.java),
    t_square_box(SquareBoxTemplate::class.java),
    t_grid_2(GridTemplate::class.java),
    t_scroll_banner(ScrollBannerTemplate::class.java),
    t_text_guide(TextGuideTemplate::class.java),
    t_square_box2(SquareBoxTemplate2::class.java),

    LOCAL_EMPTY(EmptyTemplate::class.java, false);

    fun getTemplateCls(): Class<out TemplateDelegate<*, *>>? {
        return templateCls
    }

    /**
     * The view type is the declaration position, so inserting or reordering entries renumbers
     * them: t_grid_2 is 4 and LOCAL_EMPTY is 8.
     */
    fun getLocalViewType(): Int {
        return ordinal
    }

    companion object {

        /**
         * Matching is exact and case-sensitive. "t_grid_2" gives t_grid_2, but "T_GRID_2", null or
         * any unknown name is logged and gives LOCAL_EMPTY.
         */
        fun fromName(name: String?): Templates {
            var result: Templates? = null
            try {
                result = valueOf(name!!)
            } catch (e: Throwable) {
                Logger.e("template(%s) is not support", name)
            }

            return result ?: LOCAL_EMPTY
        }

        /**
         * An index outside 0..8, e.g. 9 or -1, throws inside the try, is logged, and yields
         * LOCAL_EMPTY's class.
         */
        fun getClassByIndex(index: Int): Class<out TemplateDelegate<*, *>>? {
            var result: Templates? = null
            try {
                result = values()[index]
            } catch (t: Throwable) {
                Logger.logThrowable(t)
            }

            return (result ?: LOCAL_EMPTY).templateCls
        }

        /**
         * Each delegate class must declare a constructor that takes exactly one FragmentActivity.
         * Any reflection failure returns null instead of throwing, and the cast to the
         * ITemplateModel/TemplateViewHolder delegate is unchecked.
         */
        fun createTemplate(activity: FragmentActivity, index: Int): TemplateDelegate<ITemplateModel, TemplateViewHolder>? {
            var result: TemplateDelegate<ITemplateModel, TemplateViewHolder>?
            var cls: Class<out TemplateDelegate<*, *>>? = getClassByIndex(index)
            if (cls === null) {
                cls = LOCAL_EMPTY.templateCls
            }
            try {
                result = cls!!.getDeclaredConstructor(FragmentActivity::class.java).newInstance(activity) as TemplateDelegate<ITemplateModel, TemplateViewHolder>
            } catch (e: Throwable) {
                result = null
            }

            return result
        }
    }
}
