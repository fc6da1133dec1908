// Stand-in for the messaging app's share SDK: the API handle talks to the messaging app through
// the PackageManager and Intents (a share goes out in one, its answer comes back in another);
// nothing else is reached.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {
    static final String APP_PACKAGE = "com.tencent.mm";
    // The extra in which the messaging app answers a request.
    static final String EXTRA_ERR_CODE = "errCode";

    /**
     * checkSignature is ignored here, whereas the real SDK factory can check the messaging app's
     * signing certificate when it is true.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            // Only stores the id and reports whether the package is installed; no registration
            // reaches the messaging app.
            appId = id;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Only installation is checked, unlike the real SDK, which also checks the installed
            // app's supported API level.
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(APP_PACKAGE);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appId", appId);
            intent.putExtra("scene", req.scene);
            intent.putExtra("transaction", req.transaction);
            WXMediaMessage msg = req.message;
            if (msg != null) {
                intent.putExtra("title", msg.title);
                intent.putExtra("description", msg.description);
                intent.putExtra("thumbData", msg.thumbData);
                if (msg.mediaObject != null) {
                    intent.putExtra("webpageUrl", msg.mediaObject.webpageUrl);
                    intent.putExtra(Intent.EXTRA_TEXT, msg.mediaObject.webpageUrl);
                }
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            handler.onResp(resp);
            return true;
        }
    }
}
