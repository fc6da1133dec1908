package com.qualatec.twgame.callback;

/** Taken by TwGameSDK.showBanner; the SDK shows no banner of its own, so nothing calls into it. */
public interface BannerCallback {
}
