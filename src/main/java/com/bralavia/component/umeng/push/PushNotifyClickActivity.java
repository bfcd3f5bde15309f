/*
 * Receives a tapped push through UmengNotifyClickActivity's onMessage, passes the "body" extra to
 * PushDelegate, and then closes itself.
 */
package com.bralavia.component.umeng.push;

import android.content.Intent;
import android.os.Bundle;

import com.miretor.stl.util.Logger;
import com.miretor.stl.util.thread.ThreadUtils;
import com.bralavia.component.base.R;
import com.bralavia.component.umeng.push.support.delegate.PushDelegate;
import com.umeng.message.UmengNotifyClickActivity;

public class PushNotifyClickActivity extends UmengNotifyClickActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }
    
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The body is read from the activity's launching intent rather than the intent argument.
        String body = getIntent().getStringExtra("body");
        Logger.d("PushNotifyClickActivity: %s %s", getIntent().toString(), body);
        PushDelegate.getInstance().handleMessage(this, body);
        
        // Finishes one second after handing off the message, leaving activity_mipush on screen
        // until then.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushNotifyClickActivity.this.finish();
            }
        }, 1000L);
    }
}
