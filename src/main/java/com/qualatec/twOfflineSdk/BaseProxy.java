/*
 * Base class for the billing channel that TwOfflineSDK creates in its onCreate. Every lifecycle
 * and init hook here does nothing, except launch, which logs the subclass name, so a subclass
 * overrides only what it needs. The four carrier methods must be implemented. TwOfflineSDK stores
 * the caller's callback in CallbackManager just before it calls carrierPay, carrierOrder or
 * carrierQueryOrder, so results the proxy sends through CallbackManager reach that caller.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;

/** A carrier billing channel as TwOfflineSDK drives it. */
public abstract class BaseProxy {

    public void launch(Application application) {
        LogUtils.i("launch " + getClass().getSimpleName());
    }

    public void init(Activity activity, String appId) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public abstract void carrierPay(PayWay payWay, String orderNumber, Activity activity);

    public abstract void carrierOrder(PayWay payWay, String orderNumber, Activity activity);

    public abstract void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity);

    public abstract void carrierCancelOrder(PayWay payWay, String orderNumber, Activity activity);

    /** Exit without a carrier dialog: finish the activity and report 5000. */
    public void exit(Activity activity) {
        // The activity is finished first, and then the exit callback that TwOfflineSDK.destory
        // stored receives 5000.
        activity.finish();
        CallbackManager.onExitCallBack(5000);
    }
}
