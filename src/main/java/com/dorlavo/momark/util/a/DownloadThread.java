/*
 * Saves under the name from the task's DownloadInfo and updates the task's progress after each
 * chunk. setStopped, called from another thread, ends the loop before the next read, and then no
 * message is sent. Any IOException sends the error message instead of the complete one.
 */
package com.dorlavo.momark.util.a;

import android.os.Environment;

import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.util.GifDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 把任务的文件下载到外部存储的 momark 目录, 大小和进度记在任务上, 然后发出完成或失败的消息。
 */
public class DownloadThread extends Thread
{
	private AdTask task;
	/**
	 * volatile so that a stop set on another thread is seen by the read loop.
	 */
	private volatile boolean stopped;

	public DownloadThread(AdTask task)
	{
		this.task = task;
	}

	public final void setStopped(boolean stopped)
	{
		this.stopped = stopped;
	}

	@Override
	public void run()
	{
		try
		{
			HttpURLConnection connection = GifDownloader.open(task.getSourcePath());
			// getContentLength returns -1 when the server sends no length.
			task.setTotalSize(connection.getContentLength());
			File folder = new File(Environment.getExternalStorageDirectory(), "momark");
			// The result of mkdirs is not checked. If the folder cannot be made, FileOutputStream
			// throws and the error path runs.
			folder.mkdirs();
			task.file = new File(folder, task.getAdInfo().getName());
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(task.file);
			byte[] buffer = new byte[8192];
			int size = 0;
			// The stop flag is checked before each read, and size is the running total; reads of
			// 8192 and 100 bytes give 8292.
			for (int n; !stopped && (n = in.read(buffer)) != -1;)
			{
				out.write(buffer, 0, n);
				size += n;
				task.updateProgress(size);
			}
			out.close();
			in.close();
			// A stopped download keeps its partial file and sends neither message.
			if (!stopped)
			{
				task.sendCompleteMessage();
			}
		}
		catch (IOException e)
		{
			ErrorLogger.error("下载失败 " + task.getSourcePath(), e);
			task.sendErrorMessage();
		}
	}
}
