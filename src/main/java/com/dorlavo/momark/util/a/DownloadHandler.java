/*
 * On message 1 it marks the task's status finished and calls the task's callback. On message 2 it
 * marks failure, removes the task from TaskManager by its source path so the same address can
 * start again, and refreshes the host. It ignores other what values.
 */
package com.dorlavo.momark.util.a;

import android.os.Handler;
import android.os.Message;

/**
 * 在界面线程上处理下载的结果: 1 完成, 2 失败 (任务被丢弃, 列表刷新)。
 */
public class DownloadHandler extends Handler
{
	private AdTask task;

	public DownloadHandler(AdTask task)
	{
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			task.getStatusView().setText("下载完成");
			task.notifyCallback();
		}
		else if (msg.what == 2)
		{
			task.getStatusView().setText("下载失败");
			TaskManager.getInstance().tasks.remove(task.getSourcePath());
			TaskManager.getInstance().host.refresh();
		}
	}
}
