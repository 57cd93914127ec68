/*
 * Sends a stat command through CommandError.execute with the layout's context and callback, and
 * the shared AppInfo encoded by DownloadCallback.encode, on whichever thread runs it.
 */
package com.dorlavo.momark.view;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.core.CommandError;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.a.DownloadCallback;

final class ShowAdRunnable implements Runnable
{
	private AdLayout adLayout;

	ShowAdRunnable(AdLayout adLayout)
	{
		this.adLayout = adLayout;
	}

	@Override
	public final void run()
	{
		CommandError.execute(this.adLayout.context, Config.statType, DownloadCallback.encode(AppInfo.getInstance()), AppInfo.getInstance(),
				this.adLayout.commandCallback);
	}
}
