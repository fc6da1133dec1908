/*
 * GL view whose renderer only reports drawn frames, so other threads can learn that drawing has
 * begun or wait for the next frame by setting a monitor object and waiting on it.
 */
package com.valvizo.SexyAppFramework;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AndroidSurfaceView extends GLSurfaceView
{
	// Set by the render thread once it draws; cleared by AndroidGameApp.onActivityPause.
	public volatile boolean mbDrawingFrames = false;
	// When set, notified (under its own monitor) after the next frame.
	public volatile Object mbNotifyOnDrawEventObject = null;
	private volatile boolean mbHasDrawnFirstFrame = false;

	public AndroidSurfaceView(Context context)
	{
		super(context);
		// Focusable in touch mode so the view can take focus and keyboard input, which
		// openIMEKeyboard in the activity relies on.
		setFocusable(true);
		setFocusableInTouchMode(true);
		// setRenderer starts the render thread, which calls onDrawFrame and so OnFrameDrawn once
		// per frame.
		setRenderer(new GameRenderer());
	}

	public boolean HasDrawnFirstFrame()
	{
		return mbHasDrawnFirstFrame;
	}

	public void SetFocusState(boolean hasFocus)
	{
		if (hasFocus)
			requestFocus();
		else
			clearFocus();
	}

	// Called by the renderer after each frame.
	void OnFrameDrawn()
	{
		mbDrawingFrames = true;
		mbHasDrawnFirstFrame = true;
		// Read once into a local so a concurrent change of the field cannot swap the object
		// between the null check and the notify.
		Object notifyObj = mbNotifyOnDrawEventObject;
		if (notifyObj != null)
		{
			synchronized (notifyObj)
			{
				notifyObj.notifyAll();
			}
		}
	}

	private class GameRenderer implements GLSurfaceView.Renderer
	{
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
		}

		@Override
		public void onDrawFrame(GL10 gl)
		{
			OnFrameDrawn();
		}
	}
}
