/*
 * Failure arrives as a string; TwGameSDKImpl sends one naming the position when it cannot serve
 * it.
 */
package com.qualatec.twgame.callback;

/** Events of a rewarded video; onMediaIncentived means it was played to the end. */
public interface MediaCallback {
    void onMediaPreparedFailed(String errorCode);

    void onMediaIncentived();

    void onMediaExposure();

    void onMediaClosed();

    void onMediaClicked();
}
