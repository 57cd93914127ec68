/*
 * Builds the init command body. It takes the common request data from CommandError.requestData and
 * adds the secret, device model, OS release and location, all under "data". A JSONException is
 * only printed, and the result is then "{}".
 */
package com.dorlavo.momark.core;

import android.content.Context;
import android.os.Build;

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
		PhoneLocator locator = new PhoneLocator(context);
		JSONObject jsonAll = new JSONObject();
		try
		{
			JSONObject jsonData = CommandError.requestData(context);
			jsonData.put("secret", Config.appSecret);
			jsonData.put("model", Build.MODEL);
			jsonData.put("os", Build.VERSION.RELEASE);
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
