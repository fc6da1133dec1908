/*
 * TwGameSDKImpl calls onScreenPreparedFailed itself when a position cannot be picked; the other
 * events come from the platform.
 */
package com.qualatec.twgame.callback;

/** Events of a screen (interstitial) ad. */
public interface ScreenCallback {
    void onScreenPreparedFailed(String errorCode);

    void onScreenExposure();

    void onScreenClosed();

    void onScreenClicked();
}
