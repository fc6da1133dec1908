/*
 * Routes the game's ad requests to platform proxies. initGame reads the assets configuration, lets
 * PositionManager build the positions, creates one proxy per supported DSP name and may show the
 * open-screen ad; show calls then go through pick, which looks the position up, asks
 * PositionManager whether to show it and which DSP to use, and hands the request to that proxy.
 * All state is static and shared, and initGame must come first: before it the proxy map is empty,
 * so show calls answer their callbacks with a failure and lifecycle calls do nothing.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.bbx.BBXProxy;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Ad aggregation: reads the ad configuration, keeps one proxy per ad platform (DSP) and hands
 * each request to the platform that its position picks.
 */
public class TwGameSDKImpl {
    /** Assets file: {"config": AggregationAdvertisingConfig, "abtest": AbTestResponseVo}. */
    public static final String CONFIG_FILE = "TWGameAdConfig.json";
    /**
     * Native ad reports go to this endpoint, with their values appended as a query string by
     * onClickNativeAD.
     */
    private static final String REPORT_URL = "https://ads.vendor.example/ad-aggregation-api/newad/nativereport";

    /**
     * Set by initGame; queryMediaState needs it for its network check and answers false while it
     * is null.
     */
    private static Activity mActivity;
    /**
     * Empty until initGame; sent URL-encoded as userid in native ad reports.
     */
    private static String mUserId = "";
    /** Proxy by DSP name. */
    private static Map<String, ITwGameSDKBase> proxyMap = new HashMap<String, ITwGameSDKBase>();
    /** Position of the last native ad request, for reports that name none. */
    private static int lastNativePosition;

