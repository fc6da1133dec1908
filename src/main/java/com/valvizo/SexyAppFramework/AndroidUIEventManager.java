/*
 * Queues focus changes from the UI thread and hands them over as ints in a byte buffer; both sides
 * lock the manager, so queueing and draining never interleave.
 */
package com.valvizo.SexyAppFramework;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class AndroidUIEventManager
{
	static final int UI_EVENT_GOT_FOCUS = 1;
	static final int UI_EVENT_LOST_FOCUS = 2;

	private final ArrayList<Integer> mEvents = new ArrayList<Integer>();

	public void HandleGotFocus()
	{
		QueueEvent(UI_EVENT_GOT_FOCUS);
	}

	public void HandleLostFocus()
	{
		QueueEvent(UI_EVENT_LOST_FOCUS);
	}

	private synchronized void QueueEvent(int type)
	{
		mEvents.add(type);
	}

	/**
	 * Writes, from the buffer's start in native byte order, an int count and then one int type per
	 * event, oldest first. Events that do not fit stay queued for the next call. Returns whether
	 * any event was written.
	 */
	public synchronized boolean ProcessEvents(ByteBuffer OutData)
	{
		// One int slot goes to the count: a 16-byte buffer holds 3 events, so with 5 queued 3 go
		// out and 2 wait; below 8 bytes nothing fits.
		int count = Math.min(mEvents.size(), OutData.limit() / 4 - 1);
		if (count <= 0)
			return false;
		// The absolute puts leave the buffer's position alone, but this byte order stays set on
		// the caller's buffer.
		OutData.order(ByteOrder.nativeOrder());
		OutData.putInt(0, count);
		for (int i = 0; i < count; i++)
			OutData.putInt(4 + 4 * i, mEvents.get(i));
		mEvents.subList(0, count).clear();
		return true;
	}
}
