/*
 * Routes error and log messages to Logger at verbose level. The Throwable form appends the full
 * stack trace text to the message, and both log forms forward to error.
 */
package com.dorlavo.momark.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ErrorLogger extends Logger
{
	private static boolean debugFlag = false;

	public static void error(String message)
	{
		Logger.log(Log.VERBOSE, message);
	}

	public static void error(String message, Throwable throwable)
	{
		// A null throwable logs nothing, not even the message.
		if (throwable != null)
		{
			// Also prints to standard error, then captures the same trace as a string for the log.
			throwable.printStackTrace();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			Logger.log(Log.VERBOSE, message + sw.toString());
		}
	}

	public static void log(String message)
	{
		error(message);
	}

	public static void log(String message, Exception exception)
	{
		error(message, exception);
	}

	public static void logTagged(String tag, String message)
	{
		Logger.log(tag, message);
	}
}
