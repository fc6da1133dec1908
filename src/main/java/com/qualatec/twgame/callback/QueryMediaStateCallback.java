/*
 * Called once, on the caller's thread, by TwGameSDKImpl.queryMediaState.
 */
package com.qualatec.twgame.callback;

/** Answer of queryMediaState: whether the position can serve a video. */
public interface QueryMediaStateCallback {
    void isMedialState(boolean isMediaSucess);
}
