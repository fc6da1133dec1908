package com.valvizo.SexyAppFramework;

import static com.valvizo.SexyAppFramework.Engine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.valvizo.pvz2cthd360.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
    private SexyAppFrameworkActivity act;
    private AndroidGameApp app;

    @Before
    public void start() throws Exception {
        act = Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup().get();
        app = app(act);
    }

    @Test
    public void configWritesReadsAndErases() throws Exception {
        assertTrue((boolean) call(app, "Config_ConfigWriteString", "name", "Ann"));
        assertTrue((boolean) call(app, "Config_ConfigWriteInteger", "level", 7));
        assertTrue((boolean) call(app, "Config_ConfigWriteBoolean", "sound", true));
        assertEquals("Ann", call(app, "Config_ConfigReadString", "name"));
        assertEquals(7, (int) call(app, "Config_ConfigReadInteger", "level"));
        assertTrue((boolean) call(app, "Config_ConfigReadBoolean", "sound"));
        for (String key : new String[] {"none", "name", "level"}) { // missing, then wrong types
            if (!key.equals("name")) assertNull(call(app, "Config_ConfigReadString", key));
            if (!key.equals("level")) assertEquals(0, (int) call(app, "Config_ConfigReadInteger", key));
            assertFalse((boolean) call(app, "Config_ConfigReadBoolean", key));
        }
        assertTrue(app.Config_ConfigKeyExists("name"));
        app.Config_ConfigEraseKey("name");
        assertFalse(app.Config_ConfigKeyExists("name"));
    }

    @Test
    public void foldersAndAssets() throws Exception {
        String files = act.getFilesDir().getAbsolutePath();
        assertEquals(files, call(app, "Resources_GetResourceFolder"));
        assertEquals(files, AndroidGameApp.GetUserDataFolder());
        assertEquals(act.getCacheDir().getAbsolutePath(), call(app, "Device_GetCachesDir"));
        assertEquals(act.getExternalFilesDir(null).getAbsolutePath(), AndroidGameApp.GetExternalFilesDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), call(app, "Resources_GetExternalStorageDirectory"));

        long size = new File("src/main/assets/wechaticon.png").length();
        assertEquals(size, (long) call(app, "Resources_GetAssetFileSize", "./wechaticon.png"));
        long[] info = new long[2];
        assertEquals(act.getPackageResourcePath(), call(app, "Resources_GetAssetFileInfo", "/wechaticon.png", info));
        assertEquals(size, info[1]);
        assertEquals(-1L, (long) call(app, "Resources_GetAssetFileSize", "missing.png"));
        assertNull(call(app, "Resources_GetAssetFileInfo", "missing.png", info));
    }

    @Test
    public void deviceInfos() throws Exception {
        UUID.fromString(app.Util_GetUUIDString());
        assertEquals(android.os.SystemClock.elapsedRealtime() / 1000, app.Util_GetElapsedRealtime());
        assertEquals("com.valvizo.pvz2cthd360", app.Util_GetPackageName());
        assertEquals("1", call(app, "Info_SysGetProductVersion"));
        assertEquals("1.0", app.Info_SysGetProductVersionString());
        assertEquals(android.os.Build.VERSION.RELEASE, app.Diag_GetOSVersion());
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        assertEquals("3G", app.Diag_GetNetworkType());
        shadowOf(act.getSystemService(TelephonyManager.class)).setSubscriberId("460011234");
        assertEquals(AndroidGameApp.MobileCard_Unicom, app.Diag_GetMobileCardType());
        assertEquals(0, app.Diag_GetSimProvince());
        assertFalse(app.Diag_HasNotchInScreen(AndroidGameApp.HuaWeiPlatform) || app.Diag_HasNotchInScreen(AndroidGameApp.XiaoMiPlatform));
        assertEquals(0, app.Diag_GetNotchHeight(AndroidGameApp.HuaWeiPlatform) + app.Diag_GetNotchWidth() + app.Diag_GetSwitchOpen());
    }

    @Test
    public void uiServices() throws Exception {
        call(app, "UI_ShowAlertDialog", "Title", "Message", "OK", false);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        call(app, "Device_ShowKeyboard");
        idle();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        call(app, "Device_HideKeyboard");
        idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        call(app, "Device_CopyToClipBoard", "CODE42");
        idle();
        assertEquals("CODE42", ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        call(app, "Device_Vibrate", 80L);
        assertEquals(80L, shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        call(app, "Web_SysOpenURL", "http://example.com/news");
        assertEquals("http://example.com/news", shadowOf(act).getNextStartedActivity().getDataString());
        app.Util_OpenSystemSetting();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
        assertFalse((boolean) call(app, "Resources_InstallApk", "/no/such.apk"));

        AndroidSplashScreen.mStartShowProgressBarFlag = AndroidSplashScreen.mIsFirstInit = AndroidSplashScreen.mFinishShowProgressBarFlag = false;
        call(app, "UI_StartShowProgressbar");
        assertTrue(AndroidSplashScreen.mStartShowProgressBarFlag && AndroidSplashScreen.mIsFirstInit);
        call(app, "UI_FinishShowProgressBar");
        assertTrue(AndroidSplashScreen.mFinishShowProgressBarFlag);
    }

    @Test
    public void webOverlayCallsTheEngineAndCloses() throws Exception {
        final List<String> engine = new ArrayList<String>();
        AndroidViewContainerManager mgr = new AndroidViewContainerManager(1L) {
            @Override public void Native_CallCloseWebView() { engine.add("close"); }
            @Override public void Native_CallSettlement(String k, int a, int h, int t) { engine.add("settle " + k + a + h + t); }
            @Override public void Native_CallLottery(String k) { engine.add("lottery " + k); }
            @Override public void Native_CallScoreStoreInfo(String k) { engine.add("info " + k); }
            @Override public void Native_CallScoreStoreBuy(String k, int id) { engine.add("buy " + k + id); }
            @Override public void Native_CallConsumeCash(String k, int n, int id) { engine.add("cash " + k + n + id); }
            @Override public void Native_CallOpenAd() { engine.add("ad"); }
            @Override public void Native_CallAddPlayTimes(String k, int n, int id) { engine.add("play " + k + n + id); }
        };
        String page = "file:///android_asset/event.html";
        mgr.ShowWebView(page);
        idle();
        AndroidViewContainer container = field(mgr, "container");
        assertSame(act.findViewById(android.R.id.content), container.getParent());
        WebView web = field(container, "webView");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        AndroidForJs js = (AndroidForJs) shadowOf(web).getJavascriptInterface("JavascriptInterface");
        js.settlement("k", 1, 2, 3);
        js.lottery("k");
        js.scoreStoreInfo("k");
        js.scoreStoreBuy("k", 4);
        js.consumeCash("k", 5, 6);
        js.addPlayTimes("k", 7, 8);
        assertEquals("[settle k123, lottery k, info k, buy k4, cash k56, play k78]", engine.toString());

        String call = "javascript:native_call_js('k','";
        mgr.PassCallSettlement("k", 10);
        assertEquals(call + "10')", shadowOf(web).getLastLoadedUrl());
        mgr.PassCallLottery("k", 0, 3, 2);
        assertEquals(call + "0','3','2')", shadowOf(web).getLastLoadedUrl());
        mgr.PassCallScoreStoreInfo("k", "{\"n\":1}");
        assertEquals(call + "\\u007b\\u0022n\\u0022\\u003a1\\u007d')", shadowOf(web).getLastLoadedUrl());
        mgr.PassCallScoreStoreBuy("k", 1);
        assertEquals(call + "1')", shadowOf(web).getLastLoadedUrl());
        mgr.PassCallConsumeCash("k", 2);
        assertEquals(call + "2')", shadowOf(web).getLastLoadedUrl());
        mgr.PassCallAddPlayTimes("k-1", 3);
        assertEquals("javascript:native_call_js('k\\u002d1','3')", shadowOf(web).getLastLoadedUrl());

        engine.clear();
        js.closeWebview();
        idle();
        assertNull(container.getParent());
        mgr.ShowWebView(page);
        idle();
        js.openAd();
        idle();
        assertFalse(mgr.IsViewContainerExist());
        assertEquals("[close, close, ad]", engine.toString());

        mgr.ShowWebView(page);
        idle();
        Thread closer = new Thread(() -> { // a second close comes before the first is done
            mgr.RemoveViewContainer();
            mgr.RemoveViewContainer();
        });
        closer.start();
        closer.join();
        idle();
        assertFalse(mgr.IsViewContainerExist());
    }

    @Test
    public void shareNeedsTheMessagingApp() {
        ShadowApplication system = shadowOf(act.getApplication());
        WechatPlatform share = new WechatPlatform(2L);
        share.InitializeSDK("wx-app");
        assertFalse(share.IsWechatInstalled());
        String url = "http://example.com/s";
        share.DoShare(url, true);
        assertNull(system.getNextStartedActivity());

        PackageInfo messaging = new PackageInfo();
        messaging.packageName = "com.tencent.mm";
        shadowOf(act.getPackageManager()).installPackage(messaging);
        assertTrue(share.IsWechatInstalled());
        share.DoShare(url, true);
        Intent sent = system.getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(url, sent.getStringExtra("webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("scene", -1));
        assertNotNull(sent.getByteArrayExtra("thumbData"));
        share.DoShare(url, false);
        assertEquals(SendMessageToWX.Req.WXSceneSession, system.getNextStartedActivity().getIntExtra("scene", -1));
    }

    /** Plays the engine's end of the share: records Native_ShareComplete as "ptr:code". */
    @Implements(WechatPlatform.class)
    public static class ShareEngine {
        static final List<String> answers = new ArrayList<String>();

        @Implementation
        protected static void Native_ShareComplete(long ptr, int code) {
            answers.add(ptr + ":" + code);
        }
    }

    @Test
    @Config(shadows = ShareEngine.class)
    public void shareAnswerReachesTheEngine() {
        WechatPlatform share = new WechatPlatform(2L);
        share.InitializeSDK("wx-app");
        share.DoShare("http://example.com/s", false);
        for (int code : new int[] {0, -2}) {
            Intent answer = new Intent().putExtra("errCode", code);
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        }
        assertEquals("[2:0, 2:-2]", ShareEngine.answers.toString());
    }

    @Test
    public void accountAndSimCalls() {
        TalkingGameHelper.setTDGAAccount("player-9");
        assertEquals("player-9", TalkingGameHelper.strUUID_);
        shadowOf(act.getSystemService(TelephonyManager.class)).setSimSerialNumber("89860012450000000000");
        ThirdpartyPurchaseDriver driver = new ThirdpartyPurchaseDriver(3L);
        assertEquals("460001234567890", driver.GetIMSI());
        assertEquals("89860012450000000000", driver.GetSimSerialNumber());
    }
}
