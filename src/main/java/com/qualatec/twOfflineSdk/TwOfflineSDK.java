/*
 * Static facade the game calls. onCreate reads the settings file and creates the carrier proxy,
 * and init checks the app id and marks the SDK ready. Every later call (login, pay, order,
 * queryOrder, checkOrder) answers the caller's callback with a result code, mostly as a
 * Gson-encoded bean. Pay and order are checked by payWayOrAnswer, then register a wrapping
 * callback in CallbackManager and hand off to the proxy, whose result comes back through that
 * wrapper. Paid orders stay in unfinishedOrders until consume removes them. All state is static
 * and shared by the whole process, so init must come before the other calls.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The offline SDK's entry point. Result codes: init 4000/4001; login 3000 (first in the process),
 * 3006 (after), 3001 (not initialised); pay and order 9999 paid, 1000 failed, 2000 cancelled;
 * exit 5000/5001; checkOrder 6000/6001, 1000 not initialised; queryOrder 2 not initialised,
 * 3 no network, 4 unknown pay code, else the carrier's answer.
 */
public class TwOfflineSDK {
    /**
     * Codes handed straight to the onError of get (80xx) and redeemCode (70xx), not wrapped in a
     * JSON bean.
     */
    private static final int GET_ERROR_BLANK_KEY = 8001;
    private static final int GET_ERROR_NO_VALUE = 8002;
    private static final int REDEEM_ERROR_BLANK = 7001;
    private static final int REDEEM_ERROR_UNKNOWN = 7002;
    private static final int REDEEM_ERROR_USED = 7003;

    /**
     * Activity from the last onCreate. While it is null, getDeviceId returns "", getCarrierPayType
     * returns NONE and get reports 8002.
     */
    private static Activity mActivity;
    /**
     * Null until onCreate runs. Pay, order and queryOrder reach it only after isInit is set, and
     * init makes sure onCreate has run first.
     */
    private static BaseProxy proxy;
    /** Whether onCreate could read the settings file. */
    private static boolean isConfigLoaded;
    /**
     * Set only by a successful init, and never cleared outside reset; login, pay, order,
     * checkOrder and queryOrder all test it.
     */
    private static boolean isInit;
    /**
     * Becomes true on the first login after init, which is why later logins answer 3006 instead of
     * 3000.
     */
    private static boolean isLogin;
    /** Paid orders not yet consumed: time of payment in ms -> order. */
    private static final Map<String, CheckOrderResult> unfinishedOrders = new LinkedHashMap<String, CheckOrderResult>();

    public static void onCreate(Activity activity) {
        mActivity = activity;
        // A failed read leaves this false, so every init then answers 4001; init does not retry
        // the read once the proxy exists.
        isConfigLoaded = QualatecPayConfig.load(activity);
        // Each call replaces the proxy and launches the new one.
        proxy = new EgameProxy();
        proxy.launch(activity.getApplication());
        proxy.onCreate(activity);
    }

    public static void init(Activity activity, String appId, TwOfflineCallback cb) {
        // Lets init be called without onCreate; in that case the settings are read here.
        if (proxy == null) {
            onCreate(activity);
        }
        InitResultBean bean = new InitResultBean();
        // A blank app id or unreadable settings answers 4001 without touching the proxy and leaves
        // isInit unchanged, so an earlier success stays in force.
        if (!StringUtils.isStrValid(appId) || !isConfigLoaded) {
            bean.code = 4001;
        } else {
            // The id goes into the settings object that load produced, and a later successful load
            // carries it over.
            QualatecPayConfig.getPayConfig().setApplicationId(appId);
            proxy.init(activity, appId);
            isInit = true;
            bean.code = 4000;
        }
        answer(cb, bean.code, bean);
    }

    public static void login(Activity activity, TwOfflineCallback cb) {
        LoginResultBean bean = new LoginResultBean();
        if (!isInit) {
            bean.code = 3001;
        } else {
            // The code is chosen before isLogin is set, so the first call gives 3000 and every
            // later one 3006.
            bean.code = isLogin ? 3006 : 3000;
            bean.userId = getDeviceId();
            isLogin = true;
        }
        answer(cb, bean.code, bean);
    }

    public static void pay(String payCode, String orderNumber, Activity activity, TwOfflineCallback cb) {
        // Null means the caller has already been answered with 1000, so no callback is registered
        // and the proxy is not called.
        PayWay payWay = payWayOrAnswer(payCode, orderNumber, cb);
        if (payWay != null) {
            // The wrapper must be in place before the proxy starts, because the result reaches the
            // game only through CallbackManager's pay callback; a later pay or order replaces it.
            CallbackManager.setPayCallback(keepingPaidOrder(payCode, orderNumber, cb));
            proxy.carrierPay(payWay, orderNumber, activity);
        }
    }

