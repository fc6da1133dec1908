/*
 * Receives the result intent that the IWXAPI from WechatPlatform sends back after a share. It lets
 * that API parse the intent with this activity as its event handler, passes the response's error
 * code to WechatPlatform.FinishShare, and then closes.
 */
package com.valvizo.pvz2cthd360.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.valvizo.SexyAppFramework.WechatPlatform;

// The messaging app answers a share by starting this activity; the answer goes on to the engine.
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handle() reads the new result rather than the intent
        // this activity was created with.
        setIntent(intent);
        handle();
    }

    private void handle() {
        // A false return means the API did not take the intent, so no onResp will follow and the
        // activity closes at once.
        if (!WechatPlatform.getIWXAPI().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatPlatform.FinishShare(resp.errCode);
        finish();
    }
}
