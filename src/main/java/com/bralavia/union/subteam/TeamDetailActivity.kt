/*
 * Shows one team member's profile and their list of direct underlings, and lets the user drill
 * down, dial the member or change their superior. bindView looks up every view and initView builds
 * the underling adapter. registerObservers then hooks DetailObserver to the view model's LiveData,
 * and DetailObserver fills the label rows, sets the app bar scroll behaviour and hands the list to
 * the adapter. The phone and superior rows get click listeners nested in DetailObserver, and they
 * reach the activity through that observer. A successful superior change comes back through the
 * view model and the "superior" event, and both end in loadDetail.
 */
package com.bralavia.union.subteam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.eventbus.event.ActionEvent
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.LabelItemView
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.html.HtmlText
import com.google.android.material.appbar.AppBarLayout
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.router.BaseRouteCallback
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.subteam.data.model.TeamDetail
import com.bralavia.union.subteam.data.model.TeamDetail.UnderlingItem
import com.bralavia.union.team.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeamDetailActivity : BasePageActivity<TeamDetailViewModel>() {

    private lateinit var appBar: AppBarLayout

    private lateinit var livName: LabelItemView

    private lateinit var livId: LabelItemView

    private lateinit var livTelephone: LabelItemView

    private lateinit var livPosition: LabelItemView

    private lateinit var livSuperior: LabelItemView

    private lateinit var tvTotalTitle: TextView

    private lateinit var recycleView: RecyclerView

    /**
     * Declared lateinit and created in initView; DetailObserver writes into it, so a detail
     * delivered before initView ran would throw on access.
     */
    private lateinit var adapter: BaseRecyclerAdapter<UnderlingItem>

    override fun getModuleName(): String
        = "team"

    override fun getLayoutId(): Int
        = R.layout.activity_team_detail

    /**
     * Uses the activity's findViewById rather than rootView, so the layout must already be
     * attached; every lateinit view except adapter is assigned here.
     */
    override fun bindView(rootView: View) {
        appBar = findViewById(R.id.app_bar)
        livName = findViewById(R.id.liv_name)
        livId = findViewById(R.id.liv_id)
        livTelephone = findViewById(R.id.liv_telephone)
        livPosition = findViewById(R.id.liv_position)
        livSuperior = findViewById(R.id.liv_superior)
        tvTotalTitle = findViewById(R.id.tv_total_title)
        recycleView = findViewById(R.id.recycle_view)
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        recycleView.layoutManager = LinearLayoutManager(applicationContext)
        adapter = object : BaseRecyclerAdapter<UnderlingItem>(
            applicationContext,
            R.layout.item_team_detail_info
        ) {
            override fun convert(
                position: Int,
                helper: ViewHolderHelper,
                itemInfo: UnderlingItem?
            ) {
                itemInfo ?: return
                // The cast requires the item layout to hold a ShapeButton under this id; any other
                // view type throws ClassCastException.
                val imgTitle = helper.getView(R.id.tv_name_tag) as ShapeButton
                // The tag shows at most the last two characters of the name
                itemInfo.name?.let {
                    // For example, a five-character name "abcde" becomes "de", while names of one
                    // or two characters are shown whole.
                    val title = if (it.length > 2) {
                        it.substring(it.length - 2)
                    } else {
                        it
                    }
                    imgTitle.text = title
                }
                // Only the exact gender value "女" (female) gets the orange colour; any other
                // value, including null, gets blue. Default and pressed colours are set equal.
                if (StringUtils.isEqual("女", itemInfo.gender)) {
                    imgTitle.setDefaultColor("#FF9366")
                    imgTitle.setPressedColor("#FF9366")
                } else {
                    imgTitle.setDefaultColor("#6A98FB")
                    imgTitle.setPressedColor("#6A98FB")
                }
                // Members whose leave flag is true get a full-width bracketed suffix marking them
                // as having left.
                val tvName =
                    if (itemInfo.leave) itemInfo.name + "（离职）" else itemInfo.name
                helper.setText(R.id.tv_name, tvName)

                helper.getItemView().setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        // Tapping an underling opens this same detail route for that user, passing
                        // the underling's own userId and superiorId, so the screens can nest to
                        // any depth.
                        RouteNavigator.openIfNotEmpty(
                            hostActivity(),
                            RouterUrls.newBuilder("team/detail")
                                .put("userId", itemInfo.userId)
                                .put("superiorId", itemInfo.superiorId)
                                .toString()
                        )
                    }
                })
            }
        }
        recycleView.adapter = adapter
    }

    override fun registerObservers() {
        super.registerObservers()
        // LiveData removes this observer when the activity's lifecycle is destroyed, so the
        // activity reference it holds does not outlive the screen.
        viewModel?.detailLiveData?.observe(this, DetailObserver(this))
    }

    private class DetailObserver(private val activity: TeamDetailActivity) :
        Observer<TeamDetail> {
        /**
         * A null detail is ignored, and so is the whole profile block when teamUserInfo is null;
         * the scroll flags and list below are still applied.
         */
        override fun onChanged(detail: TeamDetail?) {
            detail ?: return
            detail.teamUserInfo?.let { info ->
                activity.title = info.name
                activity.livName.setRightText(info.name ?: "")
                activity.livId.setRightText(info.spreadId ?: "")
                // The displayed number is masked in the middle and followed by an orange "拨打"
                // (dial) link. Tapping the row dials the unmasked number through
                // DialPhoneListener.
                val phone = HtmlText.linkify(
                    CommonUtils.maskMiddle(detail.teamUserInfo!!.telephone)
                        .plus(" ")
                        .plus(HtmlText.colorTag("拨打", "#F2A900"))
                )
                activity.livTelephone.setSpannedValue(phone)
                activity.livTelephone.setItemClickListener(DialPhoneListener(this, detail))
                activity.livPosition.setRightText(info.position ?: "")
                // Only when canChangeSuperior is set does the superior row get an "调整上级" (adjust
                // superior) link and a click listener; otherwise it shows plain text and no
                // listener is set here.
                if (info.canChangeSuperior) {
                    val superior = HtmlText.linkify(
                        detail.teamUserInfo!!.superior
                            .plus(" ")
                            .plus(HtmlText.colorTag("调整上级", "#F2A900"))
                    )
                    activity.livSuperior.setSpannedValue(superior)
                    activity.livSuperior.setItemClickListener(ChangeSuperiorListener(info, this, detail))
                } else {
                    activity.livSuperior.setRightText(detail.teamUserInfo?.superior ?: "")
                }
            }
            // The first app bar child must carry AppBarLayout.LayoutParams. The flags take effect
            // only once the params are reassigned after the branch.
            val appBarChild = activity.appBar.getChildAt(0)
            val lp = appBarChild.layoutParams as AppBarLayout.LayoutParams
            // Without underlings the header does not scroll
            if (detail.list.isNullOrEmpty()) {
                // ... and the total title is hidden.
                lp.scrollFlags = 0
                activity.tvTotalTitle.visibility = View.GONE
            } else {
                // The total title is made visible here only when total is non-empty.
                if (StringUtils.isNotEmpty(detail.total)) {
                    activity.tvTotalTitle.visibility = View.VISIBLE
                    activity.tvTotalTitle.text = detail.total
                }
                // SCROLL with ENTER_ALWAYS lets the header scroll away with the list and come back
                // on any downward scroll.
                lp.scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            }
            appBarChild.layoutParams = lp
            activity.adapter.setData(
                detail.list
            )
        }


        /**
         * Dials the full telephone from the detail captured when the listener was created, not the
         * masked text shown in the row.
         */
        private class DialPhoneListener(
            private val observer: DetailObserver,
            private val detail: TeamDetail
        ) : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                CommonUtils.dialPhone(
                    observer.activity.applicationContext,
                    detail.teamUserInfo!!.telephone
                )
            }
        }

        private class ChangeSuperiorListener(
            private val info: TeamDetail.TeamUserInfo,
            private val observer: DetailObserver,
            private val detail: TeamDetail
        ) : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Opens the superior picker with this member's ids. The callback is typed to
                // TeamDetailActivity because this activity is the one that receives the result.
                RouteNavigator.open(
                    observer.activity.hostActivity(),
                    RouterUrls.newBuilder("team/superior")
                        .put("userId", info.userId)
                        .put("superiorId", info.superiorId)
                        .toString(),
                    object :
                        BaseRouteCallback<TeamDetailActivity>() {
                        override fun onResult(
                            requestActivity: TeamDetailActivity,
                            requestCode: Int,
                            resultCode: Int,
                            data: Intent?
                        ) {
                            // Only an OK result is acted on. A missing "superiorId" extra arrives
                            // as null, and changeSuperior answers that with a message instead of a
                            // request.
                            if (resultCode == Activity.RESULT_OK) {
                                observer.activity.viewModel?.changeSuperior(
                                    data?.getStringExtra(
                                        "superiorId"
                                    )
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    // Reloads the detail once a superior has been changed
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSuperiorChangeEvent(event: ActionEvent) {
        // The action string must match what TeamDetailViewModel.changeSuperior posts; the reload
        // shows the loading view.
        if (StringUtils.isEqual("superior", event.action)) {
            viewModel?.loadDetail(true)
        }
    }
}
