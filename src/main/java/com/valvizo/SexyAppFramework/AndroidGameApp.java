/*
 * Connects an Android activity to a native game library. The activity forwards its lifecycle
 * callbacks here, and they are passed on to the Native_* hooks in a fixed order. Along the way the
 * class holds a screen wake lock while resumed and tracks focus from two signals, resume/pause and
 * window focus. The surface view, UI event manager and HTTP proxy are set or created in the
 * constructor and nulled in onActivityDestroy, so the constructor must run first and lifecycle
 * calls must stop after destroy. The remaining methods, many private with no caller in this class,
 * answer queries for preferences, storage paths, asset offsets, device, network and telephony
 * details, vibration, dialogs and notch geometry.
 */
package com.valvizo.SexyAppFramework;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;

import com.valvizo.util.ValviZoPushNotificationService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;

public class AndroidGameApp 
{	
	// Platform id passed to the notch queries
	final static int HuaWeiPlatform = 0;
	
	// Platform id passed to the notch queries
	final static int XiaoMiPlatform = 1;	
	
	// The Device_GetCurrentUIOrientation will use these constants
	private final static int UI_ORIENTATION_UNKNOWN                  = 0;
	/**
	 * Values produced by Device_GetCurrentUIOrientation and passed in old/new pairs to
	 * Native_onOrientationChanged. That method only yields 0 to 4: UNKNOWN when the display can't
	 * be read or reports a zero size, otherwise one of the four portrait/landscape values; FACE_UP
	 * and FACE_DOWN are never produced there.
	 */
	private final static int UI_ORIENTATION_PORTRAIT                 = 1;
	private final static int UI_ORIENTATION_PORTRAIT_UPSIDE_DOWN     = 2;
	private final static int UI_ORIENTATION_LANDSCAPE_RIGHT          = 3; // home button on right is landscape right on iOS.
	private final static int UI_ORIENTATION_LANDSCAPE_LEFT           = 4; // home button on right is landscape left on Android.
	private final static int UI_ORIENTATION_FACE_UP                  = 5;
	private final static int UI_ORIENTATION_FACE_DOWN                = 6;
	
	/**
	 * Powers of two so Diag_GetMobileCardType can OR the types of two SIM slots into one mask. For
	 * example, MobileCard_ChinaMobile in one slot and MobileCard_Telecom in the other give 1 | 4 =
	 * 5, while an empty or unrecognised slot contributes MobileCard_Null (0).
	 */
	static final int MobileCard_Null = 0;
	static final int MobileCard_ChinaMobile = 1;
	static final int MobileCard_Unicom = 2;
	static final int MobileCard_Telecom = 4;
	
	private SexyAppFrameworkActivity	mActivity;
	private AndroidSurfaceView			mGLView;
	private AndroidHttpProxy			mHttpProxy;
	private AndroidUIEventManager 		mUIEventManager;
	/**
	 * Created lazily, in onActivityCreate and again in onActivityResume if null. It is released in
	 * onActivityPause and dropped in onActivityDestroy, so it is held only between resume and
	 * pause.
	 */
	private PowerManager.WakeLock		mlWakeLock = null;
	/**
	 * Last orientation reported to native, compared in HandleOnConfigurationChanged so the native
	 * side is only told about real changes.
	 */
	private int 						mCurrentOrientation;
    public boolean          			mbAppIsSuspended;
    private String          			mCommandLineFlag = null;
    /**
     * Focus is derived from two independent signals: mbGotFocusEvent mirrors window focus and
     * mbGotResumedEvent mirrors resume/pause. TryGainFocus needs either one; TryLoseFocus fires
     * once either one is cleared.
     */
    private boolean 					mbGotFocusEvent = false;
    private boolean 					mbGotResumedEvent = false;
    /**
     * Whether SetFocusState(true) and HandleGotFocus have been issued without a matching loss yet;
     * it keeps gain and loss notifications strictly alternating.
     */
    private boolean 					mbAppIsFocusedState = false;
    /**
     * Result of Native_GameAppInitialize in the constructor; nothing in this class checks it
     * before calling the other natives.
     */
    public boolean           			mbNativeInitialized;
    
    /**
     * Static copy of the activity so the static GetUserDataFolder and GetExternalFilesDirectory
     * can run without an instance; it is only set in the constructor, so those helpers need an
     * AndroidGameApp to exist first.
     */
    private static SexyAppFrameworkActivity activity = null;

    /**
     * Gates the lifecycle and focus log lines only; other Log calls in the class are
     * unconditional.
     */
    static 	boolean	DEBUG = true;
          
    /**
     * The proxy is started before Native_GameAppInitialize because native initialisation receives
     * it along with the surface view and package manager. The starting orientation is captured
     * last, so the first configuration change has something to compare against.
     */
    public AndroidGameApp(SexyAppFrameworkActivity InActivity, AndroidSurfaceView InGLView, AndroidUIEventManager InUIEventManager)
    {
    	mActivity    = InActivity;
    	mGLView      = InGLView;
    	activity	 = InActivity;

		mHttpProxy = new AndroidHttpProxy(mActivity.getApplicationContext());
    	mHttpProxy.Startup();
    	mUIEventManager = InUIEventManager;
    	mbAppIsSuspended = false;
		PackageManager aPackageMgr = mActivity.getPackageManager();
    	mbNativeInitialized = Native_GameAppInitialize(mGLView, mHttpProxy, aPackageMgr);
    	mCurrentOrientation = Device_GetCurrentUIOrientation();
    }

	/**
	 * Runs once per activity creation. The "commandLine" extra is read here, so if the starting
	 * intent carries none, null is handed to the native launch hook.
	 */
	public void onActivityCreate(Bundle savedInstanceState, Intent intent) 
	{	
		// Ask the Intent for the command line (the Intent that called us to create might exist in the calling Package space), 
		// BUT we need to hand off into our local native code (residing in our package space), and thus we pass the String.

		mCommandLineFlag = intent.getStringExtra("commandLine");
		if (DEBUG)
			Log.i("Game", String.format("onActivityCreate - Native_applicationWillFinishLaunching :: commandLine = %s", mCommandLineFlag));
		// Must precede onActivityStart, which sends Native_applicationDidFinishLaunching.
		Native_applicationWillFinishLaunching(mCommandLineFlag);
		
		// This first lock also carries ACQUIRE_CAUSES_WAKEUP, which turns the screen on when
		// acquired; the lock recreated in onActivityResume after a destroy does not carry that
		// flag.
		if (mlWakeLock == null) {
			mlWakeLock = ((PowerManager)mActivity.getSystemService(Context.POWER_SERVICE)).newWakeLock(
					(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | 
							PowerManager.ACQUIRE_CAUSES_WAKEUP), "ValviZoWakeLock");
			mlWakeLock.acquire();
		}		
	}

