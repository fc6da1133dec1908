/*
 * Checks how TWPurchase relays the offline SDK's results to the engine. Before each test, the
 * SDK's static state is reset and the shared EgamePay result is set to unpaid. A fresh activity is
 * then built, along with a TWPurchase subclass whose overridden engine methods append short
 * strings to calls. Each test drives tw, drains the main looper so posted callbacks run, and
 * compares the recorded strings in order. From the assertions, pay results map to 0 for paid, 1
 * for unpaid and 2 for cancel. Query results map to 0 for paid, 1 for unpaid, 2 before
 * initialization and 4 for an unknown code.
 */
package com.valvizo.purchase.TW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import cn.egame.terminal.paysdk.EgamePay;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;
import com.valvizo.pvz2cthd360.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The engine's purchase bridge; the anonymous subclass plays the engine and records what it receives. */
@RunWith(RobolectricTestRunner.class)
public class TWPurchaseTest {
    /**
     * Filled in the order the callbacks fire and compared through its toString, so order and
     * spacing both matter.
     */
    private final List<String> calls = new ArrayList<>();
    private SexyAppFrameworkActivity game;
    private TWPurchase tw;

    @Before
    public void setUp() throws Exception {
        // reset is a private static method, so it is looked up reflectively and invoked with a
        // null target. The tests rely on the SDK starting uninitialized, as the first QueryOrder
        // in queryOrderMapsResults shows.
        Method reset = TwOfflineSDK.class.getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        // The EgamePay result is static and outlives a test, so it is set back here; RequestPay
        // then reports 1 until a test changes it.
        EgamePay.setResult(EgamePay.RESULT_UNPAID);
        // Tests read stored values and started intents through this activity.
        game = Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup().get();
        // The argument 7 is the engine handle; the overrides replace the native methods, so
        // nothing reaches native code.
        tw = new TWPurchase(7) {
            public void Native_SDKInitStart(long p) { calls.add("initStart"); }
            public void Native_SDKInitEnd(long p, int r) { calls.add("initEnd " + r); }
            public void Native_SDKLoginStart(long p) { calls.add("loginStart"); }
            public void Native_SDKLoginEnd(long p, int r) { calls.add("loginEnd " + r); }
            public void FirePaymentComplete(long p, int r, String id, String type) { calls.add("pay " + r + " " + type); }
            public void Native_SDKQueryOrder(String code, int r) { calls.add("query " + code + " " + r); }
            public void Native_ExitGame(long p) { calls.add("exit"); }
            public void Native_CallCertification(boolean v, boolean y) { calls.add("cert " + v + " " + y); }
        };
    }

    /**
     * Draining the looper lets the posted init and login callbacks finish; clearing afterwards
     * leaves only the calls made by the test itself.
     */
    private void initialize() {
        tw.InitializeSDK("APP_ID");
        idle();
        calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializeSdkInitsThenLogsIn() {
        tw.InitializeSDK("APP_ID");
        idle();
        // Login starts only after init has ended with 0, so all four entries appear from a single
        // InitializeSDK call.
        assertEquals("[initStart, initEnd 0, loginStart, loginEnd 0]", calls.toString());
    }

    @Test
    public void requestPayReportsEachOutcome() {
        initialize();
        tw.RequestPay("40010901");
        idle();
        EgamePay.setResult(EgamePay.RESULT_PAID);
        tw.RequestPay("40010901");
        idle();
        EgamePay.setResult(EgamePay.RESULT_CANCEL);
        tw.RequestPay("40010901");
        idle();
        // Read after the payments, since every FirePaymentComplete reports the same carrier type
        // name.
        String type = TwOfflineSDK.getCarrierPayType().name();
        assertEquals("[pay 1 " + type + ", pay 0 " + type + ", pay 2 " + type + "]", calls.toString());
    }

    @Test
    public void queryOrderMapsResults() {
        tw.QueryOrder("40010901");
        // No idle is needed here, so the uninitialized answer is delivered synchronously.
        assertEquals("[query 40010901 2]", calls.toString());
        initialize();
        tw.QueryOrder("40010901");
        // The code is not one the SDK knows, which yields 4, whatever the pay result is.
        tw.QueryOrder("99999999");
        EgamePay.setResult(EgamePay.RESULT_PAID);
        tw.QueryOrder("40010901");
        idle();
        assertEquals("[query 40010901 1, query 99999999 4, query 40010901 0]", calls.toString());
    }

    @Test
    public void onExitReachesEngineWhenConfirmed() {
        initialize();
        tw.OnExit();
        idle();
        // The negative button dismisses without reaching the engine; only the positive button
        // below records exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(calls.isEmpty());
        tw.OnExit();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[exit]", calls.toString());
    }

    @Test
    public void answersFromSettingsAndDevice() {
        initialize();
        assertTrue(tw.GetDeclare().startsWith("本游戏适合"));
        assertEquals("10000001", tw.GetChannelID());
        assertEquals(TwOfflineSDK.getDeviceId(), tw.GetDeviceID());
        assertFalse(tw.GetDeviceID().isEmpty());
        // The package has no signatures yet, so the answer is empty.
        assertEquals("", tw.GetSignature());
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // A single three-byte signature gives a 32-character lowercase hex digest.
        assertEquals("5289df737df57326fcdd22597afb1fac", tw.GetSignature());
    }

    @Test
    public void redeemOrdersListedUntilConsumed() {
        ArrayList<String> times = new ArrayList<>(), codes = new ArrayList<>(), numbers = new ArrayList<>();
        // Returns -1 before initialization, without filling the lists.
        assertEquals(-1, tw.GetRedeemOrders(times, codes, numbers));
        initialize();
        EgamePay.setResult(EgamePay.RESULT_PAID);
        tw.RequestPay("40010901");
        idle();
        // CheckRedeemOrders refreshes the list that GetRedeemOrders then copies into the three
        // lists, which line up by index.
        tw.CheckRedeemOrders();
        assertEquals(1, tw.GetRedeemOrders(times, codes, numbers));
        assertEquals("40010901", codes.get(0));

        // After consuming the order and checking again, the count drops to 0.
        tw.Consume(codes.get(0), numbers.get(0));
        tw.CheckRedeemOrders();
        assertEquals(0, tw.GetRedeemOrders(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
    }

    @Test
    public void setIdsStoresThemAndCertifies() {
        initialize();
        // Stores the three ids, read back with Tools.getData, and opens the certification dialog
        // used below.
        tw.SetIDs("player", "p1", "s1");
        assertEquals("player", Tools.getData("userid", game));
        assertEquals("p1", Tools.getData("characterid", game));
        assertEquals("s1", Tools.getData("serverid", game));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_name)).setText("张三");
        ((EditText) d.findViewById(R.id.et_sfz)).setText("11010519491231002X");
        // The click reports its result synchronously, with no looper drain before the assertion.
        d.findViewById(R.id.bt_verify).performClick();
        assertEquals("[cert true false]", calls.toString());
    }

    @Test
    public void showGameCommunityOpensTheAddress() {
        initialize();
        tw.ShowGameCommunity();
        // Started through the game activity, so its shadow holds the view intent.
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://community.example.com/game", open.getDataString());
    }
}
