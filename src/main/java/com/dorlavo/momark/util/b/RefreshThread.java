/*
 * One background thread that keeps asking the most recently added AdView to send its command. It
 * does so only while the last registered context is the top activity, the network is up and the
 * screen is not locked, then waits Config.refreshSeconds. addAdView must run before start, since
 * run reads the context, view and keyguard manager that it sets.
 */
package com.dorlavo.momark.util.b;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.core.PermissionChecker;
import com.dorlavo.momark.net.NetUtil;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.view.view.AdView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RefreshThread extends Thread
{
	private boolean running = true;
	private Context context;
	private AdView adView;
	private KeyguardManager keyguardManager;
	private AppInfo lastCommand;
	// Weak on both sides (an AdView holds its context), so a destroyed activity and its view go.
	private static Map adViewMap = new WeakHashMap();

	private static RefreshThread instance;

	private RefreshThread()
	{

	}

	public static RefreshThread getInstance()
	{
		if (instance == null)
		{
			synchronized (RefreshThread.class)
			{
				if (instance == null)
				{
					instance = new RefreshThread();
				}
			}
		}
		return instance;

	}

	/**
	 * Later calls overwrite the single context and view the loop uses; the weak map holds one
	 * entry per context. Sets running back to true and returns the singleton.
	 */
	public final RefreshThread addAdView(Context context, AdView adView)
	{
		this.context = context;
		this.adView = adView;

		adViewMap.put(context, new WeakReference(adView));

		running = true;

		this.keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

		return instance;
	}

	@Override
	public void run()
	{
		while (running)
		{
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			// 得到权限
			boolean isTopActivity = false;
			// When the returned permissions lack GET_TASKS, isTopActivity stays false and no
			// command is sent.
			if (PermissionChecker.getPermissions(context).contains("android.permission.GET_TASKS"))
			{
				List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(2);
				if (tasksInfo != null && !tasksInfo.isEmpty())
				{
					String className = tasksInfo.get(0).topActivity.getClassName();
					// Substring match against the class's toString: "class com.x.Main" contains
					// "com.x.Main".
					if (context.getClass().toString().indexOf(className) >= 0)
					{
						isTopActivity = true;
					}
				}
			}

			// 是否在顶部activity中
			if (isTopActivity)
			{
				boolean isNetworkConnected = NetUtil.isNetworkAvailable(context);

				// 网络为连接状态
				if (isNetworkConnected)
				{
					boolean isScreenLocked = this.keyguardManager.inKeyguardRestrictedInputMode();

					// 判断是否锁屏，锁屏返回true，未锁返回false
					if (isScreenLocked == false)
					{
						lastCommand = adView.sendCommand();
					}
				}
			}

			try
			{
				// Waits only once a command has returned non-null; until then the loop repeats
				// with no pause.
				if (lastCommand != null)
				{
					Thread.sleep(Config.refreshSeconds * 1000);
				}
			}
			catch (InterruptedException e)
			{
				// After an interrupt the loop goes on while running is true.
				ErrorLogger.error("refreshThread interruptedException.", e);
			}
		} // end running--------------
	}

}
