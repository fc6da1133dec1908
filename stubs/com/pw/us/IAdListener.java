// Stand-in for the ad network SDK: events of a native ad that the app lays out itself.
package com.pw.us;

public interface IAdListener {
    void onError(String message);

    void onLoaded(AdInfo info, Setting settings);

    void onShowed();

    void onClicked();

    void onDownloadStarted();

    void onDownloadFinished(String filepath);

    void onInstalled();
}