    public static void order(String payCode, String orderNumber, String goodName, Activity activity, TwOfflineCallback cb) {
        LogUtils.i("order " + payCode + " " + goodName);
        PayWay payWay = payWayOrAnswer(payCode, orderNumber, cb);
        if (payWay != null) {
            CallbackManager.setPayCallback(keepingPaidOrder(payCode, orderNumber, cb));
            proxy.carrierOrder(payWay, orderNumber, activity);
        }
    }

    /** Removes the unfinished order once the game has delivered it. */
    public static void consume(String payCode, String orderNumber, Activity activity) {
        // Walks every entry, so all duplicates of the same pay code and order number are removed,
        // and a pair that is not kept is ignored.
        Iterator<CheckOrderResult> it = unfinishedOrders.values().iterator();
        while (it.hasNext()) {
            CheckOrderResult order = it.next();
            // Removing through the iterator keeps the loop valid while the map shrinks.
            if (order.payCode.equals(payCode) && order.orderNumber.equals(orderNumber)) {
                it.remove();
            }
        }
    }

    public static void checkOrder(Activity activity, TwOfflineCallback cb) {
        CheckOrderResultBean bean = new CheckOrderResultBean();
        if (!isInit) {
            bean.code = 1000;
        } else if (unfinishedOrders.isEmpty()) {
            bean.code = 6001;
        } else {
            bean.code = 6000;
            // A copy in payment order, so later consume calls do not change the answer; Gson
            // writes it as an object of payment time -> {payCode, orderNumber}.
            bean.checkOrderMap = new LinkedHashMap<String, CheckOrderResult>(unfinishedOrders);
        }
        answer(cb, bean.code, bean);
    }

    public static void queryOrder(String payCode, String orderNumber, Activity activity, TwOfflineCallback cb) {
        QueryOrderResultBean bean = new QueryOrderResultBean();
        // payWay stays null on every failure branch, so the single check below decides between
        // answering locally and going to the carrier.
        PayWay payWay = null;
        if (!isInit) {
            bean.code = 2;
        } else if (!Tools.haveInternet(activity)) {
            bean.code = 3;
        } else if ((payWay = QualatecPayConfig.getPayConfig().getPayWay(payCode)) == null) {
            bean.code = 4;
        }
        if (payWay == null) {
            answer(cb, bean.code, bean);
            return;
        }
        // Unlike pay, the callback is stored unwrapped, and the proxy's answer arrives through
        // CallbackManager.onQueryCallBack.
        CallbackManager.setQueryCallback(cb);
        proxy.carrierQueryOrder(payWay, orderNumber, activity);
    }

    public static void destory(Activity activity, TwOfflineCallback cb) {
        if (proxy == null) {
            // Exit works even if the SDK was never set up, because this reads the settings and
            // creates the proxy first.
            onCreate(activity);
        }
        CallbackManager.setExitCallback(cb);
        // The proxy decides how to exit; BaseProxy's default finishes the activity and answers
        // 5000 at once.
        proxy.exit(activity);
    }

    /** The settings' declarations as a JSON array of {"type":int,"msg":string}. */
    public static String getDeclareMsg() {
        // Each Declare becomes an object of its public fields; with no declarations the result is
        // [].
        return new Gson().toJson(QualatecPayConfig.getPayConfig().getDeclares());
    }

    public static String getChannelId() {
        // Null when the settings have no channelid param.
        return QualatecPayConfig.getPayConfig().getChannelsId();
    }

