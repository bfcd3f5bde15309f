/*
 * View model for HomeActivity. popupLiveData carries a HomePopup that the activity observes to
 * show a dialog, and onFinish refreshes user info.
 */
package com.bralavia.union.home.tab

import androidx.lifecycle.MutableLiveData
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.home.tab.data.model.HomePopup

class HomeActViewModel : BizViewModel() {

    var popupLiveData = MutableLiveData<HomePopup>()

    override fun loadData() {

    }

    override fun onFinish() {
        UserHelper.getInstance().refreshUserInfo()
    }


}
