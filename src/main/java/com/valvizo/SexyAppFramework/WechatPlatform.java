/*
 * Shares a web page link through the WeChat SDK and passes the share result to native code.
 * InitializeSDK creates and registers the static IWXAPI handle. DoShare, IsWechatInstalled and
 * getIWXAPI all read that handle, so InitializeSDK must run first. DoShare builds a page message
 * with a bundled thumbnail and sends it to the timeline or to a chat session. FinishShare later
 * forwards a result code together with the stored native pointer.
 */
package com.valvizo.SexyAppFramework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;

public class WechatPlatform {
    /**
     * Static so that getIWXAPI can return the same registered handle without an instance; it is
     * null until InitializeSDK runs.
     */
    private static IWXAPI mApi;
    /**
     * Static and overwritten by every constructor, so FinishShare always reports to the pointer of
     * the most recently constructed instance.
     */
    public static long mNativeDriverPtr;

    public WechatPlatform(long ptr)
    {
        mNativeDriverPtr = ptr;
    }

    native static public void Native_ShareComplete(long aPtr, int code);


    public void InitializeSDK(final String APP_ID){
        mApi = WXAPIFactory.createWXAPI(SexyAppFrameworkActivity.instance(), APP_ID, true);
        mApi.registerApp(APP_ID);
    }

    public static IWXAPI getIWXAPI() {
        return mApi;
    }

    public void DoShare(final String url, final boolean toTimeLine)
    {
        final SendMessageToWX.Req req = new SendMessageToWX.Req();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.description = "赶快进入摩登世界领取分享福利，开启您的时空穿梭之旅吧！";
        Bitmap thumb = null;
        try{
            // If the thumbnail asset can't be opened or read, the method returns before sendReq,
            // so nothing is shared and no result is reported.
            InputStream stream = SexyAppFrameworkActivity.instance().getAssets().open("wechaticon.png");
            thumb = BitmapFactory.decodeStream(stream);
            stream.close();
            msg.setThumbImage(thumb);
        }catch(IOException e){
            return;
        }


        String titleString = "摩登世界，夏日来袭！";

        // Only the scene differs between the branches: true posts to the timeline and false to a
        // chat session.
        if( toTimeLine == true)
        {
            msg.title = titleString;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        else
        {
            msg.title = titleString;
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        // The transaction id is "text" followed by the current millisecond count, so each request
        // gets its own tag.
        req.transaction = buildTransaction("text");
        req.message = msg;
        mApi.sendReq(req);
    }
    /**
     * Static so it can be called without an instance; the code is passed through unchanged.
     */
    public static void FinishShare(final int code)
    {
        Native_ShareComplete(mNativeDriverPtr, code);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public boolean IsWechatInstalled(){
        // True only when the app is installed and also supports the API.
        return mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI();
    }


}
