/*
 * Handles authorization results from the web bridge. An empty result shows an error toast and
 * posts result code -2 through viewState; a non-empty result triggers nothing further.
 */
package com.bralavia.taoke.base;

import com.miretor.stl.util.StringUtils;
import com.bralavia.component.page.BizViewModel;
import com.bralavia.component.util.ToastUtils;

public class OpenTaoBaoUrlViewModel extends BizViewModel {

    public void handleAuthResult(String result) {
        if (StringUtils.isEmpty(result)) {
            showAuthError();
        }
    }

    public void showAuthError() {
        ToastUtils.showToast("授权异常，请稍后再试！");
        viewState.postResultCode(-2);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onFinish() {

    }
}