    /**
     * Must run before the other calls; each run builds a new proxy map and initialises new
     * proxies.
     */
    public static void initGame(Activity activity, String userId) {
        // Activity and user id are stored before the configuration is read, so they change even
        // when reading fails and the method returns early.
        mActivity = activity;
        mUserId = userId;
        AggregationAdvertisingConfig config;
        AbTestResponseVo abTestResponseVo;
        try {
            // A missing asset, unreadable JSON or a root that is not an object throws here and is
            // caught below.
            JsonObject root = JsonParser.parseString(readAsset(activity, CONFIG_FILE)).getAsJsonObject();
            Gson gson = new Gson();
            config = gson.fromJson(root.get("config"), AggregationAdvertisingConfig.class);
            abTestResponseVo = gson.fromJson(root.get("abtest"), AbTestResponseVo.class);
        } catch (Exception e) {
            LogUtils.w("广告配置读取失败:" + e.getMessage());
            return;
        }
        // Positions are built before the proxies and the flash pick below, which reads them
        // through getPositionVoMap.
        PositionManager.parsePosition(config, abTestResponseVo);

        // containsKey below skips names already seen, so positions that list the same DSP share
        // one proxy, initialised once.
        proxyMap = new HashMap<String, ITwGameSDKBase>();
        for (List<DspVo> dsps : config.getPosition().values()) {
            for (DspVo dspVo : dsps) {
                if (proxyMap.containsKey(dspVo.getDsp())) {
                    continue;
                }
                // Only this DSP name gets a proxy; other names are logged and stay out of
                // proxyMap, so pick treats a position whose choice lands on them as unavailable.
                if ("bbx".equals(dspVo.getDsp())) {
                    ITwGameSDKBase proxy = new BBXProxy();
                    proxy.init(activity);
                    proxyMap.put(dspVo.getDsp(), proxy);
                } else {
                    LogUtils.w("不支持的广告平台:" + dspVo.getDsp());
                }
            }
        }

        // Open-screen ad at position 8; nothing is shown when that position is missing, isShow
        // declines it or its chosen DSP has no proxy.
        final PositionVo flash = pick(GameConstant.NATIVE_FLASH_POSITION);
        if (flash != null) {
            // Posted so flashNativeAD runs on the UI thread whichever thread called initGame;
            // proxyOf cannot be null here because pick checked it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proxyOf(flash).flashNativeAD(flash);
                }
            });
        }
    }

    public static void showScreenView(ScreenCallback callback, int screenViewPosition) {
        PositionVo positionVo = pick(screenViewPosition);
        // On any failure the callback is called at once, on the caller's thread, with a message
        // naming the position; showMedia follows the same path through onMediaPreparedFailed.
        if (positionVo == null) {
            callback.onScreenPreparedFailed("广告位不可用:" + screenViewPosition);
            return;
        }
        proxyOf(positionVo).showScreenView(callback, positionVo);
    }

    public static void showMedia(MediaCallback callback, int mediaPosition) {
        PositionVo positionVo = pick(mediaPosition);
        if (positionVo == null) {
            callback.onMediaPreparedFailed("广告位不可用:" + mediaPosition);
            return;
        }
        proxyOf(positionVo).showMedia(callback, positionVo);
    }

    public static void showNativeAd(NativeCallback callback, int nativePosition) {
        // Stored before pick, so even a failed request becomes the position that the two-argument
        // onClickNativeAD reports against.
        lastNativePosition = nativePosition;
        PositionVo positionVo = pick(nativePosition);
        if (positionVo == null) {
            // Gson leaves out null fields by default, so the callback receives {"code":"0"}.
            NativeData nativeData = new NativeData();
            nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
            callback.resultData(new Gson().toJson(nativeData));
            return;
        }
        proxyOf(positionVo).showNativeAD(callback, positionVo);
    }

    /** True when the position is configured with a platform that has a proxy and an ad id, and the network is up. */
    public static void queryMediaState(int mediaPosition, QueryMediaStateCallback callback) {
        // Reads the position without isShow or calcDsp, so it neither consults the show rate nor
        // changes the chosen DSP.
        PositionVo positionVo = getPositionVo(String.valueOf(mediaPosition));
        boolean ready = false;
        if (positionVo != null && mActivity != null && Tools.haveInternet(mActivity)) {
            // Ready when any listed DSP has a proxy and a non-blank dsp_param: with entries a
            // (param "") and b (param "77"), the answer is true only if b has a proxy.
            for (DspVo dspVo : positionVo.getDsps()) {
                if (proxyMap.containsKey(dspVo.getDsp()) && StringUtils.isStrValid(dspVo.getDsp_param())) {
                    ready = true;
                }
            }
        }
        LogUtils.i("queryMediaState " + mediaPosition + ":" + ready);
        callback.isMedialState(ready);
    }

    /**
     * Calls calcDsp, so each call may choose anew and overwrite the choice stored in the position;
     * answers "" for an unknown position or when nothing is chosen.
     */
    public static String getDspParamByTwPid(String twPid) {
        PositionVo positionVo = getPositionVo(twPid);
        if (positionVo == null) {
            return "";
        }
        PositionManager.calcDsp(positionVo);
        return positionVo.getDsp() == null ? "" : positionVo.getDsp().getDsp_param();
    }

    /** Answers the configured platform names, sorted and comma separated. */
    public static void getAdType(Activity activity, ADTypeCallback callback) {
        // A TreeSet drops duplicates and sorts, so positions listing [b, a] and [a] give "a,b";
        // with no positions the answer is "".
        Set<String> names = new TreeSet<String>();
        if (PositionManager.getPositionVoMap() != null) {
            for (PositionVo positionVo : PositionManager.getPositionVoMap().values()) {
                for (DspVo dspVo : positionVo.getDsps()) {
                    names.add(dspVo.getDsp());
                }
            }
        }
        callback.adType(TextUtils.join(",", names));
    }

    public static void hideBanner(int bannerPosition) {
        // Only logs the position; no state changes.
        LogUtils.i("SDK没有展示横幅广告, 无需关闭:" + bannerPosition);
    }

    public static void onClickNativeAD(View view, int type) {
        // Reports against the position of the last showNativeAd call, 0 when there was none.
        onClickNativeAD(view, type, lastNativePosition);
    }

    /** Reports an exposure (type 1) or a click (type 2) of the native ad at that position. */
    public static void onClickNativeAD(View view, int type, int nativePosition) {
        PositionVo positionVo = getPositionVo(String.valueOf(nativePosition));
        // The DSP name is whatever calcDsp last stored for that position, "" when the position is
        // unknown or nothing was chosen.
        String dsp = (positionVo == null || positionVo.getDsp() == null) ? "" : positionVo.getDsp().getDsp();
        String userId = mUserId;
        try {
            // String.valueOf turns a null id into "null"; if encoding fails, the unencoded id is
            // sent.
            userId = URLEncoder.encode(String.valueOf(mUserId), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.i("URLEncoder:" + e.getMessage());
        }
        // appid and channelid come from the pay configuration; type goes out as given, and the log
        // calls only 1 an exposure, any other value a click.
        String requestUrl = REPORT_URL + "?appid=" + QualatecPayConfig.getPayConfig().getApplicationId() + "&channelid=" + QualatecPayConfig.getPayConfig().getChannelsId() + "&userid=" + userId + "&twpid=" + nativePosition + "&dsp=" + dsp + "&type=" + type;
        LogUtils.i("上报原生广告" + (type == 1 ? "曝光" : "点击") + ":" + requestUrl);
        // The response is only logged; a null response is ignored.
        HttpAsyncTaskUtil.doRequest(10, requestUrl, new HttpTaskCallback() {
            @Override
            public void responseData(String returnObject) {
                if (returnObject != null) {
                    LogUtils.i("returnObject" + returnObject);
                }
            }
        });
    }

    public static void onResume(Activity activity) {
        // Lifecycle calls fan out to every proxy; before initGame the map is empty and nothing
        // happens.
        for (ITwGameSDKBase proxy : proxyMap.values()) {
            proxy.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (ITwGameSDKBase proxy : proxyMap.values()) {
            proxy.onPause(activity);
        }
    }

    public static void onDestory(Activity activity) {
        for (ITwGameSDKBase proxy : proxyMap.values()) {
            proxy.onDestory(activity);
        }
    }

    public static void onBackPressed() {
        for (ITwGameSDKBase proxy : proxyMap.values()) {
            proxy.onBackPressed();
        }
    }

    /**
     * The position when it is configured, isShow lets it show and calcDsp picks a platform that
     * has a proxy; null otherwise.
     */
    private static PositionVo pick(int position) {
        PositionVo positionVo = getPositionVo(String.valueOf(position));
        if (positionVo == null) {
            LogUtils.i("广告位未配置:" + position);
            return null;
        }
        // A position that isShow declines is dropped without a log line, unlike the other two
        // cases.
        if (!PositionManager.isShow(positionVo)) {
            return null;
        }
        // calcDsp stores its choice in the position, so two picks of one position may go to
        // different DSPs.
        PositionManager.calcDsp(positionVo);
        // A chosen DSP without a proxy, such as an unsupported name, counts as unavailable.
        if (positionVo.getDsp() == null || proxyOf(positionVo) == null) {
            LogUtils.i("广告位没有可用的广告平台:" + position);
            return null;
        }
        return positionVo;
    }

    private static PositionVo getPositionVo(String twPid) {
        Map<String, PositionVo> positionVoMap = PositionManager.getPositionVoMap();
        return positionVoMap == null ? null : positionVoMap.get(twPid);
    }

    private static ITwGameSDKBase proxyOf(PositionVo positionVo) {
        // Expects a chosen DSP, which pick ensures before any caller gets here; a name without a
        // proxy gives null.
        return proxyMap.get(positionVo.getDsp().getDsp());
    }

    private static String readAsset(Activity activity, String file) throws IOException {
        // readLine strips line endings, so '\n' is put back to keep the text as lines; closing the
        // reader in finally also closes the asset stream when reading throws.
        BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(file), "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }
}
