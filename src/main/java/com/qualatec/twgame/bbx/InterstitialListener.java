/*
 * Relays WinLib interstitial events to a ScreenCallback. A successful load immediately shows the
 * ad on BBXManager.mActivity, and errors, exposure and close pass straight through. A download
 * start is the only event reported as a click, while download finish and install are just logged.
 */
package com.qualatec.twgame.bbx;

import com.pw.WinLib;
import com.pw.us.IInterstitialAdListener;
import com.pw.us.Setting;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.tools.LogUtils;

final class InterstitialListener implements IInterstitialAdListener {
	
	final ScreenCallback callback;
	
	InterstitialListener(ScreenCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onError(String msg) {
		LogUtils.i("插屏 error, msg = " + msg);
		callback.onScreenPreparedFailed("onError,msg:"+msg);
	}

	@Override
	public void onLoaded(Setting settings) {
		LogUtils.i("插屏 load 加载成功!");
		WinLib.show(BBXManager.mActivity, settings);
	}

	@Override
	public void onShowed() {
		LogUtils.i("插屏 onShowed");
		callback.onScreenExposure();
	}

	@Override
	public void onClosed() {
		LogUtils.i("插屏 close");
		callback.onScreenClosed();
	}

	@Override
	public void onDownloadStarted(String pkgName) {
		LogUtils.i("插屏 download start"+" 点击插屏");
		callback.onScreenClicked();
	}

	@Override
	public void onDownloadFinished(String pkgName, String filepath) {
		LogUtils.i("插屏 download finish");
	}

	@Override
	public void onInstalled(String pkgName, String filepath) {
		LogUtils.i("插屏 install");
	}

}
