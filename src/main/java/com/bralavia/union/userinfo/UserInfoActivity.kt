/*
 * Shows the current user's profile as a list of key and value rows in a RecyclerView. The base
 * page calls bindView to find the list view, initView to give it a layout manager and adapter, and
 * registerObservers to subscribe to the view model's items. Each emission of items replaces the
 * adapter's data wholesale. initView reads the lateinit mRecyclerView, so bindView must have run
 * before it.
 */
package com.bralavia.union.userinfo

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.bralavia.component.page.BasePageActivity
import com.bralavia.union.team.R
import com.bralavia.union.userinfo.model.MyInfoItem

class UserInfoActivity: BasePageActivity<UserInfoViewModel>() {
    private lateinit var mRecyclerView:RecyclerView
    private lateinit var mAdapter: BaseRecyclerAdapter<MyInfoItem>
    override fun getLayoutId(): Int = R.layout.activity_user_info
    override val pageName: String = "user"

     override fun bindView(rootView: View) {
         mRecyclerView = findViewById(R.id.recycle_view)
     }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setTitle("")
        mRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        mAdapter = object : BaseRecyclerAdapter<MyInfoItem>(applicationContext, R.layout.item_my_info) {
            override fun convert(position: Int, helper: ViewHolderHelper, item: MyInfoItem?) {
                // A null item leaves the recycled row's views as they were.
                item?.let {
                    helper.setText(R.id.tv_key,it.key)
                    helper.setText(R.id.tv_value,it.value)
                    val mLine: View = helper.getView(R.id.line)
                    // hide the divider under the last row
                    if (position == mAdapter.itemCount- 1) {
                        mLine.visibility = View.GONE
                    }
                }

            }
        }
        mRecyclerView.adapter = mAdapter
    }

    override fun getModuleName(): String = "userinfo"

    override fun registerObservers() {
        super.registerObservers()
        // When viewModel is null, no observer is attached and the list stays empty.
        viewModel?.let {viewModel->
            viewModel.items?.observe(this,object : Observer<List<MyInfoItem>> {
                override fun onChanged(t: List<MyInfoItem>?) {
                    // The list goes to the adapter exactly as emitted, and onChanged's signature
                    // allows it to be null.
                    mAdapter.setData(t)
                }
            })
        }
    }
}
