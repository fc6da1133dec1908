/*
 * Adapts the WinLib ad library to the ITwGameSDKBase interface. init reads APP_KEY from an assets
 * config and passes it to BBXManager.bbxInit. Each show method takes the DSP parameter of the
 * PositionVo's chosen DSP as the ad unit id, forwards it to BBXManager or WinLib, and reports a
 * bad id or missing network through the callback. The lifecycle methods do nothing.
 */
package com.qualatec.twgame.bbx;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.pw.WinLib;
import com.pw.us.AdInfo;
import com.pw.us.IAdListener;
import com.pw.us.Setting;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

public class BBXProxy extends ITwGameSDKBase {

    private Context mContext;

    private static  Activity yumiActivity;

    private static boolean hasCallBack = false;

    private int delayTime = 10;

    private static ScreenCallback screenCallback;

    private MediaCallback mediaCallback;

    /**
     * Must run before showScreenView, which uses mContext for its network check.
     */
    @Override
    public void init(Activity act) {
        mContext = act;

        String appKey = Tools.getChannelFromAssets(act, "TWBBXProxyConfig.xml", "APP_KEY");

        BBXManager.bbxInit(act,appKey);
    }

    @Override
    public void onResume(Activity act) {

    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void onDestory(Activity act) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void showNativeAD(final NativeCallback callback, PositionVo positionVo) {
        final NativeData nativeData = new NativeData();
        nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
        // Relies on calcDsp having set a DSP on positionVo, since getDsp() is dereferenced without
        // a check.
        WinLib.load(BBXManager.mActivity, new Setting(BBXManager.mActivity, 4, positionVo.getDsp().getDsp_param(), new IAdListener() {
            @Override
            public void onError(String message) {
                LogUtils.i("原生 error, msg = " + message);
                callback.resultData(new Gson().toJson(nativeData));
            }

            @Override
            public void onLoaded(AdInfo info, Setting settings) {
                if (info != null) {
                    nativeData.setCode(GameConstant.NATIVEDATA_CODE_TRUE);
                    nativeData.setTitle(info.getTitle());
                    nativeData.setConten(info.getDesc());
                    nativeData.setImgUrl(info.getIconUrl());
                }
                callback.resultData(new Gson().toJson(nativeData));
            }

            @Override
            public void onShowed() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadFinished(String filepath) {
            }

            @Override
            public void onInstalled() {
            }
        }));
    }

    @Override
    public void showScreenView(ScreenCallback callback, PositionVo positionVo) {
        LogUtils.i("BBX showScreenView begin screenViewPosition:"+ positionVo.getTw_pid());

        // Fails before touching the ad id when there is no connection.
        if (!Tools.haveInternet(mContext)) {
            LogUtils.i("没有网络链接");
            callback.onScreenPreparedFailed("没有网络连接");
            return;
        }

        String interstitialId = positionVo.getDsp().getDsp_param();
        LogUtils.i("InterstitialId:"+interstitialId);
        if (StringUtils.isStrValid(interstitialId)) {
            BBXManager.showInterstitial(interstitialId,callback);
        }else {
            callback.onScreenPreparedFailed("广告位id不存在,或者参数解析错误");
        }

    }

    @Override
    public void showMedia(MediaCallback callback, PositionVo positionVo) {
        LogUtils.i("BBX showMedia vedioPosition:"+positionVo.getTw_pid());
        try {
            // The parsed number is only logged. A non-numeric position id, like a missing DSP,
            // throws and is reported through the catch below.
            int videoPosition = Integer.parseInt(positionVo.getTw_pid());
            String videoId = positionVo.getDsp().getDsp_param();

            LogUtils.i("vedioPosition:"+videoPosition+",vodieId:"+videoId);
            if(StringUtils.isStrValid(videoId))
            {
                BBXManager.showRewarded(videoId,callback);
            }else
            {
                callback.onMediaPreparedFailed("视频广告位置不存在!");
            }

        } catch (Exception e) {
            callback.onMediaPreparedFailed("解析参数异常:"+e.getMessage());
        }
    }

    @Override
    public void flashNativeAD(PositionVo positionVo) {
        LogUtils.i("BBX flashNativeAD flashPosition:"+positionVo.getTw_pid());
        String flashNativeId = positionVo.getDsp().getDsp_param();
        if (StringUtils.isStrValid(flashNativeId)){
            LogUtils.i("flashNativeId:" + flashNativeId);
            BBXManager.showNativeFlashAd(flashNativeId);
        }else {
            LogUtils.i("BBX showFlashNative begin: " + positionVo.getTw_pid() + "flashNativeId: " + flashNativeId);
        }
    }
}
