/*
 * Shows a recruiting page with a QR code image and a tip line below it. The page binds its two
 * views in bindView and sets its title in initView. In registerObservers it pushes each bitmap and
 * string that RecruitUnionUserViewModel posts into those views. All data loading lives in the view
 * model.
 */
package com.bralavia.union.subteam

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bralavia.component.page.BasePageActivity
import com.bralavia.union.team.R

class RecruitUnionUserActivity : BasePageActivity<RecruitUnionUserViewModel>() {
    override fun getModuleName(): String
        {
            return "team"
        }

    override fun getLayoutId(): Int
        {
            return R.layout.activity_recruit
        }

    private lateinit var mIvQr: ImageView
    private lateinit var mBottomTips: TextView

    override fun bindView(rootView: View) {
        mIvQr = findViewById(R.id.iv_qr) as ImageView
        mBottomTips = findViewById(R.id.bottom_tips) as TextView
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        setTitle("招募成员")
    }

    override fun registerObservers() {
        // If viewModel is null at this point, neither observer is attached and both views stay
        // empty. The views are lateinit, so bindView must have run before any value arrives.
        viewModel?.qrBitmap?.observe(this, Observer<Bitmap> {
            mIvQr.setImageBitmap(it)
        })

        viewModel?.bottomDesc?.observe(this, Observer<String> {
            mBottomTips.setText(it)
        })
    }
}
