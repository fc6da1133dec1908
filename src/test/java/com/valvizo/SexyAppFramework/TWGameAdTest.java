/*
 * Robolectric tests that drive TWGameAd against TwGameSDK, with the engine's native callbacks
 * replaced by an anonymous subclass that records them into calls. setUp resets PositionManager's
 * maps, builds the activity and initializes the SDK, and that also brings up the open-screen
 * native dialog the openScreen tests read. Each test triggers ads and runs idle to flush
 * main-looper work. It then checks dialogs, views, TwOfflineSDK log lines and the recorded
 * callbacks through expect, which clears the list so that each check sees only the calls made
 * since the previous one.
 */
package com.valvizo.SexyAppFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.ScreenCallback;
import com.valvizo.pvz2cthd360.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays the engine: TWGameAd's native callbacks are recorded as "type:result" and "load:ok:id". */
@RunWith(RobolectricTestRunner.class)
public class TWGameAdTest {
    /**
     * Both recording overrides append here in firing order, and expect empties it after each
     * comparison.
     */
    private final List<String> calls = new ArrayList<String>();
    private Activity activity;
    private TWGameAd ad;

    @Before
    public void setUp() throws Exception {
        // The maps are static, so they are nulled before init; init fills them again, and edits a
        // test makes to positions, such as in failuresReachTheEngine, don't carry into the next
        // test.
        PositionManager.setPositionVoMap(null);
        PositionManager.setActiveMap(null);
        activity = Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup().get();
        ad = new TWGameAd(42L) {
            @Override
            public void Native_WatchAdComplete(long ptr, int adType, int adResult) {
                // Every watch-ad callback must carry the pointer given to the constructor.
                assertEquals(42L, ptr);
                calls.add(adType + ":" + adResult);
            }

            @Override
            public void Native_BannerLoad(boolean ok, int id) {
                calls.add("load:" + ok + ":" + id);
            }
        };
        // Idling after init runs the posted setup, including the open-screen dialog that the
        // openScreen tests find with getLatestDialog.
        ad.InitializeSDK("device-1");
        idle();
    }

