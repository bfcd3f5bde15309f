/*
 * Shows a pull-to-refresh, paged list of InvitationRecord claims that is filtered by a date button
 * and a status drop-down. The filter state (date, status, statusIndex, page) lives in
 * ClaimListViewModel, not here. Each UI change writes that state and calls autoRefresh, whose
 * onRefresh resets page to 1 and calls loadClaims. Results come back on listLiveData and are bound
 * to the adapter and empty view by PullRefreshHelper, which also writes the next page index back.
 * The status popup exists only after statusLiveData has delivered the status list, so the status
 * button shows nothing before then.
 */
package com.bralavia.union.invitation.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.miretor.stl.adapter.CommonAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.eventbus.event.ActionEvent
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.TimeUtils
import com.bralavia.component.page.BizFragment
import com.bralavia.component.page.PagedList
import com.bralavia.component.page.PullRefreshHelper
import com.bralavia.component.page.empty.EmptyLayout
import com.bralavia.component.page.menu.MenuPopupFactory
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.home.R
import com.bralavia.union.invitation.model.InvitationRecord
import com.bralavia.union.invitation.view.ClaimDialog
import com.bralavia.view.TimePickerHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class ClaimListFragment : BizFragment<ClaimListViewModel>() {

    /**
     * Anchor view under which the status popup drops down.
     */
    private lateinit var topView: View
    private lateinit var dateButton: ShapeButton
    private lateinit var statusButton: ShapeButton
    private lateinit var pullRefreshLayout: PullRefreshLayout
    private lateinit var listView: ListView
    private lateinit var emptyLayout: EmptyLayout

    private lateinit var adapter: CommonAdapter<InvitationRecord>

    /**
     * Built in the statusLiveData observer and rebuilt on each emission; null until the first one.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Its selectedIndex is set from viewModel.statusIndex just before the popup is shown, so the
     * highlight matches the active filter.
     */
    private var statusPicker: MenuItemAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_clalim_list

    /**
     * Each cast throws if the layout lacks the id or holds a different view type.
     */
    override fun bindView(rootView: View) {
        topView = findViewById(R.id.view_top)
        dateButton = findViewById(R.id.tv_date) as ShapeButton
        statusButton = findViewById(R.id.tv_status) as ShapeButton
        pullRefreshLayout = findViewById(R.id.pull_refresh_view) as PullRefreshLayout
        listView = findViewById(R.id.list_view) as ListView
        emptyLayout = findViewById(R.id.view_empty) as EmptyLayout
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        getTitleBar().hideTitleBar()

        // Each row shows name, date, status text and masked phone, and has a debounced claim
        // button bound to that row's record.
        adapter = object : CommonAdapter<InvitationRecord>(context, R.layout.item_claim_record) {
            override fun convert(position: Int, holder: ViewHolderHelper, item: InvitationRecord?) {
                item?.let {
                    holder.setText(R.id.tv_realname, it.realName)
                    holder.setText(R.id.tv_date, it.date)
                    holder.setText(R.id.tv_status, it.statusDesc)
                    holder.setText(R.id.tv_phone, CommonUtils.maskMiddle(it.telephone))
                    holder.getView<View>(R.id.btn_claim)
                            .setOnClickListener(object : DebouncedClickListener() {
                                override fun onDebouncedClick(v: View?) {
                                    // Empty names are skipped, so no dialog is built for them.
                                    if (StringUtils.isNotEmpty(it.realName)) {
                                        // the part of the name in front of the mask
                                        val result = StringUtils.split(it.realName, "*")
                                        if (result.isNotEmpty()) {
                                            // The first split piece becomes the surname and
                                            // recordId the id; activity!! throws if the fragment
                                            // is detached at click time.
                                            ClaimDialog.newBuilder(activity!!)
                                                    .withSurname(result[0])
                                                    .withId(it.recordId)
                                                    .build()
                                        }
                                    }
                                }
                            })
                }
            }
        }
        listView.adapter = adapter

        dateButton.setOnClickListener(clickListener)
        statusButton.setOnClickListener(clickListener)
        // Refresh restarts from page 1; load-more leaves page as PullRefreshHelper last set it
        // through onPageIndexChanged, so it fetches the following page.
        pullRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel?.page = 1
                viewModel?.loadClaims()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel?.loadClaims()
            }
        })

        // context!! throws if the fragment is not attached here.
        statusPicker = MenuItemAdapter(context!!)
    }

    override fun registerObservers() {
        viewModel?.listLiveData?.observe(this, object : Observer<PagedList<InvitationRecord>> {
            override fun onChanged(t: PagedList<InvitationRecord>?) {
                // The page passed in is the one the request used, since loadClaims itself never
                // changes page.
                PullRefreshHelper.bindPagedList(pullRefreshLayout, viewModel!!.page, t, adapter, object : PullRefreshHelper.OnRefreshControlListener {
                    override fun onEmptyVisibleChanged(value: Boolean) {
                        emptyLayout.visibility = if (value) View.VISIBLE else View.GONE
                    }

                    override fun onPageIndexChanged(value: Int) {
                        // Stores the index the helper computed so the next onLoadMore requests it.
                        viewModel?.page = value
                    }
                })
            }
        })

        viewModel?.statusLiveData?.observe(this, object : Observer<ArrayList<HashMap<String, String>>> {
            override fun onChanged(statusList: ArrayList<HashMap<String, String>>) {
                // Labels the button with entry 0, which matches the status key the view model
                // selects first; the view model posts only non-empty lists, so index 0 exists.
                statusButton.text = statusList[0]["value"]
                val inviteDate = viewModel?.date
                // Shows the view model's current date, which defaults to today.
                dateButton.text = inviteDate

                popupWindow = MenuPopupFactory()
                        .createMenuPopup(context!!, statusList, statusPicker!!,
                                object : MenuPopupFactory.ItemClickCallback {
                                    override fun onItemChosen(parent: AdapterView<*>, view: View, position: Int,
                                                              id: Long) {
                                        // Choosing the already active entry returns early, so no
                                        // redundant refresh is made.
                                        if (viewModel?.statusIndex == position) return
                                        viewModel?.statusIndex = position
                                        // Looks up the entry in viewModel.statusMap, the same list
                                        // that was posted: "key" goes into the query and "value"
                                        // becomes the label. The !! throws if an entry has no
                                        // "key".
                                        val item = viewModel?.statusMap?.get(position)
                                        item?.let {
                                            viewModel?.status = it["key"]!!
                                            statusButton.text = it["value"]
                                            pullRefreshLayout.autoRefresh()
                                        }
                                    }
                                })
            }
        })
    }

    /**
     * Exposes the layout to the base fragment.
     */
    override fun getPullRefreshLayout(): PullRefreshLayout? = pullRefreshLayout

    /**
     * Runs on the main thread because it touches views; only the "event_refresh_list" action is
     * acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshListEvent(event: ActionEvent) {
        if (StringUtils.equals("event_refresh_list", event.action)) {
            // Returns to the top before refreshing, so the reloaded first page is in view.
            listView.scrollTo(0, 0)
            pullRefreshLayout.autoRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * One debounced listener serves both buttons and branches on which view was clicked.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            if (view == dateButton) {
                // The stored date string is parsed to preselect it in the picker. The same format
                // is used to write the choice back, so the value round-trips.
                val selectedDate: Date = TimeUtils.parseDate(viewModel?.date, TimeUtils.DateFormats.DATE_DATE_FORMAT)
                TimePickerHelper.showTimePickerWithTitle(activity!!, "选择咨询日期", selectedDate,
                        object : OnTimeSelectListener {
                            override fun onTimeSelect(date: Date?, v: View?) {
                                val inviteDate = TimeUtils.formatDate(date, TimeUtils.DateFormats.DATE_DATE_FORMAT)
                                dateButton.text = inviteDate
                                // The new date goes into the view model before autoRefresh, so the
                                // refresh queries it.
                                viewModel?.date = inviteDate
                                pullRefreshLayout.autoRefresh()
                            }
                        })
            } else if (view == statusButton) {
                // Falls back to index 0 when the view model is null.
                statusPicker?.selectedIndex = viewModel?.statusIndex ?: 0
                popupWindow?.showAsDropDown(topView)
            }
        }
    }

    companion object {
        /**
         * Stores the status list under "statusMap", the key ClaimListViewModel.onFinish reads from
         * its params bundle. Each map is read by its "key" and "value" entries.
         */
        fun newInstance(statusList: ArrayList<HashMap<String, String>>?): ClaimListFragment {
            val args = Bundle()
            args.putSerializable("statusMap", statusList)
            val fragment = ClaimListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
