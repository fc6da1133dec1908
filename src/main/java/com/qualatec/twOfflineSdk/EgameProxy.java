/*
 * Adapts the carrier's EgamePay SDK to the BaseProxy contract. init starts the SDK and reads an
 * app key from an assets file. The pay, order, query and cancel methods each build a parameter
 * map, hand it to EgamePay, and relay the listener's outcome to CallbackManager as a status code:
 * 9999 for success, 1000 for failure and 2000 for cancel. An exception thrown while starting a
 * request is also reported as a failure. appKey is the only shared state; init is the only shown
 * code that sets it, and carrierPay folds it into its signature, so init should run before paying.
 * The lifecycle hooks are empty.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdk.EgameQueryOrderInterface;
import cn.egame.terminal.paysdk.codec.MD5;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.HashMap;
import java.util.Map;

public class EgameProxy extends BaseProxy {
    /**
     * Filled from the "appkey" entry of twOfflinePay.xml. It stays null if init never ran or threw
     * before the assignment.
     */
    private String appKey;
    private static final Object THIRD_PAYCODE = "888";

    @Override
    public void launch(Application application) {
        super.launch(application);
    }

    @Override
    public void init(Activity activity, String appId) {
        // A failure here is only logged, so the caller receives no callback and later requests run
        // against whatever state was reached.
        try {
            EgamePay.init(activity);
            appKey = Tools.getValueFromAssetsByParamName(activity, "twOfflinePay.xml", "appkey");
            LogUtils.i("EgamePay 初始化 成功");
        } catch (Exception e) {
            LogUtils.w("EgamePay init catched exceptions:" + e.getMessage());
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resutCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void carrierPay(final PayWay payWay, final String orderNumber, final Activity activity) {
        LogUtils.i("EgamePay 开始支付:" + payWay.getFeeCode());
        Map<String, String> payParam = new HashMap<String, String>();
        if (payWay.getFeeCode().equals(THIRD_PAYCODE)) {
        }

        // the price is passed as whole units, at least 1
        int egamePrice = (int) Float.parseFloat(payWay.getRealPrice());
        // The cast truncates the fraction rather than rounding it. A real price of "6.99" becomes
        // 6, and "0.5" becomes 0, which this clamp raises to 1. A non-numeric price makes
        // parseFloat throw above the try block, so no pay callback is sent.
        if (egamePrice < 1) {
            egamePrice = 1;
        }

        // The signature is the MD5 of the order number, integer price and app key joined without
        // separators. Order "A1", price 6 and key K hash the string "A16K", so toolsPrice below
        // must carry the same integer.
        String cpInfoMD5 = MD5.getMD5String(orderNumber + egamePrice + appKey);

        LogUtils.i("egame price:" + egamePrice + ",orderNumber:" + orderNumber + ",cp_info_md5" + cpInfoMD5);

        payParam.put("toolsPrice", String.valueOf(egamePrice));
        payParam.put("cpParams", orderNumber);
        // SMS payment is turned off on this path, while carrierOrder asks for SMS priority
        // instead.
        payParam.put("useSmsPay", "false");
        payParam.put("cp_info_md5", cpInfoMD5);

        try {
            // The result arrives later through the listener, and the catch covers only exceptions
            // thrown while starting the request. Each callback passes the order number twice and
            // reports the original real-price string, not the clamped egamePrice.
            EgamePay.pay(activity, payParam,
                    new EgamePayListener() {
                        @Override
                        public void paySuccess(Map<String, String> params) {
                            LogUtils.i("电信支付成功");
                            CallbackManager.onPayCallBack(9999, "支付成功", orderNumber, orderNumber, payWay.getRealPrice());
                        }

                        @Override
                        public void payFailed(Map<String, String> params, int arg1) {
                            LogUtils.w("电信支付失败，错误代码：" + arg1);
                            CallbackManager.onPayCallBack(1000, "支付失败 ", orderNumber, orderNumber, payWay.getRealPrice());
                        }

                        @Override
                        public void payCancel(Map<String, String> params) {
                            LogUtils.i("电信支付取消");
                            CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber, payWay.getRealPrice());
                        }
                    });
        } catch (Exception e) {
            LogUtils.w("电信支付异常:" + e.getMessage());
            CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, payWay.getRealPrice());
        }
    }


    @Override
    public void exit(final Activity activity) {
        try {
            // Confirming finishes the activity and then reports 5000. Cancelling reports 5001 and
            // leaves the activity open. If the SDK throws, BaseProxy's own exit runs instead.
            EgamePay.exit(activity, new EgameExitListener() {
                @Override
                public void exit() {
                    activity.finish();
                    CallbackManager.onExitCallBack(5000);
                }

                @Override
                public void cancel() {
                    CallbackManager.onExitCallBack(5001);
                }
            });
        } catch (Exception e) {
            super.exit(activity);
            LogUtils.w("电信退出异常:" + e.getMessage());
        }
    }


    @Override
    public void carrierOrder(final PayWay payWay, final String orderNumber, final Activity activity) {
        LogUtils.i("EgamePay 开始支付");
        Map<String, String> payParam = new HashMap<String, String>();
        payParam.put("toolsAlias", payWay.getFeeCode());
        payParam.put("priority", "sms");
        payParam.put("cpParams", orderNumber);
        payParam.put("userId", Tools.genarateUUID());
        try {
            EgamePay.pay(activity, payParam,
                    new EgamePayListener() {
                        @Override
                        public void paySuccess(Map<String, String> params) {
                            LogUtils.i("电信订购成功");
                            CallbackManager.onPayCallBack(9999, "订购成功", orderNumber, orderNumber, payWay.getRealPrice());
                        }

                        @Override
                        public void payFailed(Map<String, String> params, int arg1) {
                            LogUtils.w("电信订购失败，错误代码：" + arg1);
                            CallbackManager.onPayCallBack(1000, "订购失败 ", orderNumber, orderNumber, payWay.getRealPrice());
                        }

                        @Override
                        public void payCancel(Map<String, String> params) {
                            LogUtils.i("电信订购取消");
                            CallbackManager.onPayCallBack(2000, "订购取消", orderNumber, orderNumber, payWay.getRealPrice());
                        }
                    });
        } catch (Exception e) {
            LogUtils.w("电信订购异常:" + e.getMessage());
            CallbackManager.onPayCallBack(1000, "订购失败", orderNumber, orderNumber, payWay.getRealPrice());
        }
    }

    @Override
    public void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity) {
        LogUtils.i("EgamePay 开始订购查询");

        Map<String, String> payParam = new HashMap<String, String>();
        payParam.put("toolsAlias", payWay.getFeeCode());
        payParam.put("monthlyEvent", "query");
        payParam.put("cpParams", orderNumber);
        payParam.put("userId", Tools.genarateUUID());
        try {
            EgamePay.queryUserMonthlyOrderStatus(activity, payParam, new EgameQueryOrderInterface() {
                @Override
                public void callBack(Map<String, String> arg0, int arg1) {
                    CallbackManager.onQueryCallBack(arg1);
                }
            });
        } catch (Exception e) {
            LogUtils.w("电信订购查询异常:" + e.getMessage());
            CallbackManager.onQueryCallBack(4);
        }
    }

    @Override
    public void carrierCancelOrder(final PayWay payWay, final String orderNumber, final Activity activity) {
        LogUtils.i("EgamePay 开始取消订购");
        Map<String, String> payParam = new HashMap<String, String>();
        payParam.put("toolsAlias", payWay.getFeeCode());
        payParam.put("priority", "sms");
        payParam.put("cpParams", orderNumber);
        payParam.put("userId", Tools.genarateUUID());
        payParam.put("monthlyEvent", "cancel");
        try {
            EgamePay.pay(activity, payParam,
                    new EgamePayListener() {
                        @Override
                        public void paySuccess(Map<String, String> params) {
                            LogUtils.i("电信订购成功");
                            CallbackManager.onPayCallBack(9999, "订购成功", orderNumber, orderNumber, payWay.getRealPrice());
                        }

                        @Override
                        public void payFailed(Map<String, String> params, int arg1) {
                            LogUtils.w("电信订购失败，错误代码：" + arg1);
                            CallbackManager.onPayCallBack(1000, "订购失败 ", orderNumber, orderNumber, payWay.getRealPrice());
                        }

                        @Override
                        public void payCancel(Map<String, String> params) {
                            LogUtils.i("电信订购取消");
                            CallbackManager.onPayCallBack(2000, "订购取消", orderNumber, orderNumber, payWay.getRealPrice());
                        }
                    });
        } catch (Exception e) {
            LogUtils.w("电信订购异常:" + e.getMessage());
            CallbackManager.onPayCallBack(1000, "订购失败", orderNumber, orderNumber, payWay.getRealPrice());
        }
    }
}
