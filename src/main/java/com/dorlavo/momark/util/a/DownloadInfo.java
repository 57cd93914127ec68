package com.dorlavo.momark.util.a;

/**
 * 下载页显示的文件信息。
 */
public class DownloadInfo
{
	private String name;

	public DownloadInfo(String sourcePath)
	{
		// Keeps the text after the last slash, so "files/game.apk" gives "game.apk". With no
		// slash, lastIndexOf is -1 and the whole path is kept.
		name = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
	}

	public final String getName()
	{
		return name;
	}
}
