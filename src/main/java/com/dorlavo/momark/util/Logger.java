/*
 * Writes messages to the Android info log while enabled; the level argument is ignored and the
 * default tag's messages get a dash prefix.
 */
package com.dorlavo.momark.util;

import android.util.Log;

public class Logger
{
	protected static String tag = "example.adsdk";
	private static boolean enabled = true;

	public static void log(int level, String message)
	{
		if (enabled)
		{
			Log.i(tag, "----------" + message);
		}
	}

	public static void log(String tag, String message)
	{
		if (enabled)
		{
			Log.i(tag, message);
		}
	}

}
