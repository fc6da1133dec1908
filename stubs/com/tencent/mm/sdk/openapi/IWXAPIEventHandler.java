// Stand-in for the messaging app's share SDK: receives the messaging app's answers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Unlike the real SDK handler, this declares no onReq callback.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
