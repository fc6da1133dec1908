package com.valvizo.SexyAppFramework;

import static com.valvizo.SexyAppFramework.AndroidUIEventManager.*;
import static com.valvizo.SexyAppFramework.Engine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<SexyAppFrameworkActivity> ctl;
    private AndroidGameApp app;

    /** Dual-SIM telephony with the per-slot method getIMSIBySlot looks for. */
    public static class DualSim extends TelephonyManager {
        private final String[] imsi;

        public DualSim(Context context, String... imsi) {
            super(context);
            this.imsi = imsi;
        }

        public String getSubscriberIdGemini(int slot) {
            return imsi[slot];
        }
    }

    @Before
    public void start() throws Exception {
        ctl = Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup();
        app = app(ctl.get());
    }

    @Test
    public void lifecycleMovesFocusWakeLockAndProxy() throws Exception {
        ctl = Robolectric.buildActivity(SexyAppFrameworkActivity.class).create(); // the one of start() is left alone
        SexyAppFrameworkActivity act = ctl.get();
        app = app(act);
        final AndroidSurfaceView view = field(app, "mGLView");
        assertSame(view, ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(act, SexyAppFrameworkActivity.instance());

        ctl.start().resume();
        assertTrue(view.isFocused()); // before the window shows, only the resume can give it
        ctl.visible();
        PowerManager.WakeLock lock = field(app, "mlWakeLock");
        assertTrue(lock.isHeld());
        assertEquals("" + UI_EVENT_GOT_FOCUS, events(app));

        // a render thread draws while the pause waits for its next frame
        final GLSurfaceView.Renderer renderer = field(view, "mRenderer");
        Thread render = new Thread() {
            @Override public void run() {
                while (!isInterrupted()) renderer.onDrawFrame(null);
            }
        };
        render.start();
        while (!view.HasDrawnFirstFrame()) Thread.yield();
        long t = System.currentTimeMillis();
        ctl.pause();
        render.interrupt();
        assertTrue(System.currentTimeMillis() - t < 900);
        assertFalse(lock.isHeld());
        assertEquals("" + UI_EVENT_LOST_FOCUS, events(app));

        RuntimeEnvironment.setQualifiers("+land");
        ctl.configurationChange(new Configuration(act.getResources().getConfiguration()));
        assertSame(act, ctl.get());
        assertEquals(4, (int) field(app, "mCurrentOrientation"));

        HandlerThread worker = field(field(app, "mHttpProxy"), "mWorker");
        ctl.stop().destroy();
        worker.join(2000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void exitAsksAndCrashFinishes() throws Exception {
        call(app, "UI_ShowExitGame");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(ctl.get().isFinishing());
        app.Util_CallNativeCrashed("boom");
        assertTrue(ctl.get().isFinishing());
    }

    @Test
    public void orientationFollowsDisplaySizeAndRotation() throws Exception {
        Display display = ctl.get().getWindowManager().getDefaultDisplay();
        int[][] cases = {{480, 800, Surface.ROTATION_0, 1}, {480, 800, Surface.ROTATION_180, 2},
                {800, 480, Surface.ROTATION_90, 4}, {800, 480, Surface.ROTATION_270, 3}, {600, 600, Surface.ROTATION_0, 4}};
        for (int[] c : cases) {
            shadowOf(display).setRealWidth(c[0]);
            shadowOf(display).setRealHeight(c[1]);
            shadowOf(display).setRotation(c[2]);
            assertEquals(c[3], (int) call(app, "Device_GetCurrentUIOrientation"));
        }
        for (int o = 0; o <= 6; o++)
            assertEquals(o >= 1 && o <= 4, call(app, "Device_IsSupportedUIOrientation", o));
    }

    @Test
    public void simCardTypesOverTwoSlotsAndProvinceSlices() throws Exception {
        String[][] slots = {{"460001", "460031"}, {"460011", null}, {"460111", "460071"}, {"460021", "460011"}};
        int[] types = {5, 2, 1, 3};
        ShadowContextImpl context = Shadow.extract(ctl.get().getBaseContext());
        for (int i = 0; i < types.length; i++) {
            context.setSystemService(Context.TELEPHONY_SERVICE, new DualSim(ctl.get(), slots[i]));
            assertEquals(types[i], app.Diag_GetMobileCardType());
        }
        TelephonyManager tm = ctl.get().getSystemService(TelephonyManager.class);
        String[] serials = {"ABCDEFGH12XY", "3456789012345678", "89860012450000000000", "8986001245", null};
        int[] provinces = {12, 34, 45, 0, 0};
        for (int i = 0; i < serials.length; i++) {
            shadowOf(tm).setSimSerialNumber(serials[i]);
            assertEquals(provinces[i], app.Diag_GetSimProvince());
        }
    }

    @Test
    public void jsStringsAndAssetNames() throws Exception {
        assertEquals("aZ9\\u0027\\u0020\\u0022\\u005c\\u4e2d\\u000a",
                call(AndroidViewContainer.class, "jsStringContent", "aZ9' \"\\\u4e2d\n"));
        assertEquals("null", call(AndroidViewContainer.class, "jsStringContent", (Object) null));
        assertEquals("images/a.png", AndroidAssetUtils.GetAssetNameFromFileName("./images/a.png"));
        assertEquals("a/./b", AndroidAssetUtils.GetAssetNameFromFileName(".//a/./b"));
    }

    @Test
    public void eventQueueHandsOutWhatFitsInOrder() {
        AndroidUIEventManager queue = new AndroidUIEventManager();
        ByteBuffer buf = ByteBuffer.allocate(12);
        assertFalse(queue.ProcessEvents(buf));
        queue.HandleGotFocus();
        queue.HandleLostFocus();
        queue.HandleGotFocus();
        assertTrue(queue.ProcessEvents(buf));
        buf.order(ByteOrder.nativeOrder());
        assertArrayEquals(new int[] {2, UI_EVENT_GOT_FOCUS, UI_EVENT_LOST_FOCUS}, new int[] {buf.getInt(0), buf.getInt(4), buf.getInt(8)});
        assertTrue(queue.ProcessEvents(buf));
        assertArrayEquals(new int[] {1, UI_EVENT_GOT_FOCUS}, new int[] {buf.getInt(0), buf.getInt(4)});
        assertFalse(queue.ProcessEvents(buf));
    }

    @Test
    public void focusGainedAndLostOncePerChange() throws Exception {
        String got = "" + UI_EVENT_GOT_FOCUS, lost = "" + UI_EVENT_LOST_FOCUS;
        assertEquals(got, events(app));
        ctl.get().onWindowFocusChanged(true);
        assertEquals("", events(app));
        ctl.get().onWindowFocusChanged(false);
        ctl.get().onWindowFocusChanged(false);
        assertEquals(lost, events(app));
        ctl.get().onWindowFocusChanged(true);
        assertEquals(got, events(app));
        ctl.pause().stop();
        assertEquals(lost, events(app));
    }
}
