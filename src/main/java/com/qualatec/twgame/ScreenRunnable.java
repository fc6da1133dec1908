/*
 * Runnable that shows the splash ad at the default position GameConstant.SCREENVIEWPOSITION_INIT
 * through TwGameSDKImpl, reporting to the stored callback.
 */
package com.qualatec.twgame;

import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;

/** 在默认广告位1展示闪屏广告*/
final class ScreenRunnable implements Runnable {
    final ScreenCallback callback;
     ScreenRunnable(ScreenCallback callback){
        this.callback = callback;
    }
    @Override
    public void run() {
        TwGameSDKImpl.showScreenView(callback, GameConstant.SCREENVIEWPOSITION_INIT);
    }
}
