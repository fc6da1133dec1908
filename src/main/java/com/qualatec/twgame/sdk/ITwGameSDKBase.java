/*
 * Contract of one ad platform: TwGameSDKImpl creates one instance per supported DSP name, calls
 * init once per initGame run, forwards lifecycle and back key to every instance, and passes each
 * request the PositionVo whose chosen DspVo names this platform.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;

/** One ad platform (DSP) behind TwGameSDKImpl. */
public abstract class ITwGameSDKBase {
    public abstract void init(Activity act);

    public abstract void onResume(Activity act);

    public abstract void onPause(Activity act);

    public abstract void onDestory(Activity act);

    public abstract void onBackPressed();

    public abstract void showNativeAD(NativeCallback callback, PositionVo positionVo);

    public abstract void showScreenView(ScreenCallback callback, PositionVo positionVo);

    public abstract void showMedia(MediaCallback callback, PositionVo positionVo);

    /** The open-screen native ad. */
    public abstract void flashNativeAD(PositionVo positionVo);
}
