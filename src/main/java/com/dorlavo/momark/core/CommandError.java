/*
 * Sends commands to the server and turns the ad answer into AppInfo parts. execute posts the data,
 * then for the ad command lets fill parse the JSON and download the images on the same thread,
 * then updates the error count. Any exception from post or fill counts as one network failure.
 * Failed images are reported separately by GifDownloader as 40020. These calls block on the
 * network, so execute cannot run on Android's main thread.
 */
package com.dorlavo.momark.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.util.GifDownloader;
import com.dorlavo.momark.view.view.GifView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个命令的错误, 以及发送命令的方法。命令以 POST 发到 Config.serverUrl?action=命令,
 * 正文是命令的数据; 服务器以 JSON 回答, err 为 0 表示成功。
 */
public class CommandError
{
	/** 服务器没有回答, 或回答无法读取。 */
	public static final int NETWORK_ERROR = 40010;

	/**
	 * The code passed to the callback; showErrors logs it.
	 */
	final int code;

	public CommandError(int code)
	{
		this.code = code;
	}

	/**
	 * 发送命令。info 不为 null 时记下成败; 广告命令 (Config.adType) 的回答和取回的图片填入 info。
	 * 失败时向 callback (如果有) 报告。
	 */
	public static void execute(Context context, String action, String data, AppInfo info, CommandCallback callback)
	{
		try
		{
			JSONObject answer = post(action, data);
			// Written as Config.adType.equals(action), so only the ad command is parsed into info.
			if (Config.adType.equals(action))
			{
				fill(context, answer, info, callback);
			}
			if (info != null)
			{
				// An answer without err counts as NETWORK_ERROR, so only an explicit 0 resets the
				// count. For example, count 2 with err 3 becomes 3.
				info.errorInfo.errorCount = answer.optInt("err", NETWORK_ERROR) == 0 ? 0 : info.errorInfo.errorCount + 1;
			}
		}
		catch (Exception e)
		{
			ErrorLogger.error("CommandError.execute " + action + " ", e);
			if (info != null)
			{
				// fill stores its parts only at its end, so an exception before that leaves the
				// previous ad in info.
				info.errorInfo.errorCount++;
			}
			if (callback != null)
			{
				callback.onError(new CommandError(NETWORK_ERROR));
			}
		}
	}

	/**
	 * 广告请求的数据。
	 */
	public static String buildRequest(Context context)
	{
		JSONObject jsonAll = new JSONObject();
		try
		{
			// A JSONException is only printed, and the body then is "{}".
			jsonAll.put("data", requestData(context));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonAll.toString();
	}

	/**
	 * 每个请求都带的数据: 应用 id, SDK 版本和屏幕大小。
	 */
	static JSONObject requestData(Context context) throws JSONException
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		JSONObject jsonData = new JSONObject();
		jsonData.put("appId", Config.appId);
		jsonData.put("sdkVersion", Config.sdkVersion);
		jsonData.put("width", metrics.widthPixels);
		jsonData.put("height", metrics.heightPixels);
		return jsonData;
	}

	private static JSONObject post(String action, String data) throws IOException, JSONException
	{
		// The action travels URL-encoded in the query, and the data travels as the UTF-8 body.
		URL url = new URL(Config.serverUrl + "?action=" + URLEncoder.encode(action, "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Seconds become milliseconds; 10 gives 10000 for both connect and read.
		connection.setConnectTimeout(Config.timeoutSeconds * 1000);
		connection.setReadTimeout(Config.timeoutSeconds * 1000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(data.getBytes("UTF-8"));
		out.close();
		// Any status other than 200 becomes an IOException, which execute counts as a failure.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Bytes are gathered until end of stream and decoded once at the end, so a multi-byte
		// character split across two reads stays whole.
		for (int n; (n = in.read(buffer)) != -1;)
		{
			text.write(buffer, 0, n);
		}
		in.close();
		return new JSONObject(text.toString("UTF-8"));
	}

	private static void fill(Context context, JSONObject answer, AppInfo info, CommandCallback callback) throws IOException
	{
		// New part objects are filled, so the old ones, possibly shared with a cached clone, are
		// not changed.
		AppInfo.AdBackInfo ad = new AppInfo.AdBackInfo();
		AppInfo.AdBackViewData views = new AppInfo.AdBackViewData();
		views.context = context;
		ad.err = answer.optInt("err", NETWORK_ERROR);
		// With a nonzero err only err is set. The empty parts still replace the previous ad below.
		if (ad.err == 0)
		{
			ad.adId = answer.optInt("adId");
			ad.planId = answer.optInt("planId");
			ad.appId = answer.optString("appId");
			ad.verifyCode = answer.optString("verifyCode");
			ad.statFlag = answer.optInt("statFlag");
			ad.adType = answer.optString("adType");
			ad.gif = answer.optBoolean("gif");
			ad.texts = strings(answer.optJSONArray("texts"));
			ad.html = answer.optString("html");
			ad.type = answer.optString("type");
			ad.url = answer.optString("url");
			ad.text = answer.optString("text");
			// A null default keeps a missing image null, so no download is tried. optString's
			// usual default would give "" instead.
			String image = answer.optString("image", null);
			// A GIF with an image is loaded by GifView, keyed by the ad id. Otherwise the image is
			// fetched as a bitmap, which may be null.
			if (ad.gif && image != null)
			{
				views.gifView = new GifView(context, image);
				views.gifView.load(String.valueOf(ad.adId), image, callback);
			}
			else
			{
				views.image = bitmap(image, callback);
			}
			views.icon = bitmap(answer.optString("icon", null), callback);
			views.action = bitmap(answer.optString("action", null), callback);
			views.list = strings(answer.optJSONArray("list"));
		}
		info.adBackInfo = ad;
		info.adBackViewData = views;
	}

	private static Bitmap bitmap(String url, CommandCallback callback)
	{
		// One try per image; a null URL gives null without any report.
		return url == null ? null : GifDownloader.getInstance().downloadBitmap(url, 1, callback);
	}

	private static List<String> strings(JSONArray array)
	{
		// A missing array gives null, not an empty list.
		if (array == null)
		{
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++)
		{
			list.add(array.optString(i));
		}
		return list;
	}
}
