/*
 * Process-wide static flags; all start false and no code here changes them.
 */
package com.valvizo.SexyAppFramework;

// Progress-bar flags that the engine sets through AndroidGameApp.
public class AndroidSplashScreen
{
	public static boolean mStartShowProgressBarFlag = false;
	public static boolean mIsFirstInit = false;
	public static boolean mFinishShowProgressBarFlag = false;
}
