/*
 * Owns one background HandlerThread that Startup creates and Shutdown ends.
 */
package com.valvizo.SexyAppFramework;

import android.content.Context;
import android.os.HandlerThread;

// Worker for the engine's HTTP requests; the engine's request calls are not known and not written.
public class AndroidHttpProxy
{
	private Context mContext;
	private HandlerThread mWorker = null;

	public AndroidHttpProxy(Context context)
	{
		mContext = context;
	}

	public void Startup()
	{
		// Repeated Startup calls keep the thread already running.
		if (mWorker == null)
		{
			mWorker = new HandlerThread("AndroidHttpProxy");
			mWorker.start();
		}
	}

	public void Shutdown()
	{
		if (mWorker != null)
		{
			mWorker.quit();
			// Cleared after quit so a later Startup starts a fresh thread.
			mWorker = null;
		}
	}
}
