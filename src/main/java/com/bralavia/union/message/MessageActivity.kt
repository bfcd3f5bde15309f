/*
 * Shows a paged list of messages in a pull-to-refresh fragment and opens a detail page when a row
 * is tapped. The base class drives paging through loadPage and loadMore, which both ask the view
 * model for the given page. The results arrive through the pages LiveData and are bound into
 * MessageAdapter. The title colour marks whether a message is unread, and a tap passes msgId and
 * msgType on to MessageDetailActivity.
 */
package com.bralavia.union.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.stl.adapter.CommonAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.page.PullRefreshFragment
import com.bralavia.union.home.R
import com.bralavia.union.message.data.model.MessageItem

class MessageActivity : PullRefreshFragment<MessageViewModel>() {

    override fun getItemLayoutId(): Int
        = R.layout.pull_refresh_common_listview

    /**
     * Returning 0 supplies no empty-state layout resource.
     */
    override fun getEmptyLayoutId(): Int
        = 0

    override val pageName: String
        get() = "message"

    private lateinit var listView: ListView
    private lateinit var adapter: CommonAdapter<MessageItem>

    /**
     * super.bindView runs first, so the base class binds its own views before the list view is
     * looked up.
     */
    override fun bindView(view: View) {
        super.bindView(view)
        listView = findViewById(R.id.pull_refresh_list_view)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        setTitle("全部消息")
        view.setBackgroundResource(R.color.color_white)

        // The lateinit adapter is set here and read by the pages observer, so initView has to run
        // before the first page is bound.
        adapter = MessageAdapter(applicationContext, R.layout.item_message)
        listView.adapter = adapter
    }

    override fun getModuleName(): String = "message"

    override fun registerObservers() {
        super.registerObservers()
        viewModel?.pages?.observe(this, Observer { pagedList ->
            bindPagedList(pagedList, adapter)
        })
    }

    override fun loadPage(page: Int) {
        viewModel?.loadPage(page)
    }

    override fun loadMore(page: Int) {
        viewModel?.loadPage(page)
    }

    inner class MessageAdapter(context: Context, layoutId: Int) :
        CommonAdapter<MessageItem>(context, layoutId) {

        override fun convert(position: Int, helper: ViewHolderHelper, item: MessageItem?) {
            item?.let {
                val titleTv = helper.getView(R.id.item_msg_title) as TextView
                val dateTv = helper.getView(R.id.item_msg_date) as TextView
                // Unread rows get color_07 and read rows get color_09. Both branches set the
                // colour because a recycled row keeps its previous one.
                if (it.unRead) {
                    titleTv.setTextColor(UICompatUtils.getColor(context, R.color.color_07))
                } else {
                    titleTv.setTextColor(UICompatUtils.getColor(context, R.color.color_09))
                }
                titleTv.text = it.msgTitle
                dateTv.text = it.msgDate

                val rootView = helper.getConvertView()
                // A new listener is attached on every bind, so a recycled row opens the item it
                // now shows.
                rootView.setOnClickListener(MessageItemClickListener(it, titleTv))
            }
        }

        inner class MessageItemClickListener(
            private val item: MessageItem,
            private val titleTv: TextView
        ) : DebouncedClickListener() {

            override fun onDebouncedClick(v: View) {
                val intent = Intent(context, MessageDetailActivity::class.java)
                intent.putExtra("msgId", item.msgId)
                intent.putExtra("msgType", item.msgType)
                startActivity(intent)
                // Only the view is recoloured and item.unRead is left unchanged, so a later rebind
                // colours the title from the data again.
                titleTv.setTextColor(UICompatUtils.getColor(context, R.color.color_09))
            }
        }
    }
}
