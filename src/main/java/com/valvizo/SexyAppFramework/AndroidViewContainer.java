/*
 * Shows a WebView centered in a translucent RelativeLayout and carries results from the app back
 * to the page. The constructor reads the display size, computes a view size with a fixed aspect
 * ratio, and adds a WebView that loads the given URL with JavaScript and AndroidForJs enabled.
 * Each PassCall method builds a javascript: URL that calls the page's native_call_js, with the
 * callback key and values as single-quoted string arguments. Any text argument is escaped by
 * jsStringContent first. The WebView is destroyed when this layout leaves its window.
 */
package com.valvizo.SexyAppFramework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AndroidViewContainer extends RelativeLayout {

	private WebView webView;
	private ImageButton closeBtn;
	/**
	 * InitWebView reads this field, so the constructor must set it before CalcAndInitWebView runs.
	 */
	String url;
	private int mWidth;
	private int mHeight;

	private int mScreenMaxWidth;
	private int mScreenMaxHeight;
	
	private int mViewMaxWidth;
	private int mViewMaxHeight;

	private int mCurrentViewWidth;
	private int mCurrentViewHeight;
	

	boolean mHasInit;

	public AndroidViewContainer(Context context, String url) {
		super(context);
		this.url = url;
		
		mScreenMaxWidth = 2560;
		mScreenMaxHeight = 1715;
		
		mViewMaxWidth = 0;
		mViewMaxHeight = 0;
		mCurrentViewWidth = 0;
		mCurrentViewHeight = 0;
		mHasInit = false;

		setVerticalGravity(Gravity.CENTER_VERTICAL);
		setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		CalcAndInitWebView(context);
	}
	
	private void CalcAndInitWebView(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		// 获取屏幕分辨率
		SexyAppFrameworkActivity.instance().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		mWidth = metrics.widthPixels;
		mHeight = metrics.heightPixels; // 当前屏幕高度
		
		Log.i("ViewContainer", String.valueOf(mWidth));
		Log.i("ViewContainer", String.valueOf(mHeight));
		
		mViewMaxWidth = 1869;
		mViewMaxHeight = 1561;
		
		// Height scales with the screen height against 1715, and width keeps the 1869:1561 ratio,
		// both with integer division. Example for a 1080-pixel-tall screen: 1561*1080/1715 = 983,
		// then 983*1869/1561 = 1176, giving a 1176x983 view.
		mCurrentViewHeight = mViewMaxHeight * mHeight / mScreenMaxHeight;    //设置初始View大小
		mCurrentViewWidth = mCurrentViewHeight * mViewMaxWidth / mViewMaxHeight;
		
		Log.i("ViewContainer", String.valueOf(mCurrentViewWidth));
		Log.i("ViewContainer", String.valueOf(mCurrentViewHeight));

		// CENTER_IN_PARENT centers the WebView, and its fixed pixel size is not recomputed when
		// the screen changes.
		LayoutParams lp = new LayoutParams(mCurrentViewWidth, mCurrentViewHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(InitWebView(context), lp);
	}

	public void PassCallSettlement(String callbackKey, int AccScore) {
		// For key "k1" and score 500 this loads javascript:native_call_js('k1','500'), so the page
		// receives the number as a string.
		String finalStr = new StringBuffer().append("javascript:native_call_js('").append(jsStringContent(callbackKey)).append("','").append(AccScore).append("')").toString();
		
		Log.i("CallSettlement", finalStr);
		webView.loadUrl(finalStr);  
    }
	
	public void PassCallLottery(String callbackKey, int errorCode, int id, int quantity){
		// The page receives all four arguments in this order, each one as a quoted string.
		String finalStr = new StringBuffer().append("javascript:native_call_js('").append(jsStringContent(callbackKey)).append("','").append(errorCode).append("','").append(id).append("','").append(quantity).append("')").toString();
		Log.i("CallLottery", finalStr);
		webView.loadUrl(finalStr);
	}
	
	public void PassCallScoreStoreInfo(String callbackKey, String info){
		// The info text is escaped as well as the key, because it is free text placed inside a
		// single-quoted literal.
		String finalStr = new StringBuffer().append("javascript:native_call_js('").append(jsStringContent(callbackKey)).append("','").append(jsStringContent(info)).append("')").toString();
		Log.i("CallScoreStoreInfo", finalStr);
		webView.loadUrl(finalStr);
	}
	
	public void PassCallScoreStoreBuy(String callbackKey, int errorCode){
		String finalStr = new StringBuffer().append("javascript:native_call_js('").append(jsStringContent(callbackKey)).append("','").append(errorCode).append("')").toString();
		Log.i("CallScoreStoreBuy", finalStr);
		webView.loadUrl(finalStr);
	}

	public void PassCallConsumeCash(String callbackKey, int result){
		String finalStr = new StringBuffer().append("javascript:native_call_js('").append(jsStringContent(callbackKey)).append("','").append(result).append("')").toString();
		Log.i("CallConsumeCash", finalStr);
		webView.loadUrl(finalStr);
	}
	
	public void PassCallAddPlayTimes(String callbackKey, int result){
		String finalStr = new StringBuffer().append("javascript:native_call_js('").append(jsStringContent(callbackKey)).append("','").append(result).append("')").toString();
		Log.i("CallAddPlayTimes", finalStr);
		webView.loadUrl(finalStr);
	}
	
	@SuppressWarnings("deprecation")
	public View InitCloseButton(Context context) {
		this.closeBtn = new ImageButton(context);
		this.closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.closeBtn.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// The empty branch does nothing, and returning false leaves the event unconsumed,
				// so the click listener still fires.
				if (action == MotionEvent.ACTION_DOWN) {
				}
				return false;
			}
		});
		this.closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("ViewContainer", "clickCallJSBtn");   
		        // Calls native_call_js with no arguments, unlike the PassCall methods.
		        webView.loadUrl("javascript:native_call_js()");             
			}
		});
		return closeBtn;
	}

	@SuppressWarnings("deprecation")
	public View InitWebView(Context context) {
		this.webView = new WebView(context);
		// Together with the drawable and alpha 0 below, this lets the container's dimmed
		// background show through the page.
		this.webView.setBackgroundColor(Color.TRANSPARENT);
		this.webView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.webView.getBackground().setAlpha(0);
		
		WebSettings webSettings = this.webView.getSettings();  
        webSettings.setJavaScriptEnabled(true);  
        // LOAD_NO_CACHE makes the page and its resources load from the network on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
        // Registered before loading, so the page reaches these methods as
        // JavascriptInterface.<method>(...).
        this.webView.addJavascriptInterface(new AndroidForJs(context), "JavascriptInterface");
		this.webView.loadUrl(url);
		this.webView.setVisibility(View.VISIBLE);
		Log.i("ViewContainer", "measure3");   
		this.webView.setWebViewClient(new WebViewClient() {                    
			@Override                 
			public boolean shouldOverrideUrlLoading(WebView view, String url) {                     
				
				// Returning false lets every navigation load inside this same WebView.
				return false;                 
			}                
		});
		return this.webView;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The container is detached when the manager removes it, so the WebView is released then,
		// and no PassCall should run afterwards.
		webView.destroy();
	}

	private static String jsStringContent(String value) {
		// String.valueOf turns a null argument into the text "null" instead of failing.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only ASCII letters and digits stay as they are, so quotes, backslashes and line
			// breaks can never end the JavaScript literal early.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	private int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest value; at density 2.0, 101 px
		// becomes 51 dip.
		return (int) (pxValue / scale + 0.5f);
	}

	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding; at density 1.5, 10 dip becomes 15 px.
		return (int) (dipValue * scale + 0.5f);
	}
}
