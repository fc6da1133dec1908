/*
 * Robolectric tests that drive each SDK entry point the way a user or caller would: starting the
 * launcher activity, clicking the demo screens' buttons, filling the certification dialog, and
 * calling pay, order, query and exit directly. Results are read back from toasts, dialogs, started
 * intents and recorded callback arguments. setUp clears the SDK's static state and sets the
 * EgamePay result to unpaid so that every test starts the same way, and tests that need a paid
 * result switch it first. The helpers idle the main looper after each click so that work posted
 * there runs before anything is asserted.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import cn.egame.terminal.paysdk.EgamePay;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;
import com.valvizo.pvz2cthd360.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the offline SDK from its own start: launcher gate, both demo screens, certification, carrier pay. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSdkJobsTest {
    /**
     * The permission the launcher activity checks before handing off to the game.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Compared with the component class name of the intent the launcher starts.
     */
    private static final String GAME = "com.valvizo.SexyAppFramework.SexyAppFrameworkActivity";
    /**
     * These ID numbers are shared with OfflineSdkRulesTest, where both pass IDCardUtil.isValid.
     * The certification test below gets young=true for MINOR.
     */
    static final String ADULT = "11010519491231002X";
    static final String MINOR = "110105201501010017";

    @Before
    public void setUp() {
        // Clears state left by earlier tests, including the saved certification result and login.
        TwOfflineSDK.reset();
        // With no payment the carrier reports unpaid, which the demo screen shows as the 支付失败
        // failure.
        EgamePay.setResult(EgamePay.RESULT_UNPAID);
    }

    static void idle() {
        // Runs every task queued on the main looper, including dialog and toast work posted by
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void launcherWithStorageStartsTheGame() {
        // Permission is granted before the activity is built, so its first check passes and it
        // hands off straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PermisionActivity a = Robolectric.buildActivity(PermisionActivity.class).setup().get();
        assertEquals(GAME, shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After starting the game, the launcher finishes itself.
        assertTrue(a.isFinishing());
    }

    /** The last activity the launcher started since the previous call, or null. */
    private static Intent started(Activity a) {
        Intent i, last = null;
        // Each call removes one intent from the shadow's queue, so the loop drains it and the next
        // started() sees only later starts.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            last = i;
        }
        return last;
    }

    @Test
    public void launcherWithoutStorageAsksThenSendsToSettings() {
        PermisionActivity a = Robolectric.buildActivity(PermisionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // The launcher uses request code 100 for its storage request.
        assertEquals(100, req.requestCode);
        assertArrayEquals(new String[]{STORAGE}, req.requestedPermissions);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(a).getAction());

        // A denial makes the launcher show a tip dialog, and its positive button leads to the
        // app's settings screen.
        a.onRequestPermissionsResult(100, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = started(a);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // back from settings (request 123) still denied: asked again; granted: hands off
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // A different latest dialog shows that the launcher asked again after the still-denied
        // return from settings.
        assertNotSame(tip, ShadowAlertDialog.getLatestAlertDialog());
        // Nothing is started while the permission is still missing.
        assertNull(started(a));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        // Once the permission is granted, a success toast comes before the game is started.
        assertEquals("权限获取成功", toast());
        assertEquals(GAME, started(a).getComponent().getClassName());
    }

    @Test
    public void demoScreen1() {
        Activity a = Robolectric.buildActivity(com.qualatec.test.MainActivity.class).setup().get();
        click(a, R.id.init);
        assertEquals("Init game successful", toast());
        click(a, R.id.login);
        // The login uid is the device id.
        assertEquals("login success--uid===" + TwOfflineSDK.getDeviceId(), toast());
        click(a, R.id.pay);
        // The message ends with a space, so the comparison includes it.
        assertEquals("failed error msg is 支付失败 ", toast());
        // Counting toasts shows that the declare button produces exactly one new toast.
        int shown = ShadowToast.shownToastCount();
        click(a, R.id.declare);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertTrue(toast().startsWith("declareMsg is 本游戏适合"));
        click(a, R.id.exit);
        // The negative button of the exit dialog cancels, and the activity stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("User canceled exit ", toast());
    }

    @Test
    public void demoScreen2() throws Exception {
        Activity a = Robolectric.buildActivity(com.qualatec.test1.MainActivity.class).setup().get();
        click(a, R.id.init);
        assertEquals("Init game successful", toast());
        // Init on this screen stores characterid as "1024" through Tools.
        assertEquals("1024", Tools.getData("characterid", a));
        // Init on this screen also shows a dialog, which is closed before the pay flow.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        EgamePay.setResult(EgamePay.RESULT_PAID);
        click(a, R.id.pay);
        assertEquals("successful orderNumber is " + TwOfflineSDK.getDeviceId(), toast());
        click(a, R.id.declare);
        // The declare button on this screen reports the stored pay code and an order time.
        assertTrue(toast().startsWith("successful payCode is:40010904 orderTime is:"));

        ((EditText) a.findViewById(R.id.key)).setText("serverid");
        click(a, R.id.get);
        assertEquals("onSuccess key is serverid value is 40010904", toast());
        ((EditText) a.findViewById(R.id.key)).setText("nothing");
        click(a, R.id.get);
        // An unknown key answers error 8002.
        assertEquals("onError key is nothing errorCode is 8002", toast());

        click(a, R.id.redeem);
        // The first redeem of the code succeeds, and the second answers 7003 because the code is
        // already used.
        assertEquals("onSuccess code REDEEM_CODE_PLACEHOLDER product is 新手礼包", toast());
        click(a, R.id.redeem);
        assertTrue(toast().contains("errorCode is 7003"));

        // query of an unknown pay code: 4, which this screen only prints
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true, "UTF-8"));
        try {
            click(a, R.id.set);
        } finally {
            System.setErr(err);
        }
        assertTrue(buf.toString("UTF-8").contains("查询失败"));

        final boolean[] granted = {false};
        // The callback runs only when the grant result for request code 100 arrives.
        PermissionManager.checkAndRequestPermissions(a, () -> granted[0] = true);
        a.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted[0]);
    }

    static void fill(Dialog d, String name, String id) {
        ((EditText) d.findViewById(R.id.et_name)).setText(name);
        ((EditText) d.findViewById(R.id.et_sfz)).setText(id);
        d.findViewById(R.id.bt_verify).performClick();
        idle();
    }

    @Test
    public void certificationDialog() {
        Activity a = Robolectric.buildActivity(com.qualatec.test.MainActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        // Each answer is recorded as "verified young".
        TwOfflineSDK.openCertification(a, (verified, young) -> got.add(verified + " " + young));
        Dialog d = ShadowDialog.getLatestDialog();
        // Closing reports false false and dismisses the dialog.
        d.findViewById(R.id.verify_close).performClick();
        assertEquals("[false false]", got.toString());
        assertFalse(d.isShowing());

        TwOfflineSDK.openCertification(a, (verified, young) -> got.add(verified + " " + young));
        d = ShadowDialog.getLatestDialog();
        // The ID differs from MINOR only in its last digit and fails validation, so a toast asks
        // for correct input.
        fill(d, "张三", "110105201501010018");
        assertEquals("请输入正确的名字或身份证号码", toast());
        // A Latin name is rejected: the dialog stays open and no second answer is recorded.
        fill(d, "Zhang San", MINOR);
        assertTrue(d.isShowing());
        assertEquals(1, got.size());
        // A valid name and ID report verified and young, and the dialog closes.
        fill(d, "张三", MINOR);
        assertEquals("true true", got.get(1));
        assertFalse(d.isShowing());

        // saved: the next call answers at once, without a dialog
        TwOfflineSDK.openCertification(a, (verified, young) -> got.add(verified + " " + young));
        assertEquals("true true", got.get(2));
        // The latest dialog is still the old one, so no new dialog was shown.
        assertSame(d, ShadowDialog.getLatestDialog());

        // the shared dialog, asked for from a new screen (as after rotation), shows on that screen
        Activity b = Robolectric.buildActivity(com.qualatec.test.MainActivity.class).setup().get();
        // The shared dialog is created for screen a first.
        TwVerifyNoteDialog.getTwVerifyNoteDialog(a);
        TwVerifyNoteDialog.getTwVerifyNoteDialog(b).showVerifyDialog(false, (verified, young) -> { });
        // The shown dialog's context wraps b, not a.
        assertSame(b, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void carrierPayThroughBillingStandIn() {
        Activity a = Robolectric.buildActivity(com.qualatec.test.MainActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        // Parses the JSON answer to record the result code and the orderId it carries.
        TwOfflineCallback cb = (code, json) -> got.add(code + " " + Tools.ToObject(json, PayResultBean.class).orderId);
        TwOfflineSDK.init(a, "APP", (code, json) -> { });
        // Unpaid answers 1000, paid answers 9999 for both pay and order, the query of a paid order
        // answers 0, and a cancel answers 2000.
        TwOfflineSDK.pay("40010901", "A1", a, cb);
        EgamePay.setResult(EgamePay.RESULT_PAID);
        TwOfflineSDK.pay("40010901", "A2", a, cb);
        TwOfflineSDK.order("40010902", "A3", "gift", a, cb);
        TwOfflineSDK.queryOrder("40010902", "A3", a, (code, json) -> got.add("query " + code));
        EgamePay.setResult(EgamePay.RESULT_CANCEL);
        TwOfflineSDK.pay("40010901", "A4", a, cb);
        // Lets any callbacks posted to the main looper run before the recorded list is checked.
        idle();
        assertEquals("[1000 A1, 9999 A2, 9999 A3, query 0, 2000 A4]", got.toString());

        // The positive button of the exit confirmation answers 5000 as the sixth entry and
        // finishes the activity.
        TwOfflineSDK.destory(a, (code, json) -> got.add("exit " + code));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("exit 5000", got.get(5));
        assertTrue(a.isFinishing());
    }
}
