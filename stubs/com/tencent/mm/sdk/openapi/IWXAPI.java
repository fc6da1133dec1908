// Stand-in for the messaging app's share SDK: the API handle.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands the answer that the messaging app put in the intent to the handler; false if none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