    private static void idle() throws Exception {
        Field f = TwGameSDK.class.getDeclaredField("mLastClickTime");
        f.setAccessible(true);
        // Resetting the last-click time before every drain lets back-to-back show calls within one
        // test go through instead of being dropped.
        f.setLong(null, 0L); // TwGameSDK's 500 ms repeat guard
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String body(AlertDialog d) {
        // Splash dialogs put their text in a TextView set as the dialog's view, not in the dialog
        // message.
        return ((TextView) shadowOf(d).getView()).getText().toString();
    }

    private static void click(AlertDialog d, int button) throws Exception {
        d.getButton(button).performClick();
        idle();
    }

    private void expect(String... expected) {
        // The whole ordered list is compared, so a missing, extra or reordered callback fails the
        // test.
        assertEquals(Arrays.asList(expected), calls);
        calls.clear();
    }

    private static boolean logged(String part) {
        // Only messages under the TwOfflineSDK tag are searched, by substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TwOfflineSDK")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private PositionVo position(String pid) {
        return PositionManager.getPositionVoMap().get(pid);
    }

    @Test
    public void splashShowsClickAndCloseReported() throws Exception {
        ad.ShowScreenView(3);
        idle();
        AlertDialog d = dialog();
        assertEquals("广告 bbx_screen_3", body(d));
        shadowOf(d).getView().performClick();
        click(d, AlertDialog.BUTTON_POSITIVE);
        // Splash callbacks use type 0: result 0 when shown, 3 for the click on the view, 2 when
        // the positive button closes it.
        expect("0:0", "0:3", "0:2");
        assertFalse(d.isShowing());

        ad.ShowScreenView(9); // any other id falls back to position 1
        idle();
        assertEquals("广告 bbx_screen_1", body(dialog()));
        Field context = TwGameSDK.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // Clearing the static context before init checks that the one-argument init sets it again,
        // which the default ScreenRunnable path needs in order to show its dialog.
        context.set(null, null);
        TwGameSDK.init(activity); // the one-argument init keeps the activity as well
        TwGameSDK.showScreenView(new ScreenCallback() { // the default position, 1, through ScreenRunnable
            public void onScreenPreparedFailed(String errorCode) {
            }

            public void onScreenExposure() {
                calls.add("default shown");
            }

            public void onScreenClosed() {
            }

            public void onScreenClicked() {
            }
        });
        idle();
        assertEquals("广告 bbx_screen_1", body(dialog()));
        // The "0:0" is the exposure from ShowScreenView(9) above; the splash shown straight
        // through TwGameSDK reports only to its own callback.
        expect("0:0", "default shown");
    }

    @Test
    public void rewardedVideoFinishedOrClosedEarly() throws Exception {
        ad.ShowMedia();
        idle();
        // ShowMedia without an id uses position 7, as the message text shows.
        assertEquals("广告 bbx_media_7", shadowOf(dialog()).getMessage().toString());
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        ad.ShowMediaParam(7);
        idle();
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // Rewarded video uses type 1: 0 when shown, 4 for the positive button (watched to the
        // end), 0 when shown again, 2 for the negative button (closed early).
        expect("1:0", "1:4", "1:0", "1:2");
        assertTrue(ad.IsMediaAvailable(7));
        // Availability is checked per position id, and 99 is not configured.
        assertFalse(ad.IsMediaAvailable(99));
    }

    @Test
    public void bannersLoadShowAndClose() throws Exception {
        for (int id : new int[] {1, 2, 3, 4, 5, 6, 61, 62, 7}) {
            ad.LoadBanner(id);
        }
        idle();
        // Id 7 produces no load callback; every other id reports true, in the order it was
        // requested.
        expect("load:true:1", "load:true:2", "load:true:3", "load:true:4", "load:true:5",
                "load:true:6", "load:true:61", "load:true:62");

        // Banner id 2 fills the top layout with position 52, and the string picks its background:
        // "dino" gives ads_battle_1 here, "future" gives ads_battle_3 below.
        ad.ShowBanner1(2, "dino");
        ad.ShowBanner1(4, "");
        ad.ShowBanner2(6);
        ad.ShowBanner2(61);
        idle();
        View top = activity.findViewById(R.id.tw_ad_banner_top_layout);
        assertEquals("广告 bbx_banner_52", ((TextView) top.findViewById(R.id.tw_ad_banner_top_title)).getText().toString());
        assertEquals("广告 bbx_banner_52 的介绍", ((TextView) top.findViewById(R.id.tw_ad_banner_top_content)).getText().toString());
        assertEquals(R.drawable.ads_battle_1, shadowOf(top.getBackground()).getCreatedFromResId());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        View left = activity.findViewById(R.id.tw_ad_banner_left_layout);
        assertEquals("广告 bbx_banner_54", ((TextView) left.findViewById(R.id.tw_ad_banner_left_title)).getText().toString());
        assertEquals("广告 bbx_banner_56", ((TextView) activity.findViewById(R.id.tw_ad_banner_center_title_below)).getText().toString());
        assertEquals(R.drawable.ads_battle_2, shadowOf(activity.findViewById(R.id.tw_ad_banner_top_type1_layout).getBackground()).getCreatedFromResId());
        assertTrue(logged("twpid=62&dsp=bbx&type=1")); // exposure of the last requested native ad
        top.performClick();
        // type=2 is the click logged for the same native position 62.
        assertTrue(logged("twpid=62&dsp=bbx&type=2"));

        top.findViewById(R.id.top_close).performClick();
        idle();
        // Closing takes the layout out of the hierarchy, so the next show inflates a new view
        // instead of reusing the old one.
        assertNull(activity.findViewById(R.id.tw_ad_banner_top_layout));
        ad.ShowBanner1(2, "future");
        idle();
        View again = activity.findViewById(R.id.tw_ad_banner_top_layout);
        assertNotSame(top, again);
        assertEquals(R.drawable.ads_battle_3, shadowOf(again.getBackground()).getCreatedFromResId());
    }

    @Test
    public void openScreenNativeAdCountsDownAndCloses() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("广告 bbx_flash_8", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        TextView close = d.findViewById(R.id.tv_close);
        // Polls up to 40 times, 100 ms apart, about 4 s in all, until the countdown label leaves
        // its starting "跳过5s"; after that it reads a lower second or "关闭".
        for (int i = 0; i < 40 && close.getText().toString().equals("跳过5s"); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(close.getText().toString().matches("跳过[0-4]s|关闭"));
        close.performClick();
        idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void openScreenNativeAdTapOnTheBackgroundIsAnAdClick() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        View background = d.findViewById(R.id.nativebg);
        // Both a down and an up event reach the background; the click log and the closed dialog
        // checked below follow from them.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            background.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 4, 4, 0));
        }
        idle();
        assertTrue(logged("原生 clicked"));
        assertFalse(d.isShowing());
    }

    @Test
    public void activityRewardsPairKeysAndValues() {
        ArrayList<Integer> keys = new ArrayList<Integer>();
        ArrayList<Integer> values = new ArrayList<Integer>();
        // Before CheckActivityInfos the result is -1; after it, the count of pairs is returned
        // with keys and values filled as parallel lists, which are compared as a map so their
        // order doesn't matter.
        assertEquals(-1, ad.GetActivityInfos(keys, values));
        ad.CheckActivityInfos();
        assertEquals(2, ad.GetActivityInfos(keys, values));
        Map<Integer, Integer> pairs = new HashMap<Integer, Integer>();
        for (int i = 0; i < keys.size(); i++) {
            pairs.put(keys.get(i), values.get(i));
        }
        Map<Integer, Integer> expected = new HashMap<Integer, Integer>();
        expected.put(101, 1);
        expected.put(102, 2);
        assertEquals(expected, pairs);
    }

    @Test
    public void sdkAnswersDspParamAndAdType() {
        assertEquals("bbx_banner_61", TwGameSDK.getDspParamByTwPid("61"));
        // An unknown pid gives an empty string, not null.
        assertEquals("", TwGameSDK.getDspParamByTwPid("99"));
        // The one-slot array lets the lambda hand its result back to the test.
        final String[] types = new String[1];
        TwGameSDK.adType(activity, t -> types[0] = t);
        assertEquals("bbx", types[0]);
    }

    @Test
    public void failuresReachTheEngine() throws Exception {
        ad.ShowMediaParam(99); // unconfigured
        idle();
        position("7").setRate("-1"); // isShow never
        ad.ShowMedia();
        idle();
        position("1").getDsps().get(0).setDsp("other"); // no proxy
        ad.ShowScreenView(1);
        idle();
        position("51").getDsps().get(0).setDsp_param(""); // the ad network's load error
        // Banner id 1 uses position 51, so the emptied dsp param makes this load fail.
        ad.LoadBanner(1);
        idle();
        // Each failure reports result 1 under its ad type: twice 1:1 for video, 0:1 for the
        // splash, and false for banner 1.
        expect("1:1", "1:1", "0:1", "load:false:1");

        // Without an active network the splash fails with 0:1 before any dialog shows, and even
        // the configured position 7 reports no video available.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ad.ShowScreenView(2);
        idle();
        expect("0:1");
        assertFalse(ad.IsMediaAvailable(7));
    }
}
