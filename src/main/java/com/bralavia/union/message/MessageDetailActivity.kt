/*
 * Shows one message's title, date and content, which are filled in when the view model's
 * detailLiveData emits. The view model reads msgId and msgType from the page's parameters, which
 * MessageActivity sets.
 */
package com.bralavia.union.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageActivity
import com.bralavia.union.home.R
import com.bralavia.union.message.data.model.MessageDetail

class MessageDetailActivity : BasePageActivity<MessageDetailViewModel>() {

    override fun getLayoutId(): Int
        = R.layout.activity_message_detail

    override val pageName: String
        get() = "message"

    private lateinit var titleTv: TextView
    private lateinit var dateTv: TextView
    private lateinit var contentTv: TextView

    override fun bindView(view: View) {
        titleTv = findViewById(R.id.tv_detail_title)
        dateTv = findViewById(R.id.tv_detail_date)
        contentTv = findViewById(R.id.tv_detail_content)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        setTitle("消息详情")
    }

    override fun getModuleName(): String = "message"

    override fun registerObservers() {
        super.registerObservers()
        // A null emission is ignored and the previous text stays on screen.
        viewModel?.detailLiveData?.observe(this, Observer { item: MessageDetail? ->
            item?.let {
                titleTv.text = it.msgTitle
                dateTv.text = it.msgDate
                // The content goes through HtmlText.linkify rather than being set as plain text.
                contentTv.text = HtmlText.linkify(it.msgContent)
            }
        })
    }

}
