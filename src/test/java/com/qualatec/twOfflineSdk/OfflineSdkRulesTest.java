/*
 * Robolectric tests of the rules behind the offline SDK's jobs: ID-number and name checks, age
 * taken from an ID number, and the result codes of init, login, pay, order, checkOrder,
 * queryOrder, redeemCode and get. They also check the record of unfinished orders. setUp resets
 * the SDK, makes the carrier report paid and builds a demo activity. Each test gathers codes into
 * got in call order, so a single list comparison checks the whole sequence.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the offline SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSdkRulesTest {
    private final List<String> got = new ArrayList<>();
    /** Records each answer, checking that the int argument is the code its JSON carries. */
    private final TwOfflineCallback cb = (code, json) -> {
        // The int code must equal the code field parsed from the JSON answer.
        assertEquals(code, Tools.ToObject(json, LoginResultBean.class).code);
        got.add(String.valueOf(code));
    };
    private Activity a;

    @Before
    public void setUp() {
        TwOfflineSDK.reset();
        // Payments succeed by default here, unlike in OfflineSdkJobsTest.
        EgamePay.setResult(EgamePay.RESULT_PAID);
        a = Robolectric.buildActivity(com.qualatec.test.MainActivity.class).setup().get();
    }

    private void init() {
        TwOfflineSDK.init(a, "APP", cb);
    }

    @Test
    public void idNumberChecksumDateAndName() {
        assertTrue(IDCardUtil.isValid(OfflineSdkJobsTest.ADULT));
        // A lower-case check letter is accepted as well.
        assertTrue(IDCardUtil.isValid("11010519491231002x"));
        assertTrue(IDCardUtil.isValid(OfflineSdkJobsTest.MINOR));
        assertFalse(IDCardUtil.isValid("110105194912310021")); // wrong check character
        assertFalse(IDCardUtil.isValid("11010519900230001X")); // 30 February, right check character
        assertFalse(IDCardUtil.isValid("110105209901010012")); // born in the future
        // One character short and one character over are both rejected.
        assertFalse(IDCardUtil.isValid("11010519491231002"));
        assertFalse(IDCardUtil.isValid("11010519491231002XX"));

        assertTrue(IDCardUtil.verifyName("张三"));
        // A middle dot joining two parts is allowed, but not at either end.
        assertTrue(IDCardUtil.verifyName("买买提·艾力"));
        // A single character is too short.
        assertFalse(IDCardUtil.verifyName("张"));
        assertFalse(IDCardUtil.verifyName("·张三"));
        assertFalse(IDCardUtil.verifyName("张三·"));
        // Sixteen characters are rejected as too long.
        assertFalse(IDCardUtil.verifyName("张三李四王五赵六张三李四王五赵六"));
        assertFalse(IDCardUtil.verifyName("张 三"));
    }

    /**
     * Builds an ID number whose birth date is the given number of years ago, moved by plusDays.
     * Calendar carries the shift over month and year ends.
     */
    private static String bornYearsAgo(int years, int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return "110105" + new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + "0010";
    }

    @Test
    public void ageInFullYearsAndMinorUnder18() {
        // A birthday falling today counts as 18 and not young, while a birthday one day later
        // still counts as 17 and young.
        assertEquals(18, CertificationUtil.getAgeByCertificateNo(bornYearsAgo(18, 0)));
        assertFalse(CertificationUtil.isYoung(bornYearsAgo(18, 0)));
        assertEquals(17, CertificationUtil.getAgeByCertificateNo(bornYearsAgo(18, 1)));
        assertTrue(CertificationUtil.isYoung(bornYearsAgo(18, 1)));
    }

    @Test
    public void initAndLoginCodes() {
        // Login before init answers 3001, and init with a blank app id answers 4001 and leaves
        // login at 3001. A valid init answers 4000, login then answers 3000 with the device id as
        // userId, and a second login answers 3006.
        TwOfflineSDK.login(a, cb);
        TwOfflineSDK.init(a, " ", cb);
        TwOfflineSDK.login(a, cb);
        TwOfflineSDK.init(a, "APP", cb);
        TwOfflineSDK.login(a, (code, json) -> got.add(code + " " + Tools.ToObject(json, LoginResultBean.class).userId));
        TwOfflineSDK.login(a, cb);
        assertEquals("[3001, 4001, 3001, 4000, 3000 " + TwOfflineSDK.getDeviceId() + ", 3006]", got.toString());
    }

    @Test
    public void payAndOrderRefusedBeforeTheCarrier() {
        // Pay before init answers 1000. After init, a blank order id, an unknown pay code and an
        // order with an unknown pay code all answer 1000, and checkOrder with nothing outstanding
        // answers 6001.
        TwOfflineSDK.pay("40010901", "A1", a, cb);
        init();
        TwOfflineSDK.pay("40010901", " ", a, cb);
        TwOfflineSDK.pay("99999999", "A1", a, cb);
        TwOfflineSDK.order("99999999", "A1", "gift", a, cb);
        TwOfflineSDK.checkOrder(a, cb);
        assertEquals("[1000, 4000, 1000, 1000, 1000, 6001]", got.toString());
    }

    @Test
    public void unfinishedOrdersKeptUntilConsumed() {
        // checkOrder before init answers 1000 through cb.
        TwOfflineSDK.checkOrder(a, cb);
        init();
        // Lower bound for the order-time keys checked below.
        long before = System.currentTimeMillis();
        TwOfflineSDK.pay("40010901", "A1", a, cb);
        TwOfflineSDK.pay("40010902", "A2", a, cb);
        // This unpaid pay answers 1000 and leaves no unfinished order.
        EgamePay.setResult(EgamePay.RESULT_UNPAID);
        TwOfflineSDK.pay("40010901", "A3", a, cb);
        OfflineSdkJobsTest.idle();
        // The pay code and order id do not belong to the same order, so nothing is consumed and
        // both orders remain.
        TwOfflineSDK.consume("40010902", "A1", a);
        final CheckOrderResultBean[] bean = new CheckOrderResultBean[1];
        // The answer is parsed into bean rather than added to got.
        TwOfflineSDK.checkOrder(a, (code, json) -> bean[0] = Tools.ToObject(json, CheckOrderResultBean.class));
        assertEquals("[1000, 4000, 9999, 9999, 1000]", got.toString());
        assertEquals(6000, bean[0].code);
        // Each key is a time in milliseconds between the start of paying and now, with 1 ms
        // allowed.
        assertEquals(2, bean[0].checkOrderMap.size());
        for (String time : bean[0].checkOrderMap.keySet()) {
            assertTrue(Long.parseLong(time) >= before && Long.parseLong(time) <= System.currentTimeMillis() + 1);
        }

        TwOfflineSDK.consume("40010901", "A1", a);
        TwOfflineSDK.consume("40010902", "A2", a);
        // With both orders consumed, checkOrder answers 6001 as the sixth entry.
        TwOfflineSDK.checkOrder(a, cb);
        assertEquals("6001", got.get(5));
    }

    @Test
    public void queryCodes() {
        // Query before init answers 2, an unknown pay code answers 4, a known one answers 0, and
        // no active network answers 3.
        TwOfflineSDK.queryOrder("40010901", "Q", a, cb);
        init();
        TwOfflineSDK.queryOrder("99999999", "Q", a, cb);
        TwOfflineSDK.queryOrder("40010901", "Q", a, cb);
        OfflineSdkJobsTest.idle();
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TwOfflineSDK.queryOrder("40010901", "Q", a, cb);
        assertEquals("[2, 4000, 4, 0, 3]", got.toString());
    }

    @Test
    public void redeemOnceAndStoredValues() {
        List<String> r = new ArrayList<>();
        TwRedeemCallback redeem = new TwRedeemCallback() {
            // The interface needs a String back, so each method returns the result of list add as
            // text.
            public String onSuccess(String code, String product) {
                return String.valueOf(r.add(product));
            }

            public String onError(int errorCode, String errorMsg) {
                return String.valueOf(r.add(String.valueOf(errorCode)));
            }
        };
        // A blank code answers 7001, an unknown code 7002, the valid code its product name the
        // first time and 7003 on reuse.
        TwOfflineSDK.redeemCode(" ", redeem);
        TwOfflineSDK.redeemCode("NO_SUCH_CODE", redeem);
        TwOfflineSDK.redeemCode("REDEEM_CODE_PLACEHOLDER", redeem);
        TwOfflineSDK.redeemCode("REDEEM_CODE_PLACEHOLDER", redeem);
        TwOfflineSDK.reset(); // a new process: the used code stays used
        // Restarts the SDK's state, which still finds the redeemed code marked as used.
        TwOfflineSDK.onCreate(a);
        TwOfflineSDK.redeemCode("REDEEM_CODE_PLACEHOLDER", redeem);
        assertEquals("[7001, 7002, 新手礼包, 7003, 7003]", r.toString());

        TwStorageGetCallBack get = new TwStorageGetCallBack() {
            public String onSuccess(String key, String value) {
                return String.valueOf(r.add(key + "=" + value));
            }

            public String onError(String key, int errorCode) {
                return String.valueOf(r.add(key + ":" + errorCode));
            }
        };
        r.clear();
        TwOfflineSDK.userInfo(a, "u", "c", "s");
        // A blank key answers 8001, an unknown key 8002, and userid returns the value stored by
        // userInfo.
        TwOfflineSDK.get(" ", get);
        TwOfflineSDK.get("nokey", get);
        TwOfflineSDK.get("userid", get);
        assertEquals("[ :8001, nokey:8002, userid=u]", r.toString());
    }
}
