/*
 * Handles a finished download for TaskManager: removes the task, shows a toast, refreshes the host
 * view and opens the file under /sdcard/momark named by the source path's last segment. Its encode
 * matches AdTask's but has no key f.
 */
package com.dorlavo.momark.util.a;

import android.widget.Toast;

import com.dorlavo.momark.core.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCallback
{
	TaskManager taskManager;

	DownloadCallback(TaskManager tm) {
		taskManager = tm;
	}
	
	/**
	 * Leaves taskManager null, so onDownloadComplete then throws NullPointerException.
	 */
	public DownloadCallback() {
	}
	
	public static String encode(AppInfo info)
	{
		String strResult = "";
		JSONObject jsonData = new JSONObject();
		JSONObject jsonAll = new JSONObject();

		try
		{
			jsonData.put("b", info.adBackInfo.getAdId());
			jsonData.put("c", info.adBackInfo.getPlanId());
			jsonData.put("d", 0);
			jsonData.put("e", info.adBackInfo.getAppId());

			jsonAll.put("data", jsonData);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		strResult = jsonAll.toString();
		return strResult;
	}

	public void onDownloadComplete(final AdTask task)
	{
		taskManager.tasks.remove(task.getSourcePath());

		Toast.makeText(taskManager.host.context, "文件下载完成", Toast.LENGTH_LONG).show();

		taskManager.host.refresh();
		
		// For source path a/b/app.apk this gives /sdcard/momark/app.apk; a path with no slash
		// keeps the whole string, since lastIndexOf returns -1 and substring starts at 0.
		String pathFile = "/sdcard/momark/" + task.getSourcePath().substring(task.getSourcePath().lastIndexOf("/") + 1);
		taskManager.host.openFile(pathFile);

	}

}
