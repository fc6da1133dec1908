/*
 * Hosts the game: a GL surface view as the whole content, a focus event queue and an
 * AndroidGameApp that receives every lifecycle, focus, configuration, result and state-saving
 * call, while the ad SDK gets resume, pause, destroy and back. A static instance lets code without
 * a reference, such as the engine's thread, reach the current activity for the exit dialog and the
 * soft keyboard, which are posted to the UI thread. The native library is loaded with the class,
 * before onCreate runs.
 */
package com.valvizo.SexyAppFramework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.qualatec.twgame.TwGameSDK;

public class SexyAppFrameworkActivity extends Activity
{
	// Launch-intent extra that starts the game in auto-smoking (automatic test) mode.
	public static final String EXTRA_AUTO_SMOKING = "autoSmoking";

	static
	{
		// Runs once per process when the class is first used; a missing library fails the class
		// load with an UnsatisfiedLinkError.
		System.loadLibrary("game");
	}

	/**
	 * Set in onCreate and cleared in onDestroy, so instance() and IsEnablePNS see null before the
	 * first create and after the last destroy.
	 */
	private static SexyAppFrameworkActivity sInstance = null;

	public static boolean mAutoSmoking = false;

	private AndroidSurfaceView		mGLView;
	private AndroidUIEventManager	mUIEventManager;
	private AndroidGameApp			mGameApp;
	private boolean					mbExitConfirmed = false;

	public static SexyAppFrameworkActivity instance()
	{
		return sInstance;
	}

	// Application meta-data "EnablePNS" switches the local reminder notification on.
	public static boolean IsEnablePNS()
	{
		SexyAppFrameworkActivity act = sInstance;
		// With no current activity the answer is false; so is a missing or non-boolean meta-data
		// value.
		if (act == null)
			return false;
		try
		{
			ApplicationInfo info = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData != null && info.metaData.getBoolean("EnablePNS", false);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sInstance = this;
		// Static, so the flag stays with the process until the next onCreate reads the intent
		// again.
		mAutoSmoking = getIntent().getBooleanExtra(EXTRA_AUTO_SMOKING, false);

		mGLView = new AndroidSurfaceView(this);
		// The view and the event manager exist before the game app, which takes both.
		setContentView(mGLView);
		mUIEventManager = new AndroidUIEventManager();
		mGameApp = new AndroidGameApp(this, mGLView, mUIEventManager);
		mGameApp.onActivityCreate(savedInstanceState, getIntent());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mGameApp.onActivityStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		mGameApp.onActivityRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// GLSurfaceView must hear onResume to restart its render thread; it resumes before the
		// game app.
		mGLView.onResume();
		mGameApp.onActivityResume();
		TwGameSDK.onResume(this);
	}

	@Override
	protected void onPause()
	{
		// The game waits for the render thread's next frame, so the view is paused after it.
		mGameApp.onActivityPause();
		mGLView.onPause();
		TwGameSDK.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		mGameApp.onActivityStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		mGameApp.onActivityDestroy();
		TwGameSDK.onDestory(this);
		// A newer instance may already have run onCreate when an older one is destroyed, so only
		// the activity that is still current clears the reference.
		if (sInstance == this)
			sInstance = null;
		super.onDestroy();
		// The engine keeps its state in the process, so a confirmed exit ends the process.
		if (mbExitConfirmed)
			android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onBackPressed()
	{
		// The ad SDK sees the key first; the default handling then finishes the activity without
		// setting mbExitConfirmed, so back alone does not end the process.
		TwGameSDK.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mGameApp.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mGameApp.HandleOnConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		mGameApp.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mGameApp.onSaveInstanceState(outState);
	}

	public void handleNativeCrash(String msg)
	{
		Log.e("Game", "native crash: " + msg);
		// Logged under the tag Game; finish closes this activity only and leaves mbExitConfirmed
		// unset.
		finish();
	}

	// Called from the engine's thread.
	public void ShowExitGame()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dialogs need the UI thread, hence the post; cancelling only dismisses the
				// dialog.
				new AlertDialog.Builder(SexyAppFrameworkActivity.this)
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Set before finish so onDestroy, which runs later, ends the process.
						mbExitConfirmed = true;
						finish();
					}
				})
				.setNegativeButton("取消", null)
				.show();
			}
		});
	}

	public void openIMEKeyboard()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view takes focus first so the soft keyboard has a target for its input.
				mGLView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mGLView, InputMethodManager.SHOW_FORCED);
			}
		});
	}

	public void closeIMEKeyboard()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hiding is keyed to the view's window token.
				imm.hideSoftInputFromWindow(mGLView.getWindowToken(), 0);
			}
		});
	}
}
