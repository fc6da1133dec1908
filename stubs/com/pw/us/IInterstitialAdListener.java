// Stand-in for the ad network SDK: events of an interstitial ad.
package com.pw.us;

public interface IInterstitialAdListener {
    void onError(String message);

    void onLoaded(Setting settings);

    void onShowed();

    void onClosed();

    void onDownloadStarted(String pkgName);

    void onDownloadFinished(String pkgName, String filepath);

    void onInstalled(String pkgName, String filepath);
}
