/*
 * Tracks one download: its source path, sizes, progress and the views it reports to. startDownload
 * runs the task on a new DownloadThread, first flagging any earlier one to stop; completion and
 * error are posted to the handler made in the constructor with what codes 1 and 2, and
 * notifyCallback passes completion to a DownloadCallback. encode builds a JSON payload from
 * AppInfo ad fields.
 */
package com.dorlavo.momark.util.a;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.util.MarqueeTextView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTask
{
	private int downloadedSize;
	private int totalSize;
	int progress;
	String sourcePath;
	String url;
	String saveFolder;
	File file;

	private Handler handler;
	private DownloadThread downloadThread;
	DownloadCallback callback;

	MarqueeTextView marqueeView;
	TextView statusView;
	DownloadInfo adInfo;

	/**
	 * Leaves handler null, so sendCompleteMessage and sendErrorMessage need the four-argument
	 * constructor.
	 */
	public AdTask()
	{

	}

	public AdTask(String sourcePath, MarqueeTextView marqueeView, DownloadInfo adInfo, TextView statusView)
	{
		saveFolder = ".donsonmomark";
		handler = new DownloadHandler(this);
		this.sourcePath = sourcePath;
		this.marqueeView = marqueeView;
		this.adInfo = adInfo;
		this.statusView = statusView;
	}

	public final void startDownload()
	{
		// The earlier thread is only flagged, not joined, before the new one replaces it.
		if (downloadThread != null)
		{
			downloadThread.setStopped(true);
		}
		downloadThread = new DownloadThread(this);
		downloadThread.start();
	}

	public final void setCallback(DownloadCallback callback)
	{
		this.callback = callback;
	}

	public final String getSourcePath()
	{
		return sourcePath;
	}

	public final void setTotalSize(int totalSize)
	{
		this.totalSize = totalSize;
	}

	public final TextView getStatusView()
	{
		return statusView;
	}

	public final DownloadInfo getAdInfo()
	{
		return adInfo;
	}

	public final int getDownloadedSize()
	{
		return downloadedSize;
	}

	// handler
	public final void sendCompleteMessage()
	{
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public final void sendErrorMessage()
	{
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	// callback
	public final void notifyCallback()
	{
		// With no callback set, completion is silent.
		if (callback != null)
		{
			callback.onDownloadComplete(this);
		}
	}

	public final MarqueeTextView getMarqueeView()
	{
		return marqueeView;
	}

	/**
	 * Puts ad, plan and app ids plus constants under keys b to f inside a data object. On
	 * JSONException whatever was added is still serialized, so a failing first put gives {}.
	 */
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
			jsonData.put("f", 1);

			jsonAll.put("data", jsonData);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		strResult = jsonAll.toString();
		return strResult;
	}

	public final void updateProgress(int calculatedSize)
	{
		// Stores raw bytes; progress is a percent, so 512 of 2048 gives 25.
		downloadedSize = calculatedSize;
		// In long arithmetic, as sizes past 21 MB overflow an int times 100; an unknown or empty
		// size gives no progress.
		progress = totalSize > 0 ? (int) (calculatedSize * 100L / totalSize) : 0;
	}

}
