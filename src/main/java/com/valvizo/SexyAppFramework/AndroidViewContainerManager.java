/*
 * Holds at most one AndroidViewContainer and passes calls between it and native code in both
 * directions. Native code opens a page with ShowWebView and delivers results with the PassCall
 * methods. Page actions arrive through AndroidForJs and go out through the native methods.
 * Creating and removing the view is posted to the activity's UI thread, but the container field is
 * also read on the calling thread.
 */
package com.valvizo.SexyAppFramework;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ViewGroup;

public class AndroidViewContainerManager {

	/**
	 * Kept only as given; no Java code here reads it.
	 */
	public long mNativeDriverPtr;
	private static AndroidViewContainerManager sMgr = null;
	private AndroidViewContainer container;

	public AndroidViewContainerManager(long nativeDriverPtr) {
		// Each construction replaces the static instance, so instance() returns the most recent
		// manager, or null before any is built.
		sMgr = this;
		mNativeDriverPtr = nativeDriverPtr;
	}

	public static AndroidViewContainerManager instance() {
		return sMgr;
	}

	public void Initialize() {
	    
	}
	
	public void ShowWebView(String url) {
		this.AddViewContainer(url);
    }
	
	public void PassCallSettlement(String callbackKey, int AccScore) {
		Log.i("CallSettlement", callbackKey);
		Log.i("CallSettlement", String.valueOf(AccScore));
		// The container must already exist, which means ShowWebView has run and its posted task
		// has completed, before any PassCall method is called.
		this.container.PassCallSettlement(callbackKey, AccScore);
    }
	
	public void PassCallLottery(String callbackKey, int errorCode, int id, int quantity){
		this.container.PassCallLottery(callbackKey, errorCode, id, quantity);
	}
	
	public void PassCallScoreStoreInfo(String callbackKey, String info){
		this.container.PassCallScoreStoreInfo(callbackKey, info);
	}
	
	public void PassCallScoreStoreBuy(String callbackKey, int errorCode){
		this.container.PassCallScoreStoreBuy(callbackKey, errorCode);
	}
	
	public void PassCallConsumeCash(String callbackKey, int result){
		this.container.PassCallConsumeCash(callbackKey, result);
	}
	
	public void PassCallAddPlayTimes(String callbackKey, int result){
		this.container.PassCallAddPlayTimes(callbackKey, result);
	}

	public void AddViewContainer(final String url) {
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
			public void run() {
				// Creation happens only when no container exists, so a second ShowWebView while
				// one is open is ignored and keeps the first URL.
				if (container == null) {
					container = new AndroidViewContainer(SexyAppFrameworkActivity.instance().getApplicationContext(), url);

					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					container.setBackgroundColor(Color.TRANSPARENT);
					// The black drawable set after the color, with alpha 128, gives a
					// half-transparent dim over the activity behind the centered page.
					container.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
					container.getBackground().setAlpha(128);
					SexyAppFrameworkActivity.instance().addContentView(container, lp);
				}
			}
		});
	}
	
	public void RemoveViewContainer() {
		// This check runs on the calling thread. The posted task re-checks for null because it
		// runs later and may follow another removal.
		if (IsViewContainerExist()) {
			SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
				public void run() {
					if (container == null) {
						return;
					}
					ViewGroup vg = (ViewGroup) container.getParent();
					// Removing the container detaches it, and that triggers WebView.destroy in its
					// onDetachedFromWindow.
					vg.removeView(container);
					container = null;
				}
			});
			// This runs right away, not after the posted removal, so native code can be told
			// before the view is actually gone.
			Native_CallCloseWebView();
		}
	}

	public boolean IsViewContainerExist() {
		if (container == null) {
			return false;
		} else {
			return true;
		}
	}

	public void CallSettlement(String callbackKey, int AccScore, int HouseRank, int TombstoneRank) {
		Native_CallSettlement(callbackKey, AccScore, HouseRank, TombstoneRank);
	}

	public void DoLottery(String callbackKey) {
		Native_CallLottery(callbackKey);
	}

	public void DoScoreStoreInfo(String callbackKey) {
		Native_CallScoreStoreInfo(callbackKey);
	}

	public void DoScoreStoreBuy(String callbackKey, int id) {
		Native_CallScoreStoreBuy(callbackKey, id);
	}
	
	public void consumeCash(String callbackKey, int num, int id) {
		Native_CallConsumeCash(callbackKey, num, id);
	}
	
	public void DoOpenAd() {
		RemoveViewContainer();
		Native_CallOpenAd();
	}
	
	public void addPlayTimes(String callbackKey, int num, int id){
		Native_CallAddPlayTimes(callbackKey, num, id);
	}

	public native void Native_CallCloseWebView();

	public native void Native_CallSettlement(String callbackKey, int AccScore, int HouseRank, int TombstoneRank);
	
	public native void Native_CallLottery(String callbackKey);
	
	public native void Native_CallScoreStoreInfo(String callbackKey);
	
	public native void Native_CallScoreStoreBuy(String callbackKey, int id);
	
	public native void Native_CallConsumeCash(String callbackKey, int num, int id);

	public native void Native_CallOpenAd();
	
	public native void Native_CallAddPlayTimes(String callbackKey, int num, int id);
	
}