	public void onActivityStart() 
	{
		// CreateJava applicationDidFinishLaunching
		if (DEBUG)
			Log.i("Game", "onActivityStart - Native_applicationDidFinishLaunching");
		Native_applicationDidFinishLaunching();	
	}

	public void onActivityRestart() 
	{		
		if (DEBUG)
			Log.i("Game", "onActivityRestart - Do nothing for Native");
	}

    /**
     * Sets the resumed flag before the native foreground hooks. If the window already had focus or
     * the view was resumed, TryGainFocus re-enables drawing and queues a focus event ahead of
     * WillBecomeForeground and DidBecomeActive.
     */
    public void onActivityResume() {
    	mbGotResumedEvent = true;
    	TryGainFocus();
    	
		// FinishJava applicationWillBecomeForeground
		if (DEBUG)
			Log.i("Game", "onActivityResume - Native_applicationWillBecomeForeground");
		Native_applicationWillBecomeForeground();
	
		
		// Recreates the lock if onActivityDestroy dropped it. The isHeld check avoids a second
		// acquire when onActivityCreate has just acquired it, since a plain acquire/release lock
		// is reference counted.
		if (mlWakeLock == null) {
			mlWakeLock = ((PowerManager)mActivity.getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ValviZoWakeLock");
		}		
		if (!mlWakeLock.isHeld())
			mlWakeLock.acquire();
		
		// FinishJava applicationDidBecomeActive
		if (DEBUG)
			Log.i("Game", "onActivityResume - Native_applicationDidBecomeActive");
		Native_applicationDidBecomeActive();			
	}

	/**
	 * Order matters: native is told it resigns active and enters background, the wake lock goes,
	 * and then this thread waits for the renderer before focus is dropped and frame drawing is
	 * switched off.
	 */
	public void onActivityPause()
	{
		mbGotResumedEvent = false;
		if (DEBUG)
			Log.i("Game", "onActivityPause - Native_applicationWillResignActive");
		Native_applicationWillResignActive();		
    	
		// Checked for null and held state because pause can arrive without a lock ever being
		// created or after it was already released.
		if (mlWakeLock != null && mlWakeLock.isHeld())
			mlWakeLock.release();

		if (DEBUG)
			Log.i("Game", "onActivityPause - Native_applicationDidEnterBackground");
		Native_applicationDidEnterBackground();

		// Only waits if the view is mid-drawing; waitObj is published through
		// mbNotifyOnDrawEventObject so the surface view can notify it.
		if (mGLView.mbDrawingFrames)
		{
			Object waitObj = new Object();
			synchronized (waitObj) {
				mGLView.mbNotifyOnDrawEventObject = waitObj;
				
				// don't wait endlessly if the rendering thread has already locked...
				// if the thread lock is broken, we might crash later on.
				try {
					// wait returns after a notify on waitObj or after 1000 ms, whichever comes
					// first, so a stalled render thread cannot block pause indefinitely.
					waitObj.wait(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (DEBUG)
			Log.i("Game", "onActivityPause - synchron wait obj over!!!!");

		// Clears the published object so no later draw notifies a monitor nobody is waiting on.
		if (mGLView.mbNotifyOnDrawEventObject != null)
			mGLView.mbNotifyOnDrawEventObject = null;
			
	    // called before onStop and before loss of focus
		TryLoseFocus();
		
		// Set after TryLoseFocus so the next pause only waits if drawing was restarted.
		mGLView.mbDrawingFrames = false;
		
		// When push notifications are enabled, records the package as last opened;
		// onActivityDestroy does the same.
		if (SexyAppFrameworkActivity.IsEnablePNS()) 
			ValviZoPushNotificationService.Instance().SetUserLastOpt(Info_SysGetPackageName());

	}

	/**
	 * Skipped until the first frame is drawn. TryLoseFocus is a no-op unless focus is currently
	 * held and one of the two focus signals is already cleared.
	 */
	public void onActivityStop() 
	{
        // called after onPause but should occur BEFORE loss of focus
    	if (mGLView.HasDrawnFirstFrame())
    	{
    		if (DEBUG)
    			Log.i("Game", "onActivityStop - TryLoseFocus");
            TryLoseFocus();
    	}
	}

	/**
	 * Native_applicationWillTerminate runs while the proxy and view still exist. Afterwards
	 * mGLView, mHttpProxy and mUIEventManager are null, so any further focus, pause or
	 * dip-conversion call would throw a NullPointerException.
	 */
	public void onActivityDestroy() 
	{
		// called after onPause and after loss of focus but sometimes loss of focus event is skipped!
		if (DEBUG)
			Log.i("Game", "onActivityDestroy - Native_applicationWillTerminate");
		Native_applicationWillTerminate();
		
		// Drops the reference without calling release; onActivityPause will normally already have
		// released it.
		mlWakeLock = null;
		mHttpProxy.Shutdown();
		
		mGLView = null;
		mHttpProxy = null;
		mUIEventManager = null;
		
		if (SexyAppFrameworkActivity.IsEnablePNS()) 
			ValviZoPushNotificationService.Instance().SetUserLastOpt(Info_SysGetPackageName());
	}

	public void onSaveInstanceState(Bundle outState)
	{
		// save out our instance data if needed.
		if (DEBUG)
			Log.i("Game", "onSaveInstanceState - Do nothing for Native");		
	
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// this won't happen until we start using other activities (ad activity etc)
		if (DEBUG)
			Log.i("Game", "onActivityResult - Do nothing for Native");
	}
	
	/**
	 * Orientation is recomputed from the display rather than read from newConfig. For example,
	 * rotating a phone from portrait (1) to landscape with rotation 90 gives LANDSCAPE_LEFT (4),
	 * so native receives (1, 4); a change that leaves the computed value equal sends nothing.
	 */
	public void HandleOnConfigurationChanged(Configuration newConfig)
	{
		int newOrientation = Device_GetCurrentUIOrientation();
		if (mCurrentOrientation != newOrientation)
		{
			Native_onOrientationChanged(mCurrentOrientation, newOrientation);
			mCurrentOrientation = newOrientation;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// -----
	// END OF Android Activity Calls From Activity -- BEGIN Calls from the Natives
	// -----
	////////////////////////////////////////////////////////////////////////////////////////////

	public String Util_GetUUIDString()
	{
		return UUID.randomUUID().toString();
	}	
	
	public long Util_GetElapsedRealtime()
	{
		// Milliseconds since boot, including deep sleep, truncated to whole seconds: 12345 ms
		// gives 12.
		return SystemClock.elapsedRealtime() / 1000;
	}	
		
	
	/**
	 * Attaches the activity before starting the service, and does both only when PNS is enabled;
	 * otherwise the call does nothing.
	 */
	public void Util_StartPNS(int version)
	{		
		if (SexyAppFrameworkActivity.IsEnablePNS()) 
		{
			ValviZoPushNotificationService.Instance().SetOwnActivity(mActivity);
			ValviZoPushNotificationService.Instance().StartService(version, Info_SysGetPackageName());
		}
	}
	
	public String Util_GetPackageName()
	{		
		return mActivity.getPackageName();
	}
	
	public void Util_CallNativeCrashed(String errorMsg)
	{		
		mActivity.handleNativeCrash(errorMsg);
	}
	
	public void Util_OpenSystemSetting()
	{
		mActivity.startActivity(new Intent(Settings.ACTION_SETTINGS)); 
	}
	
	public boolean Util_IsAutosmoking()
	{
		return SexyAppFrameworkActivity.mAutoSmoking;
	}	
	
    ////////////////////////////////////////////////////////////////////
    // Focus Handling
    ////////////////////////////////////////////////////////////////////

    public void onWindowFocusChanged(boolean hasFocus)
    {
		if (hasFocus)
        {
    		mbGotFocusEvent = true;
    		if (DEBUG)
    			Log.i("Game", "onWindowFocusChanged - TryGainFocus");
    		TryGainFocus();
        }
        else
        {
        	mbGotFocusEvent = false;
        	if (DEBUG)
        		Log.i("Game", "onWindowFocusChanged - TryLoseFocus");
            TryLoseFocus();
        }    	
    }
    
    /**
     * The first of either signal after a loss turns drawing back on and queues the got-focus
     * event. Later signals are ignored until TryLoseFocus clears mbAppIsFocusedState.
     */
    private void TryGainFocus()
    {
    	if (!mbAppIsFocusedState && (mbGotFocusEvent || mbGotResumedEvent))
    	{
            mGLView.SetFocusState(true);
            
            mUIEventManager.HandleGotFocus();  // put update() into queue for native side to process

            mbAppIsFocusedState = true;
    	}
    }
    
    /**
     * Losing either window focus or the resumed state is enough to drop focus. After a pause
     * clears mbGotResumedEvent, a window-focus loss that follows finds mbAppIsFocusedState already
     * false and does nothing.
     */
    private void TryLoseFocus()
    {
    	if (mbAppIsFocusedState)
    	{
    		if (!mbGotFocusEvent || !mbGotResumedEvent)
    		{
    			mbAppIsFocusedState = false;
                mGLView.SetFocusState(false);
                
                mUIEventManager.HandleLostFocus();  // put timer task to check on native context update() into queue
    		}
    	}
    }
    
    public void setStartUrl(String startUrl)
    {
		if (DEBUG)
			Log.i("Game", "setStartUrl - Native_setStartUrl");
    	Native_setStartUrl(startUrl);
    }
    
    public void setEditText(String strText)
    {
		if (DEBUG)
			Log.i("Game", "setEditText - Native_setEditText");
		Native_setEditText(strText);
    }
    
    public String getEditText()
    {
		if (DEBUG)
			Log.i("Game", "getEditText - Native_getEditText");
		return Native_getEditText();
    }
    
	/**
	 * These keys live in the activity's own private preferences file from getPreferences, not in
	 * the named file that Config_ConfigReadStringEx reads.
	 */
	public boolean Config_ConfigKeyExists(String InKeyName)
	{
		SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
		return prefs.contains(InKeyName);
	}
	
	public void Config_ConfigEraseKey(String InKeyName)
	{
		SharedPreferences.Editor prefsEditor = mActivity.getPreferences(android.content.Context.MODE_PRIVATE).edit();
		prefsEditor.remove(InKeyName).commit();
	}

	/**
	 * Returns null when the key is missing or holds a non-string value; the ClassCastException
	 * from a type mismatch is swallowed.
	 */
	private String Config_ConfigReadString(String InKeyName)
	{
		SharedPreferences preferences = mActivity.getPreferences(android.content.Context.MODE_PRIVATE);
		String result = null;
		try
		{
			result = preferences.getString(InKeyName, null);
		} catch (ClassCastException e)
		{
			// Ignore
		}

		return result;
	}

	/**
	 * Same as Config_ConfigReadString but reads the preferences file named here instead of the
	 * activity's default one, so keys written by Config_ConfigWriteString are not visible through
	 * it.
	 */
	private String Config_ConfigReadStringEx(String InKeyName)
	{
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("com.valvizo.SexyApp.SexyAppActivity", android.content.Context.MODE_PRIVATE);
		String result = null;
		try
		{
			result = sharedPreferences.getString(InKeyName, null);
		} catch (ClassCastException e)
		{
			// Ignore
		}

		return result;
	}
	
	/**
	 * A missing key and a stored 0 both return 0, and so does a key of another type; use
	 * Config_ConfigKeyExists to tell them apart. Config_ConfigReadBoolean behaves the same way
	 * with false.
	 */
	private int Config_ConfigReadInteger(String InKeyName)
	{
		SharedPreferences preferences = mActivity.getPreferences(android.content.Context.MODE_PRIVATE);
		int result = 0;
		try
		{
			result = preferences.getInt(InKeyName, 0);
		} catch (ClassCastException e)
		{
			// Ignore
		}

		return result;
	}
	
	private boolean Config_ConfigReadBoolean(String InKeyName)
	{
		SharedPreferences preferences = mActivity.getPreferences(android.content.Context.MODE_PRIVATE);
		boolean result = false;
		try
		{
			result = preferences.getBoolean(InKeyName, false);
		} catch (ClassCastException e)
		{
			// Ignore
		}
		
		return result;
	}

	/**
	 * commit writes synchronously and returns whether the write reached storage, and that result
	 * is passed straight back to the caller; the integer and boolean writers do the same.
	 */
	private boolean Config_ConfigWriteString(String InKeyName, String InValue)
	{
		SharedPreferences.Editor prefsEditor = mActivity.getPreferences(android.content.Context.MODE_PRIVATE).edit();
		return prefsEditor.putString(InKeyName, InValue).commit();
	}
	
	private boolean Config_ConfigWriteInteger(String InKeyName, int InValue)
	{
		SharedPreferences.Editor prefsEditor = mActivity.getPreferences(android.content.Context.MODE_PRIVATE).edit();
		return prefsEditor.putInt(InKeyName, InValue).commit();
	}

	private boolean Config_ConfigWriteBoolean(String InKeyName, boolean InValue)
	{
		SharedPreferences.Editor prefsEditor = mActivity.getPreferences(android.content.Context.MODE_PRIVATE).edit();
		return prefsEditor.putBoolean(InKeyName, InValue).commit();
	}
	
    ////////////////////////////////////////////
    // Called from Native
    ////////////////////////////////////////////
	
	private boolean UI_ProcessEvents(ByteBuffer OutData)
	{
		// Only this event method forwards to the event manager; the touch, pinch and key variants
		// below return true without touching OutData.
		return mUIEventManager.ProcessEvents(OutData);
		
	}
	
	private boolean UI_ProcessTouchEvents(ByteBuffer OutData)
	{	
		return true;
	}
	
	private boolean UI_ProcessGesturePinchEvents(ByteBuffer OutData)
	{	
		return true;
	}


	
	private boolean UI_ProcessKeyEvents(ByteBuffer OutData)
	{
		return true;
	}
	
	private void UI_DidRecieveFocus()
	{
		
	}
	
	/**
	 * Multiplies by display density and truncates: 15 dip at density 1.5 gives 22.5, returned as
	 * 22.
	 */
	private int UI_Dip2Pixels(int dip)
	{
		float scale = mGLView.getResources().getDisplayMetrics().density;
		return (int)(dip * scale);
	}
	
    /**
     * Dialogs must be built on the UI thread, so this only posts the work and returns before the
     * dialog appears. Pressing the button exits the whole process when i_exitApp is true;
     * otherwise it just cancels the dialog.
     */
    private void UI_ShowAlertDialog(final String i_title, final String i_msg, final String i_ok, final boolean i_exitApp)
    {
    	mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	new AlertDialog.Builder(mActivity)
				.setTitle(i_title)
				.setMessage(i_msg)
				.setPositiveButton(i_ok,
						new DialogInterface.OnClickListener()
						{		
							@Override
							public void onClick(final DialogInterface i_dialog, final int i_which)
							{
								if (i_exitApp == true)
									Device_ExitApp();

								i_dialog.cancel();
							}
						}

				).show();
            }
		});
    }
    
    /**
     * Communicates with the splash screen only through its static flags.
     */
    private void UI_StartShowProgressbar()
    {
    	Log.v("ZXCpro", "AndroidGameApp.UI_StartShowProgressbar()!");
    	
    	AndroidSplashScreen.mStartShowProgressBarFlag=true;
    	AndroidSplashScreen.mIsFirstInit=true;
    }
    private void UI_FinishShowProgressBar()
    {
    	Log.v("ZXCpro", "AndroidGameApp.UI_FinishShowProgressBar()!");
    	
    	AndroidSplashScreen.mFinishShowProgressBarFlag=true;
    }
    
    private void UI_ShowExitGame()
    {
    	Log.v("ZXCpro", "AndroidGameApp.UI_ShowExitGame()!");
    	
    	mActivity.ShowExitGame();
    }
    
    ////////////////////////////////////////////
    // Called from Native
    ////////////////////////////////////////////

    private String Info_SysGetProductVersion()
    {
		// Returns versionCode as text, or "-1" if the package lookup fails.
		int version = -1;
		Context ctxt = mActivity.getApplicationContext();
		PackageInfo pInfo = null;
		try
		{
			pInfo = ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 0);
		}
		catch(PackageManager.NameNotFoundException e)
		{		
		}
		 
		if (pInfo != null)
		{
			version = pInfo.versionCode;
		}
		
		return Integer.toString(version);
    }
    
    /**
     * Returns versionName, or null if the package can't be found or declares no version name.
     */
    public String Info_SysGetProductVersionString()
    {
		String aProductVersion = null;
		Context ctxt = mActivity.getApplicationContext();
		PackageInfo pInfo = null;
		try
		{
			pInfo = ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 0);
		}
		catch(PackageManager.NameNotFoundException e)
		{		
		}
		 
		if (pInfo != null)
		{
			aProductVersion = pInfo.versionName;
		}
		
		return aProductVersion;
    }
    
    private String Info_SysGetPackageName()
    {
		
		Context ctxt = mActivity.getApplicationContext();
		return ctxt.getPackageName();
    }

    
    /**
     * Symbol for the default locale's currency, rendered in that same locale.
     */
    private String Info_SysGetUserCurrencySymbol()
    {
		String aCurrencySymbol = null;
	
		// Currency.getInstance throws IllegalArgumentException for a locale without a supported
		// country, and this method does not catch it.
		Currency aCurrency = Currency.getInstance(Locale.getDefault());
		aCurrencySymbol = aCurrency.getSymbol(Locale.getDefault());
		
		return aCurrencySymbol;
    }

    // NB: This reports the startup Device orientation.
    //     We can only support activities that can perform the same orientation
    private int Device_GetCurrentUIOrientation()
    {
    	// Derives orientation from the real display size plus rotation. A 1080x1920 display at
    	// ROTATION_0 is taller than wide, so it is PORTRAIT (1); a 1920x1080 display at
    	// ROTATION_270 is wider than tall, so it is LANDSCAPE_RIGHT (3).
    	int orientation   = UI_ORIENTATION_UNKNOWN;
    	Display disp      = null;
    	try
    	{
    		disp = mActivity.getWindowManager().getDefaultDisplay();
		}
    	catch (Exception e)
    	{
			Log.e( "Exception", e.toString() );
			return orientation;          
		}
    	    	
		Point size = new Point();
		int width = 0;
		int height = 0;
		// getRealSize includes system decorations and exists from API 17; older devices, or a
		// missing method at runtime, fall back to getWidth/getHeight.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			try{
				disp.getRealSize(size);
				width  = size.x;
				height = size.y;
			}
			catch(NoSuchMethodError e)
			{
				width = disp.getWidth();
				height= disp.getHeight();
			}
		}
		else
		{
			width = disp.getWidth();
			height= disp.getHeight();
		}
		
		int rotation = disp.getRotation();
		int maxOrientation = 0;
		
		// Get the native maximum orientation based on screen width and height
		if (width > 0 && height > 0)
		{
			// A square display counts as landscape. If either dimension is 0, maxOrientation stays
			// 0, which equals Configuration.ORIENTATION_UNDEFINED and yields UNKNOWN.
			if (width >= height)
			{
				maxOrientation = Configuration.ORIENTATION_LANDSCAPE;
			}
			else
			{
				maxOrientation = Configuration.ORIENTATION_PORTRAIT;
			}
		}

		switch (maxOrientation)
		{
			case Configuration.ORIENTATION_UNDEFINED:
			{
				orientation = UI_ORIENTATION_UNKNOWN;
			}break;
			
			case Configuration.ORIENTATION_PORTRAIT:
			{
				// Rotations 0 and 90 both count as upright portrait; 180 and 270 count as upside
				// down.
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
				{
					orientation = UI_ORIENTATION_PORTRAIT;
				}
				else
				{
					orientation = UI_ORIENTATION_PORTRAIT_UPSIDE_DOWN;
				}
			}break;
			
			case Configuration.ORIENTATION_LANDSCAPE:
			{
                // In landscape, rotations 0 and 90 map to LANDSCAPE_LEFT and 180 and 270 to
                // LANDSCAPE_RIGHT.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
				{
					orientation = UI_ORIENTATION_LANDSCAPE_LEFT;
				}
				else
				{
					orientation = UI_ORIENTATION_LANDSCAPE_RIGHT;
				}
			}break;
		}
				
    	return orientation;
    }

