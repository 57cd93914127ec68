/*
 * Gathers CommandErrors in a synchronized list, so background threads can add while others read.
 * showErrors only logs each code, and clear empties the list.
 */
package com.dorlavo.momark.core;

import android.content.Context;

import com.dorlavo.momark.util.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 收集命令的错误。后台线程也会调用它。
 */
public class CommandCallback
{
	private List<CommandError> errors = Collections.synchronizedList(new ArrayList<CommandError>());

	public void onError(CommandError error)
	{
		errors.add(error);
	}

	public int size()
	{
		return errors.size();
	}

	public void clear()
	{
		errors.clear();
	}

	public void showErrors(Context context)
	{
		// Iterating needs the list's own lock; the synchronized wrapper only guards single calls.
		synchronized (errors)
		{
			for (CommandError error : errors)
			{
				ErrorLogger.log("命令错误 " + error.code);
			}
		}
	}
}
