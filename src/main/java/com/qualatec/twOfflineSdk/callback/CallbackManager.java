/*
 * Keeps one callback per kind of call (pay, exit, query) in static fields that TwOfflineSDK sets
 * just before handing work to the proxy. It turns the proxy's later results into Gson JSON beans
 * for those callbacks. Each setter replaces the previous callback, so only the latest caller of a
 * kind hears results, and a callback stays set after it has been answered. A result that arrives
 * with no callback set is only logged.
 */
package com.qualatec.twOfflineSdk.callback;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.tools.LogUtils;

/** Holds the callbacks of the running pay, exit and query calls and answers them with JSON beans. */
public class CallbackManager {
    private static TwOfflineCallback payCallback;
    private static TwOfflineCallback exitCallback;
    private static TwOfflineCallback queryCallback;

    public static void setPayCallback(TwOfflineCallback callback) {
        payCallback = callback;
    }

    public static void setExitCallback(TwOfflineCallback callback) {
        exitCallback = callback;
    }

    public static void setQueryCallback(TwOfflineCallback callback) {
        queryCallback = callback;
    }

    /**
     * orderNumber and price go only to the log; the bean carries orderId instead.
     */
    public static void onPayCallBack(int code, String msg, String orderId, String orderNumber, String price) {
        LogUtils.i("pay result " + code + ", orderNumber:" + orderNumber + ", price:" + price);
        PayResultBean bean = new PayResultBean();
        bean.code = code;
        bean.msg = msg;
        bean.orderId = orderId;
        // The carrier is read when the result arrives, not when the pay started.
        bean.payType = TwOfflineSDK.getCarrierPayType().name();
        send(payCallback, code, bean);
    }

    public static void onExitCallBack(int code) {
        ExitResultBean bean = new ExitResultBean();
        bean.code = code;
        send(exitCallback, code, bean);
    }

    public static void onQueryCallBack(int code) {
        QueryOrderResultBean bean = new QueryOrderResultBean();
        bean.code = code;
        send(queryCallback, code, bean);
    }

    private static void send(TwOfflineCallback callback, int code, Object bean) {
        if (callback == null) {
            LogUtils.w("no callback for result " + code);
            return;
        }
        callback.onResponse(code, new Gson().toJson(bean));
    }
}
