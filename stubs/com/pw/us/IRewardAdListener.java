// Stand-in for the ad network SDK: events of a rewarded video ad.
package com.pw.us;

public interface IRewardAdListener {
    void onError(String message);

    void onLoaded(Setting settings);

    void onShowed();

    void onClosed();

    void onVideoComplete();

    void onDownloadStarted(String pkgName);

    void onDownloadFinished(String pkgName, String filepath);

    void onInstalled(String pkgName, String filepath);
}
