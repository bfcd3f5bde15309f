/*
 * Builds the profile rows that UserInfoActivity observes. loadData does nothing. The list is
 * assembled in onFinish from UserHelper's user info and masked phone, so items holds no value
 * until onFinish runs.
 */
package com.bralavia.union.userinfo

import androidx.lifecycle.MutableLiveData
import com.miretor.stl.util.StringUtils
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.userinfo.model.MyInfoItem

class UserInfoViewModel : BizViewModel() {
    var items = MutableLiveData<List<MyInfoItem>>()

    override fun loadData() {

    }

    override fun onFinish() {
        val userInfo = UserHelper.getInstance().userInfo
        val  list = ArrayList<MyInfoItem>()
        list.add(MyInfoItem("", userInfo.realname))
        list.add(MyInfoItem("", userInfo.spreadId))
        list.add(MyInfoItem("", UserHelper.getInstance().getMaskedPhone()))
        list.add(MyInfoItem("", userInfo.position))
        // The superior row is added only when a superior is present, so the list has four or five
        // rows.
        if(StringUtils.isNotEmpty(userInfo.superior)){
            list.add(MyInfoItem("", userInfo.superior))
        }
        items.value = list
    }
}
