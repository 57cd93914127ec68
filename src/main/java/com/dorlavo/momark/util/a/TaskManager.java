/*
 * A lazily created singleton that keys download tasks by source path. It shares one
 * DownloadCallback bound to itself, so a completed task removes itself from the map. addTask also
 * records the host view that the callback refreshes and opens files with.
 */
package com.dorlavo.momark.util.a;

import android.widget.TextView;

import com.dorlavo.momark.util.MarqueeTextView;
import com.dorlavo.momark.view.view.AdDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskManager
{
	private static TaskManager instance = null;
	/**
	 * A plain HashMap, so getTaskNames returns keys in no set order.
	 */
	public Map<String, AdTask> tasks = new HashMap<String, AdTask>();
	private DownloadCallback callback = new DownloadCallback(this);
	AdDetailView host;

	private TaskManager()
	{

	}

	public static TaskManager getInstance()
	{
		if (instance == null)
		{
			synchronized (TaskManager.class)
			{
				if (instance == null)
				{
					instance = new TaskManager();
				}
			}
		}
		return instance;
	}

	// tasks
	public final int addTask(AdDetailView host, String sourcePath, MarqueeTextView marqueeView, DownloadInfo adInfo, TextView statusView)
	{
		// One shared field, so each add changes the host for every pending task.
		this.host = host;
		AdTask task = new AdTask(sourcePath, marqueeView, adInfo, statusView);
		task.setCallback(callback);
		// A duplicate path replaces the earlier entry, so the returned count does not grow.
		tasks.put(sourcePath, task);
		return tasks.size();
	}

	public final boolean containsTask(String sourcePath)
	{
		boolean ret = false;
		// Compares every key with equals, so a null argument gives false.
		Iterator<Map.Entry<String, AdTask>> iter = tasks.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, AdTask> entry = iter.next();
			String key = entry.getKey();
			if (key.equals(sourcePath))
				ret = true;
		}
		return ret;
	}

	public final int getTaskCount()
	{
		return tasks.size();
	}

	public final List<String> getTaskNames()
	{
		List<String> taskList = new ArrayList<String>();
		Iterator<Map.Entry<String, AdTask>> iter = tasks.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, AdTask> entry = iter.next();
			String key = entry.getKey();
			taskList.add(key);
		}
		return taskList;
	}

}
