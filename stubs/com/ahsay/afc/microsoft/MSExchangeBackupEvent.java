/*
 * Stand-in for the event source of the Exchange backup API, which cannot be had here: it hands the
 * stand-in manager's messages to its listeners.
 */
package com.ahsay.afc.microsoft;

import java.util.ArrayList;

public class MSExchangeBackupEvent
{
	public static final int INFO = 0;
	public static final int ERROR = 1;

	public interface Listener
	{
		void onEvent(int type, String message);
	}

	private final ArrayList listeners = new ArrayList();

	public synchronized void addListener(Listener l)
	{
		listeners.add(l);
	}

	public void fire(int type, String message)
	{
		Object[] ls;
		synchronized (this)
		{
			ls = listeners.toArray();
		}
		for (int i = 0; i < ls.length; i++)
		{
			((Listener) ls[i]).onEvent(type, message);
		}
	}
}
