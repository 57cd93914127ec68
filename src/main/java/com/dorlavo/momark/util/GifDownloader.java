/*
 * Downloads ad images by HTTP GET with the configured timeouts. open is the shared connector, also
 * used by DownloadThread. download returns the raw stream or null. downloadBitmap tries several
 * times and reports a single 40020 error when every try fails.
 */
package com.dorlavo.momark.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlavo.momark.core.CommandCallback;
import com.dorlavo.momark.core.CommandError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载广告的图片和 GIF。失败时向回调报告 40020。
 */
public final class GifDownloader
{
	private static GifDownloader instance = new GifDownloader();

	public static GifDownloader getInstance()
	{
		return instance;
	}

	public InputStream download(String url, CommandCallback callback)
	{
		try
		{
			// The caller owns the returned stream and must close it.
			return open(url).getInputStream();
		}
		catch (IOException e)
		{
			ErrorLogger.error("GifDownloader.download " + url, e);
			if (callback != null)
			{
				callback.onError(new CommandError(40020));
			}
			return null;
		}
	}

	/**
	 * GET 一个地址; 回答不是 200 时抛出 IOException。
	 */
	public static HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(Config.timeoutSeconds * 1000);
		connection.setReadTimeout(Config.timeoutSeconds * 1000);
		// getResponseCode sends the request, so a refused connection or a timeout throws
		// IOException here.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
		}
		return connection;
	}

	/**
	 * 最多试 tries 次; 都失败时报告一次错误并返回 null。
	 */
	public Bitmap downloadBitmap(String url, int tries, CommandCallback callback)
	{
		// With tries at 0 or less the loop is skipped, and the error is reported at once.
		for (int i = 0; i < tries; i++)
		{
			// A null callback keeps each failed try from being reported; only the final failure
			// below is.
			InputStream in = download(url, null);
			if (in != null)
			{
				try
				{
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					// A null decode, such as data that is not an image, counts as a failed try,
					// the same as a network error.
					if (bitmap != null)
					{
						return bitmap;
					}
				}
				finally
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
					}
				}
			}
		}
		if (callback != null)
		{
			callback.onError(new CommandError(40020));
		}
		return null;
	}
}
