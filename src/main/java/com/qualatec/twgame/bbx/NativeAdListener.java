/*
 * Handles native flash ads loaded by BBXManager.showNativeFlashAd. When data arrives, it builds
 * the countdown dialog from the title, description and icon, and passes the Setting along so the
 * dialog can register its view. A load with null info shows nothing. Errors are only logged, since
 * there is no callback to notify.
 */
package com.qualatec.twgame.bbx;

import com.pw.us.AdInfo;
import com.pw.us.IAdListener;
import com.pw.us.Setting;
import com.qualatec.twgame.tools.LogUtils;

final class NativeAdListener implements IAdListener {
	
	@Override
	public void onError(String message) {
		LogUtils.i("原生 error, msg = " + message);

	}

	@Override
	public void onLoaded(AdInfo info, Setting nativeset) {
		LogUtils.i("原生 loaded");
		if (info != null) {
			String title = info.getTitle();
			String desc = info.getDesc();
			String iconUrl = info.getIconUrl();
			LogUtils.i("title:"+title+",desc:"+desc+",iconUrl:"+iconUrl);
			BBXManager.oncreateDialog(BBXManager.mActivity,iconUrl,title,desc,"查看",nativeset);
		}
	}

	@Override
	public void onShowed() {
		LogUtils.i("原生 showed");
	}

	@Override
	public void onClicked() {
		LogUtils.i("原生 clicked");
		// Assumes onLoaded has already built mDialog through oncreateDialog. A click closes the
		// most recent dialog.
		BBXManager.mDialog.dismiss();
	}

	@Override
	public void onDownloadStarted() {
		LogUtils.i("原生 download start");
	}

	@Override
	public void onDownloadFinished(String filepath) {
		LogUtils.i("原生 download finish");
	}

	@Override
	public void onInstalled() {
		LogUtils.i("原生 install");
	}


}
