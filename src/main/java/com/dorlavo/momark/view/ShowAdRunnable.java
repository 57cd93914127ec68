package com.dorlavo.momark.view;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.core.CommandError;
import com.dorlavo.momark.core.PayloadBuilder;
import com.dorlavo.momark.util.Config;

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
		CommandError.send(this.adLayout.context, Config.statType, PayloadBuilder.build(AppInfo.getInstance()), AppInfo.getInstance(),
				this.adLayout.commandCallback);
	}
}
