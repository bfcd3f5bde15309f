/*
 * Lets the user pick a superior from a list and returns the choice to the calling activity.
 * SuperiorViewModel loads the list. registerObservers shows the presenter's empty state when there
 * are no items, or hands the items to SuperiorAdapter. Each row shows a short name tag colored by
 * gender, the full name, and a selected or normal circle. Tapping a row finishes the activity with
 * RESULT_OK and puts the row's userId in the superiorId extra.
 */
package com.bralavia.union.subteam

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.StringUtils
import com.bralavia.component.page.BasePageActivity
import com.bralavia.union.subteam.data.model.SuperiorResult
import com.bralavia.union.team.R

class SuperiorActivity : BasePageActivity<SuperiorViewModel>() {
    override fun getModuleName(): String
        {
            return "team"
        }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: SuperiorAdapter

    override fun getLayoutId(): Int
        {
            return R.layout.activity_superior
        }

    override fun bindView(rootView: View) {
        mRecyclerView = findViewById(R.id.superior_list) as RecyclerView
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        setTitle("调整上级")
        mRecyclerView.layoutManager = LinearLayoutManager(context())
        // mAdapter is lateinit and the observer uses it, so initView has to run before
        // superiorResult delivers data.
        mAdapter = SuperiorAdapter(context())
        mRecyclerView.adapter = mAdapter
    }

    override fun registerObservers() {
        viewModel?.superiorResult?.observe(this, Observer<SuperiorResult> {
            val list = it?.list
            // A null result and a null or empty list both go to the empty state, and the adapter
            // is not updated in that case.
            if (list.isNullOrEmpty()) {
                getPresenter()?.showEmpty()
            } else {
                mAdapter.setData(list)
            }
        })

    }


    private inner class  SuperiorAdapter(context: Context) :
        BaseRecyclerAdapter<SuperiorResult.SuperiorItem>(context, R.layout.item_superior) {

        /**
         * Compared with each row's userId to choose the selected icon. It starts empty and changes
         * only through selectSuperior.
         */
        var selectedSuperiorId: String = ""

        fun selectSuperior(selectSuperiorId: String) {
            selectedSuperiorId = selectSuperiorId
        }

        override fun convert(position: Int, helper: ViewHolderHelper, item: SuperiorResult.SuperiorItem?) {
            item ?: return

            val tvNameTag = helper.getView<ShapeButton>(R.id.tv_name_tag)
            val name = item.name
            // The tag shows at most the last two characters of the name
            if (name != null) {
                // For example, "abcd" gives "cd", while a one- or two-character name is shown
                // whole. A null name leaves the tag text untouched.
                val tag = if (name.length <= 2) {
                    name
                } else {
                    name.substring(name.length - 2)
                }
                tvNameTag.text = tag
            }
            // A gender equal to "女" gets an orange tag and any other value gets blue. The default
            // and pressed colors match, so the tag does not change color when pressed.
            if (StringUtils.isEqual("女", item.gender)) {
                tvNameTag.setDefaultColor("#FF9366")
                tvNameTag.setPressedColor("#FF9366")
            } else {
                tvNameTag.setDefaultColor("#6A98FB")
                tvNameTag.setPressedColor("#6A98FB")
            }
            helper.setText(R.id.tv_name, item.name)
            val ivSelectStatus = helper.getView<ImageView>(R.id.iv_select_status)

            if (StringUtils.isEqual(selectedSuperiorId, item.userId)) {
                ivSelectStatus.setImageResource(R.drawable.ic_circle_selected)
            } else {
                ivSelectStatus.setImageResource(R.drawable.ic_circle_nomal)
            }
            // Returns the chosen superior to the caller
            helper.convertView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    val intent = Intent()
                    intent.putExtra("superiorId", item.userId)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            })
        }

    }

}
