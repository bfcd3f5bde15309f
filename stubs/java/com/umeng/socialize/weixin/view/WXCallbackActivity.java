// Stand-in for Umeng Share's WXCallbackActivity (com.umeng.umsdk:share-wx, not served by any registry): the base
// of the WeChat callback Activity. Umeng's own WeChat share handling is absent, so requests and responses end here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
