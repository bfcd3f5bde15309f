/*
 * Post-processes views inflated via ViewPump: after inflation, any TextView whose initial text
 * contains the currency string resource or holds no Chinese ideographs gets FontUtil's typeface.
 */
package com.bralavia.component.util.init

import android.widget.TextView
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.base.R
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.FontUtil
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor
import java.util.regex.Pattern

class PriceTextInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        // Inflation runs first so the check sees the built view and the text set from the layout;
        // later setText calls are not examined here.
        val result = chain.proceed(chain.request())
        if (result.view is TextView) {
            val view = result.view as? TextView
            if (view != null) {
                val text = view.text.toString()
                if (StringUtils.isNotEmpty(text) &&
                    (StringUtils.contains(text, UICompatUtils.getString(AppContext.getContext(), R.string.str_rmb)) || isPriceText(text))
                ) {
                    FontUtil.setTypefaceToViews(view)
                }
            }
        }
        return result
    }

    //是否是价格
    private fun isPriceText(text: String): Boolean {
        if (StringUtils.isEmpty(text)) {
            return false
        }
        // Whole-string match against characters outside the CJK range 4e00 to 9fa5, so "¥12.50"
        // passes and "价格12" fails.
        return Pattern.compile("[^\\u4e00-\\u9fa5]+").matcher(text).matches()
    }
}
