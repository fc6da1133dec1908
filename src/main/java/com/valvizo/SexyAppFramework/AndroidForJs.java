/*
 * Lets the page loaded in AndroidViewContainer call into the app: the container registers an
 * instance under the JavaScript name "JavascriptInterface". Each annotated method logs its action
 * and passes its arguments to the AndroidViewContainerManager singleton, which forwards them to
 * native code. Results come back later through that manager's PassCall methods, matched by the
 * same callbackKey.
 */
package com.valvizo.SexyAppFramework;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class AndroidForJs {
	private static String TAG = "AndroidForJs";

	/**
	 * This is the context AndroidViewContainer passes in, the activity's application context; only
	 * showToast uses it.
	 */
	private Context context;  
	  
    public AndroidForJs(Context c){          
        this.context = c;  
    }  
	
	@JavascriptInterface
	public void showToast(String toast){
		// The fixed "showToast:" prefix is part of every toast shown, so the page cannot set the
		// whole text.
		Toast.makeText(context, "showToast:" + toast, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Methods called from the page do not run on the UI thread, which is why RemoveViewContainer
	 * posts the view removal to the activity's UI thread.
	 */
	@JavascriptInterface
	public void closeWebview(){
		Log.i("ForJs", "closeWebview");
        AndroidViewContainerManager.instance().RemoveViewContainer();
	}
	
	@JavascriptInterface
	public void settlement(String callbackKey, int AccScore, int HouseRank, int TombstoneRank){
		Log.i("ForJs", "settlement");
        AndroidViewContainerManager.instance().CallSettlement(callbackKey, AccScore, HouseRank, TombstoneRank);
	}
	@JavascriptInterface
	public void lottery(String callbackKey){
		Log.i("ForJs", "lottery");
        AndroidViewContainerManager.instance().DoLottery(callbackKey);
	}
	
	@JavascriptInterface
	public void scoreStoreInfo(String callbackKey){
		Log.i("ForJs", "scoreStoreInfo");
        AndroidViewContainerManager.instance().DoScoreStoreInfo(callbackKey);
	}
	
	@JavascriptInterface
	public void scoreStoreBuy(String callbackKey, int id){
		Log.i("ForJs", "scoreStoreBuy");
        AndroidViewContainerManager.instance().DoScoreStoreBuy(callbackKey, id);
	}
	
	@JavascriptInterface
	public void consumeCash(String callbackKey, int num, int id){
		Log.i("ForJs", "consumeCash");
        AndroidViewContainerManager.instance().consumeCash(callbackKey, num, id);
	}
	
	/**
	 * The manager removes the web view first and only then asks native code to open the ad.
	 */
	@JavascriptInterface
	public void openAd(){
		Log.i("ForJs", "openAd");
        AndroidViewContainerManager.instance().DoOpenAd();
	}
	
	@JavascriptInterface
	public void addPlayTimes(String callbackKey, int num, int id){
		Log.i("ForJs", "addPlayTimes");
        AndroidViewContainerManager.instance().addPlayTimes(callbackKey, num, id);
	}
}