    // TODO: Use different logic to grab the supported orientations of the Device when we know 
    //       what to use.
    private boolean Device_IsSupportedUIOrientation(int UIOrientation)
    {
    	// True only for the four concrete orientations; UNKNOWN, FACE_UP and FACE_DOWN are
    	// reported as unsupported.
    	boolean isSupported = false;

    	if ((UIOrientation == UI_ORIENTATION_LANDSCAPE_LEFT) ||
    		(UIOrientation == UI_ORIENTATION_LANDSCAPE_RIGHT) ||
    		(UIOrientation == UI_ORIENTATION_PORTRAIT) ||
    		(UIOrientation == UI_ORIENTATION_PORTRAIT_UPSIDE_DOWN)) {
    		isSupported = true;
    	}
    	
    	return isSupported;
    }
    
    /**
     * Each vibrator helper silently does nothing when the service lookup returns null.
     */
    private void Device_Vibrate(long milliseconds) {
        // Get instance of Vibrator from current Context 
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE); 
      	if (vibrator != null) {
      		vibrator.vibrate(milliseconds);  // Vibrate for x milliseconds
      	}
    
    }
    /**
     * Passed straight to Vibrator.vibrate: pattern alternates off/on durations in milliseconds
     * starting with an off delay, and isRepeat is the index to loop from, or -1 to play once.
     */
    private void Device_VibrateWithPattern(long [] pattern, int isRepeat) {
    	Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE); 
    	if (vibrator != null) {
    		vibrator.vibrate(pattern, isRepeat); // Vibrate using pattern, optional repeat
    	}
    }

    private void Device_CancelVibrate() {
    	Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE); 
    	if (vibrator != null) {
    		vibrator.cancel();  // stop vibration
    	}
    }
    
    // - NB: To really know if a keyboard is in use, you have to check the stupid Configuration object to see if a 
    // 		 keyboard exists and is hidden/shown, AND you have to look through the devices info.  It sucks.  
    //       As an alternative, this will tell us if InputMethodManager's InputMethodList class will accept text.
    //       Keyboard usage is important on Android, as it allows the hardwar keys to use that instead of touching the screen.
    private boolean Device_IsKeyboardShowing(boolean bIncludeHardKeyboard)
    {
    	// Reports whether the current input method is accepting text; the bIncludeHardKeyboard
    	// argument is not consulted.
    	InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	return imm.isAcceptingText();
    }
    
    private boolean Device_ShowKeyboard()
    { 	
    	mActivity.openIMEKeyboard();
    	return true; 
    }
    
    private boolean Device_HideKeyboard()
    { 
    	mActivity.closeIMEKeyboard();
    	return true; 
    }

    
    private String Device_GetCachesDir()
    {
		Context ctxt = mActivity.getApplicationContext();
		return ctxt.getCacheDir().getAbsolutePath();
    }

    /**
     * Sends the user to the home screen in a new task; the activity is not finished, so the game
     * keeps running in the background.
     */
    private void Device_ExitToHome()
    {
		Intent aGoToHomeIntent = new Intent(Intent.ACTION_MAIN);
		aGoToHomeIntent.addCategory(Intent.CATEGORY_HOME);
		aGoToHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	mActivity.startActivity(aGoToHomeIntent);
    }
    
    /**
     * finish closes the activity, then the process is killed, so a later launch starts a fresh
     * process with new native state; System.exit covers the case where killProcess returns.
     */
    private void Device_ExitApp()
    {
    	mActivity.finish();
    	android.os.Process.killProcess(android.os.Process.myPid());
    	System.exit(0);
    }

    private void Device_CopyToClipBoard(final String content) {
    	// Posted to the UI thread, so the copy happens after this method returns; it uses the
    	// older text-only ClipboardManager.
    	mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(content);   // paste-able copy and paste
            }
    	});
    }
    
    private String Resources_GetResourceFolder()
    {
		// Private files stored on internal storage.
        File privateFilesDir = mActivity.getFilesDir();
        return privateFilesDir.toString();
    }
    
    /**
     * Returns the internal files directory, or null if getFilesDir gives null. Cache and
     * app-support folders resolve to this same path.
     */
    private String Resources_GetUserDataFolder()
    {
		Context ctxt = mActivity.getApplicationContext();
		// Makes sure the external files directory exists; user data itself lives in internal storage.
        ctxt.getExternalFilesDir(null);
		File dirFile = ctxt.getFilesDir();
		
		String dirName = null;
		if (dirFile != null)
			dirName = dirFile.getAbsolutePath(); 
		
		return dirName;
    }
    
    /**
     * Static twin of Resources_GetUserDataFolder that depends on the static activity field set by
     * the constructor.
     */
    public static String GetUserDataFolder()
    {
		Context ctxt = activity.getApplicationContext();
		// Makes sure the external files directory exists; user data itself lives in internal storage.
        ctxt.getExternalFilesDir(null);
		File dirFile = ctxt.getFilesDir();
		
		String dirName = null;
		if (dirFile != null)
			dirName = dirFile.getAbsolutePath(); 
		
		return dirName;
    }    
    
    private String Resources_GetCacheDataFolder()
    {
    	return Resources_GetUserDataFolder();
    }

    private String Resources_GetAppSupportDataFolder()
    {
    	return Resources_GetUserDataFolder();
    }
    
    /**
     * Null unless external storage is mounted; any exception while querying it is swallowed and
     * also gives null.
     */
    private String Resources_GetExternalStorageDirectory()
    {   	
    	String sdCardRoot = null;
    	
    	try
    	{
	    	String state = Environment.getExternalStorageState();
	    	if (state.equals(Environment.MEDIA_MOUNTED))
	    	{ 	// has SD card already
	    		File file = Environment.getExternalStorageDirectory();
	    		sdCardRoot = file.getAbsolutePath();
	    	}
    	}
    	catch(Exception e)
    	{
    	}
    	return sdCardRoot;
    }
    
    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and this method passes
     * that null through.
     */
    private String Resources_GetExternalFilesDirectory()
    {
    	File dirFile = mActivity.getApplicationContext().getExternalFilesDir(null);
		String dirName = null;
		if (dirFile != null)
			dirName = dirFile.getAbsolutePath(); 
		
		return dirName;
    }
    
    /**
     * Static twin of Resources_GetExternalFilesDirectory, again requiring a prior constructor call
     * to set activity.
     */
    public static String GetExternalFilesDirectory()
    {
    	File dirFile = activity.getApplicationContext().getExternalFilesDir(null);
		String dirName = null;
		if (dirFile != null)
			dirName = dirFile.getAbsolutePath(); 
		
		return dirName;
    }
    /**
     * Lets native code read an asset straight out of the APK. On success outFileInfo[0] holds the
     * byte offset and outFileInfo[1] the length inside the file whose path is returned, so
     * outFileInfo needs at least two slots.
     */
    private String Resources_GetAssetFileInfo(String InFilename, long[] outFileInfo)
    {
		AssetManager assetMgr = mActivity.getAssets(); 
		// An empty filename skips the lookup and returns null. openFd throws IOException for
		// assets stored compressed, which is logged and also yields null.
		if (assetMgr != null && InFilename.length() > 0)
		{
			String actualFilename = AndroidAssetUtils.GetAssetNameFromFileName(InFilename);
			try 
			{
				AssetFileDescriptor afd = assetMgr.openFd(actualFilename);
				if (afd != null)
				{
					outFileInfo[0]  = afd.getStartOffset();
					outFileInfo[1] = afd.getLength();
					afd.close();
					return mActivity.getPackageResourcePath();
				}
			} 
            catch (IOException e) 
            {
            	Log.e("GetAssetFileInfo", e.toString());
            }
		}
		return null;
	}
  
	private boolean Resources_InstallApk(final String i_filePath)
	{

		final File apkFile = new File(i_filePath);
		if (!apkFile.exists()) {
			return false;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		mActivity.startActivity(intent);
		return true;
	}
	
    // We need to determine the offset and size of an asset so that we can simulate standard file seeking
	// and enumeration behaviors. We simply MUST store the resources in the APK if we want to use this method.
	private long Resources_GetAssetFileSize(String InFilename)
	{
		// Returns the asset's byte length, or -1 for an empty name, a missing or compressed asset,
		// or any IOException.
		AssetManager assetMgr = mActivity.getAssets(); 
		if (assetMgr != null && InFilename.length() > 0)
		{
			String actualFilename = AndroidAssetUtils.GetAssetNameFromFileName(InFilename);
			try
			{
				AssetFileDescriptor afd = assetMgr.openFd(actualFilename);
				long length = afd.getLength();
				afd.close();
				return length;
			} 
            catch (IOException e) 
            {
            	Log.e("GetAssetFileSize", e.toString());
            }
		}
		return -1;
	}
    
    /**
     * The StatFs helpers all return -1 on any failure, such as an invalid path. Bytes are blocks
     * times block size: 1000 available blocks of 4096 bytes give 4,096,000 bytes free.
     */
    private long Resources_GetFileSystemBlockCount(String InFilename)
    {
    	long result = -1;
    	try
    	{
			StatFs stat = new StatFs(InFilename);
			result = stat.getBlockCount();
    	}
        catch (Exception e)
        {
        	Log.e("GetFileSystemBlockCount", e.toString());
        }
		return result;
    }

    private long Resources_GetFileSystemBlocksFree(String InFilename)
    {
    	long result = -1;
    	try
    	{
	    	StatFs stat = new StatFs(InFilename);
	        result = stat.getAvailableBlocks();
    	}
        catch (Exception e)
        {
        	Log.e("GetFileSystemBlocksFree", e.toString());
        }
		return result;
    }
    
    /**
     * Block size comes from the same StatFs path as the counts, so the three helpers should be
     * called with the same path for their results to combine.
     */
    private long Resources_GetFileSystemBlockSize(String InFilename)
    {
    	long result = -1;
    	try
    	{
    	StatFs stat = new StatFs(InFilename);
        result = stat.getBlockSize();
    	}
        catch (Exception e)
        {
        	Log.e("GetFileSystemBlockSize", e.toString());
        }
		return result;
    }

    // TODO: Can also get MAC address from 'cat /sys/class/net/wlan0/address'
    private String Diag_GetPrimaryMACAddress()
    {
    	// Returns the Wi-Fi MAC reported by WifiInfo, or the constant below when the Wi-Fi service
    	// or connection info is unavailable.
    	WifiManager wifiMgr = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    	if (wifiMgr != null)
    	{
    		WifiInfo info = wifiMgr.getConnectionInfo();
    		if (info != null)
    		{
    			return info.getMacAddress();
    		}
    	}
    	return "00:00:00:00:00:00";
    }
    private String Diag_GetDeviceID()
    {
    	// Get a 64bit value for the Device ID
    	String strDeviceID = Settings.Secure.getString(mActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
    	// Only an empty ANDROID_ID is replaced; a null one is returned as null, because
    	// "".equals(null) is false.
    	if ("".equals(strDeviceID))
    	{
    		strDeviceID = "UNKNOWN/EMULATOR";
    	}
    	return strDeviceID;
    }
    
    public String Diag_GetOSVersion()
    {
    	return android.os.Build.VERSION.RELEASE;
    }
    
    public String Diag_GetHardwareModel()
    {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // The prefix test is case-sensitive: manufacturer "Acme" with model "X1" gives "Acme X1",
        // while model "Acme X1" is returned unchanged.
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }
        
        return model;
    }
    
    private void DEBUG_PauseInJava(String FileName, int LineNo)
    {
    	Log.e("PauseInJava", String.format("File: \"%s\"(%d)", FileName, LineNo));
    }

    private boolean Web_SysOpenURL(String theURL)
    {
    	// Always returns true once startActivity returns; if no app can handle the URI,
    	// startActivity throws ActivityNotFoundException instead.
    	boolean bIsOpenURLSuccessful = true;
    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(theURL));
    	mActivity.startActivity(i);
    	return bIsOpenURLSuccessful;
			
    }

    ////////////////////////////////////////////
    // Called from Java
    ////////////////////////////////////////////    
    
    public long Diag_GetUsedMemory()
    {
    	// Bytes currently allocated on the native heap, not the Java heap.
    	return Debug.getNativeHeapAllocatedSize();
    }
    
    /**
     * System-wide available memory in bytes as reported by ActivityManager, not this app's usage.
     */
    public long Diag_GetAvailMemory()
    {
    	ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
    
    /**
     * Combines both SIM slots into a bitmask through getTypeByIMSI. If the per-slot reflective
     * call is missing, slot 0 falls back to the default subscriber id and slot 1 stays null,
     * contributing MobileCard_Null.
     */
    public int Diag_GetMobileCardType()
    {
    	String i_imsi1 = null;
		try
		{
			i_imsi1 = getIMSIBySlot(mActivity, 0);
		} catch (GeminiMethodNotFoundException e)
		{
			TelephonyManager tel = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			i_imsi1 = tel.getSubscriberId();
		}

		String i_imsi2 = null;
		try
		{
			i_imsi2 = getIMSIBySlot(mActivity, 1);
		}
		catch (GeminiMethodNotFoundException e)
		{
		}

		int i_type1 = getTypeByIMSI(i_imsi1);
		int i_type2 = getTypeByIMSI(i_imsi2);

		// Identical types in both slots collapse to one bit: two ChinaMobile cards give 1 | 1 = 1.
		return i_type1 | i_type2;
    }
    
    // 省份
	public int Diag_GetSimProvince() {
		// Takes two characters from the SIM serial at positions chosen by its length and parses
		// them as an integer. A 20-character serial uses indices 8 to 9, a 16-character one
		// indices 0 to 1, and other lengths return 0.
		TelephonyManager manager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simSN = manager.getSimSerialNumber();
		int provinceRst = 0;
		
		// A null serial returns 0. A non-numeric slice makes parseInt throw NumberFormatException,
		// which is not caught here.
		if(simSN == null)return 0;
		
        Log.d("SimInfo", "sim number: " + simSN + " length: " + simSN.length());
        
        switch (simSN.length()) {
            case 12:
            	provinceRst = Integer.parseInt(simSN.substring(slicStart12,slicEnd12));
          	   break;
            case 20:
            	provinceRst = Integer.parseInt(simSN.substring(slicStart20,slicEnd20));
          	   break;
            
            case 16:
            	provinceRst = Integer.parseInt(simSN.substring(slicStart16,slicEnd16));
          	   break;
			default:
				break;
        }
		
        Log.d("","provinceRst: "+provinceRst);
        
        return provinceRst;
	}
    
	/**
	 * Begin/end index pairs for substring in Diag_GetSimProvince, keyed by serial length; end is
	 * exclusive, so each pair selects two characters.
	 */
	final private int slicStart12 = 8;
	final private int slicEnd12 = 10;
	final private int slicStart16 = 0;
	final private int slicEnd16 = 2;
	final private int slicStart20 = 8;
	final private int slicEnd20 = 10;
	
	
    /**
     * Maps an IMSI prefix to one MobileCard_* bit. The first matching prefix wins; null or an
     * unlisted prefix gives MobileCard_Null.
     */
    private int getTypeByIMSI(String i_imsi)
	{
		int type = MobileCard_Null;
		if (i_imsi != null)
		{
			if (i_imsi.startsWith("46000") || i_imsi.startsWith("46002") || i_imsi.startsWith("46007"))
			{
				type = MobileCard_ChinaMobile;
			} else if (i_imsi.startsWith("46001")) {
				type = MobileCard_Unicom;
			} else if (i_imsi.startsWith("46003")) {
				type = MobileCard_Telecom;
			}
		}
		return type;
	}
	
	/**
	 * Calls getSubscriberIdGemini(int) by reflection on the runtime TelephonyManager class. A null
	 * result passes through as null.
	 */
	private String getIMSIBySlot(Context context, int slotID) throws GeminiMethodNotFoundException
	{
		String imsi = null;
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try
		{
			Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
			Class<?>[] parameter = new Class[1];
			parameter[0] = int.class;
			Method getSimID = telephonyClass.getMethod("getSubscriberIdGemini", parameter);
			Object[] obParameter = new Object[1];
			obParameter[0] = slotID;
			Object ob_phone = getSimID.invoke(telephony, obParameter);
			if (ob_phone != null) {
				imsi = ob_phone.toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, including a missing method, access error or exception inside the call,
			// becomes GeminiMethodNotFoundException, which callers use to choose their fallback.
			throw new GeminiMethodNotFoundException("getSubscriberIdGemini");
		}

		return imsi;
	}

    
	/**
	 * Checked exception used only to signal that the per-slot subscriber lookup could not be
	 * performed.
	 */
	private class GeminiMethodNotFoundException extends Exception
	{
		public GeminiMethodNotFoundException(String info)
		{
			super(info);
		}

	}

    /**
     * Only mobile connections are classified. Wi-Fi, no active network, and mobile subtypes
     * outside the two lists, such as LTE, all return "UNKNOWN".
     */
    public String Diag_GetNetworkType()
    {
    	String strNetworkType = "UNKNOWN";
    	
    	//2G 3G WiFi
    	ConnectivityManager conMan = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if ( conMan.getActiveNetworkInfo() != null)
    	{
    		NetworkInfo info = conMan.getActiveNetworkInfo();
    		if (info != null ) 
    		{
    			if ( info.getType() == ConnectivityManager.TYPE_MOBILE )
    			{
    				if ( ( info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) ||
    					 ( info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) ||
    					 ( info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) )	
    				{
    					strNetworkType = "2G";
    				}
    				else if ( ( info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS ) ||
    						  ( info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA ) ||
    						  ( info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B ) ||
    						  ( info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 )|| 
    						  ( info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A ) )
    				{
    					strNetworkType = "3G";
    					
    				}
    			}
    		}
    	
    	}
    	
    	return strNetworkType;
    }
    
    public String Diag_GetDeviceIMSI()
	{
		TelephonyManager tel = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);   
		String strDeviceIMSI = tel.getSubscriberId();    
		return strDeviceIMSI;
	}
	
	public String Diag_GetDeviceIMEI()
	{
		TelephonyManager tel = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);   
		String strDeviceIMEI = tel.getDeviceId();    
		return strDeviceIMEI;
	}
	
	public String Diag_GetDeviceMODEL()
	{
		return android.os.Build.MODEL;
	}
	
	public String Diag_GetDeviceBRAND()
	{
		return android.os.Build.BRAND;
	}

	/**
	 * Each vendor branch looks up its hook by reflection, so devices without that class or
	 * property fall through to the catches. Any type other than the two platform ids returns
	 * false.
	 */
	public boolean Diag_HasNotchInScreen(int type)
	{
		boolean ret = false;
		try
		{
			// do/while(false) runs the body exactly once.
			do
			{
				if (type == HuaWeiPlatform)
				{
					// method1 反射
					Context context = mActivity.getApplicationContext();
					Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
					Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
					ret = (Boolean) (get.invoke(HwNotchSizeUtil));
				}
				else if (type == XiaoMiPlatform)
				{
					// method1 反射
					Context context = mActivity.getApplicationContext();
					Class SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
					@SuppressWarnings({ "rawtypes", "unchecked" })
					Class[]	   paramTypes = { 
								   String.class, 
								   int.class 
						};
					Method get = SystemProperties.getMethod("getInt", paramTypes);
					 
					@SuppressWarnings("rawtypes")
					Object[] params = { 
							  new String("ro.miui.notch"), 
							  new Integer(0) 
					};
					// SystemProperties.getInt is called with default 0, so a missing property
					// reads as no notch; only the value 1 counts as true.
					int hasNotch = (Integer)get.invoke(SystemProperties, params);
					if(hasNotch == 1){
						ret = true;
					}else{
						ret = false;
					}
				}
				// TODO: 增加其他品牌手机的调用 进行判断是否有瀑布屏
			}while(false);
		}catch (ClassNotFoundException e)
		{
			Log.e("test","hasNotchInScreen ClassNotFoundException");
		}catch (NoSuchMethodException e)
		{
			Log.e("test","hasNotchInScreen NoSuchMethodException");
		}catch (Exception e)
		{
			Log.e("test","hasNotchInScreen Exception");
		}finally {
			// Returning from finally makes every caught failure yield the current ret, which stays
			// false unless the reflective call already set it.
			return ret;
		}
	}

	/**
	 * Reads the secure setting "display_notch_status", defaulting to 0 when it is absent.
	 */
	public int Diag_GetSwitchOpen()
	{	
		 int notchSwitchOpen = Settings.Secure.getInt(mActivity.getApplicationContext().getContentResolver(), "display_notch_status", 0);
		Log.e("display_notch_status","display_notch_status result = "+notchSwitchOpen);
		return notchSwitchOpen;
	}

	/**
	 * Returns the int[] from the vendor getNotchSize call; Diag_GetNotchWidth reads index 0 and
	 * Diag_GetNotchHeight index 1. If the class or method is missing, the {0, 0} default is
	 * returned through finally.
	 */
	public int[] Diag_GetNotchSize()
	{
		int[] ret = new int[] { 0, 0 };
		Context context = mActivity.getApplicationContext();
		try
		{
			do
			{
				// method1 反射
				Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
				Method get = HwNotchSizeUtil.getMethod("getNotchSize");
				ret = (int[]) (get.invoke(HwNotchSizeUtil));
			} while (false);
		}
		catch (ClassNotFoundException e)
		{
			Log.e("display_notch_status","getNotchSize ClassNotFoundException");
		}catch (NoSuchMethodException e)
		{
			Log.e("display_notch_status","getNotchSize NoSuchMethodException");
		}catch (Exception e)
		{
			Log.e("display_notch_status","getNotchSize Exception");
		}finally {
			Log.e("display_notch_status","Diag_GetNotchSize result = "+ret[0]+", "+ret[1]);
			return ret;
		}
	}

	/**
	 * Resolves the platform "status_bar_height" dimension in pixels; getIdentifier returns 0 when
	 * it doesn't exist, giving a height of 0.
	 */
	public int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		
		Log.e("status_bar_height","status_bar_height result = "+result);
		return result;
	}

	/**
	 * HuaWeiPlatform takes index 1 of Diag_GetNotchSize; XiaoMiPlatform reads the platform
	 * "notch_height" dimension in pixels. Any other type, or a missing resource, returns 0.
	 */
	public int Diag_GetNotchHeight(int type)
	{

		int height = 0;
		if (type == HuaWeiPlatform)
		{
			int[] ret = Diag_GetNotchSize();
			height =  ret[1];
		}
		else if (type == XiaoMiPlatform)
		{
			Context context = mActivity.getApplicationContext();
			int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
			if (resourceId > 0) {
				height = context.getResources().getDimensionPixelSize(resourceId);
			}
		}
		
		return height;
	}
	public int Diag_GetNotchWidth()
	{
		int[] ret = Diag_GetNotchSize();
		return ret[0];
	}

	
    ////////////////////////////////////////////////////////////////////////////////////////////
    // -----
    // END OF Calls from Java -- BEGIN METHOD DEFS REQUIRED FOR THE NATIVE LAYER
    // -----
    ////////////////////////////////////////////////////////////////////////////////////////////
	
    // Initialization Calls
    private native boolean Native_GameAppInitialize(AndroidSurfaceView glView, 
    		AndroidHttpProxy httpProxy, PackageManager packageMgr);
    private native void Native_GameAppTeardown();
    
    // Lifecycle Calls
    private native void Native_applicationWillFinishLaunching(String commandLine); 
    /**
     * Lifecycle hooks are sent in this sequence by the methods above: WillFinishLaunching on
     * create, DidFinishLaunching on start, WillBecomeForeground then DidBecomeActive on resume,
     * WillResignActive then DidEnterBackground on pause, and WillTerminate on destroy.
     */
    private native void Native_applicationDidFinishLaunching();
    private native void Native_applicationWillBecomeForeground();
    private native void Native_applicationDidBecomeActive();
    private native void Native_applicationWillResignActive();
    private native void Native_applicationDidEnterBackground();
    private native void Native_applicationWillLoseFocus();
    private native void Native_applicationWillTerminate();
    
    // Orientation Calls
    private native void Native_onOrientationChanged(int oldOrientation, int newOrientation);
    
    /**
     * The start URL and edit text are passed to native only through these three calls, each one
     * logged first when DEBUG is set.
     */
    private native void Native_setStartUrl(String url);
    private native void Native_setEditText(String text);
    private native String Native_getEditText();
}