    /** ANDROID_ID, or a UUID made once and kept in the SDK's storage when the device has none. */
    public static String getDeviceId() {
        if (mActivity == null) {
            return "";
        }
        String id = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isStrValid(id)) {
            return id;
        }
        // The fallback id is stored, so later calls return the same generated value instead of a
        // new UUID.
        id = Tools.getData("deviceId", mActivity);
        if (id == null) {
            id = Tools.genarateUUID();
            Tools.saveData("deviceId", id, mActivity);
        }
        return id;
    }

    public static CarrierManager.CarrierType getCarrierPayType() {
        return mActivity == null ? CarrierManager.CarrierType.NONE : CarrierManager.getCarrierType(mActivity);
    }

    public static void userInfo(Activity activity, String userId, String characterId, String serverId) {
        // Stored under fixed keys in the SDK's storage, so get can read them back with userid,
        // characterid and serverid.
        Tools.saveData("userid", userId, activity);
        Tools.saveData("characterid", characterId, activity);
        Tools.saveData("serverid", serverId, activity);
    }

    /** A verified user is answered at once; anyone else gets the certification dialog. */
    public static void openCertification(Activity activity, CertificationCallback cb) {
        if (CertificationUtil.isVerify(activity)) {
            // isYoung is computed from the stored ID number on each call, not read from a stored
            // age.
            cb.verifyFinished(true, CertificationUtil.isYoung(CertificationUtil.getVerifyNumber(activity)));
            return;
        }
        // The mustverify param decides whether the dialog insists on verification.
        new TwVerifyNoteDialog(activity).showVerifyDialog(QualatecPayConfig.getPayConfig().isMustVerify(), cb);
    }

    public static void openCommunity(Activity activity) {
        String url = QualatecPayConfig.getPayConfig().getCommunityUrl();
        // A missing or blank communityurl only logs, and no activity is started.
        if (!StringUtils.isStrValid(url)) {
            LogUtils.w("no community url");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** A value stored in the SDK's storage; onError 8001 for a blank key, 8002 when nothing is stored. */
    public static void get(String key, TwStorageGetCallBack cb) {
        if (!StringUtils.isStrValid(key)) {
            cb.onError(key, GET_ERROR_BLANK_KEY);
            return;
        }
        // Without an activity nothing can be read, so the call reports 8002.
        String value = mActivity == null ? null : Tools.getData(key, mActivity);
        if (value == null) {
            cb.onError(key, GET_ERROR_NO_VALUE);
        } else {
            cb.onSuccess(key, value);
        }
    }

    /** A settings redeem code gives its product once; onError 7001 blank, 7002 unknown, 7003 used. */
    public static void redeemCode(String code, TwRedeemCallback cb) {
        String product = QualatecPayConfig.getPayConfig().getRedeemProduct(code);
        if (!StringUtils.isStrValid(code)) {
            cb.onError(REDEEM_ERROR_BLANK, "兑换码为空");
        } else if (product == null) {
            cb.onError(REDEEM_ERROR_UNKNOWN, "兑换码不存在");
        } else if (Tools.getData("redeem_" + code, mActivity) != null) {
            cb.onError(REDEEM_ERROR_USED, "兑换码已使用");
        } else {
            Tools.saveData("redeem_" + code, String.valueOf(System.currentTimeMillis()), mActivity);
            cb.onSuccess(code, product);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so a storage request started by PermissionManager can finish; the
        // game has to call this from its activity.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Tests only: back to the state of a new process. */
    static void reset() {
        // Clears every static field here so each test starts as in a new process; the settings
        // object in QualatecPayConfig keeps its contents.
        mActivity = null;
        proxy = null;
        isConfigLoaded = false;
        isInit = false;
        isLogin = false;
        unfinishedOrders.clear();
    }

    /** The pay point, or null after answering 1000 (not initialised, blank order number, unknown pay code). */
    private static PayWay payWayOrAnswer(String payCode, String orderNumber, TwOfflineCallback cb) {
        PayWay payWay = null;
        String msg = null;
        // The checks run in this order, so the first failing one sets the message: an
        // uninitialised SDK reports that even when the order number is also blank.
        if (!isInit) {
            msg = "SDK未初始化";
        } else if (!StringUtils.isStrValid(orderNumber)) {
            msg = "订单号为空";
        } else if ((payWay = QualatecPayConfig.getPayConfig().getPayWay(payCode)) == null) {
            msg = "计费点不存在:" + payCode;
        }
        if (msg != null) {
            PayResultBean bean = new PayResultBean();
            bean.code = 1000;
            bean.msg = msg;
            // The order number is echoed as orderId, and payType is the SIM carrier's name, or
            // NONE when there is no activity.
            bean.orderId = orderNumber;
            bean.payType = getCarrierPayType().name();
            answer(cb, bean.code, bean);
        }
        return payWay;
    }

    /** Passes a pay result on, keeping a paid (9999) order as unfinished first. */
    private static TwOfflineCallback keepingPaidOrder(final String payCode, final String orderNumber, final TwOfflineCallback cb) {
        return new TwOfflineCallback() {
            @Override
            public void onResponse(int code, String result) {
                // Only a paid result is kept; failed and cancelled results just pass through.
                if (code == 9999) {
                    CheckOrderResult order = new CheckOrderResult();
                    order.payCode = payCode;
                    order.orderNumber = orderNumber;
                    long time = System.currentTimeMillis();
                    // Keys are payment times in ms and must be unique. If 1000 is already taken,
                    // the second payment is stored under 1001. The LinkedHashMap keeps insertion
                    // order for checkOrder.
                    while (unfinishedOrders.containsKey(String.valueOf(time))) {
                        time++;
                    }
                    unfinishedOrders.put(String.valueOf(time), order);
                }
                // The order is recorded before the game hears of it, so a checkOrder made from
                // inside onResponse already sees it.
                cb.onResponse(code, result);
            }
        };
    }

    private static void answer(TwOfflineCallback cb, int code, Object bean) {
        // Every locally answered result goes out as the Gson JSON of the bean, with the code also
        // passed separately.
        cb.onResponse(code, new Gson().toJson(bean));
    }
}
