// Stand-in for the messaging app's share SDK: the answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /** 0 sent, -2 cancelled by the user, other values failures. */
    public int errCode;
}
