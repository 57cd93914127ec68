package com.dorlavo.momark.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.PhoneLocator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo
{
	/**
	 * init 命令的数据: 应用 id 和密钥, SDK 版本, 设备, 屏幕和位置。
	 */
	public static String getInfo(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		PhoneLocator locator = new PhoneLocator(context);
		JSONObject jsonData = new JSONObject();
		JSONObject jsonAll = new JSONObject();
		try
		{
			jsonData.put("appId", Config.orgId);
			jsonData.put("secret", Config.keyName);
			jsonData.put("sdkVersion", Config.sdkVersion);
			jsonData.put("model", Build.MODEL);
			jsonData.put("os", Build.VERSION.RELEASE);
			jsonData.put("width", metrics.widthPixels);
			jsonData.put("height", metrics.heightPixels);
			jsonData.put("latitude", locator.getLatitude());
			jsonData.put("longitude", locator.getLongitude());
			jsonAll.put("data", jsonData);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonAll.toString();
	}
}
