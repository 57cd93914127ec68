/*
 * Holds process-wide mutable static settings shared across the SDK: fixed request type tokens, the
 * SDK version and server address, and per-app string fields that start as null, with
 * timeoutSeconds starting at 0.
 */
package com.dorlavo.momark.util;

public final class Config
{
	
	public static String displayType = "edad_momark";
	
	public static String initAction = "init";
	public static String clientAction = "client";
	public static String adType = "ad";
	public static String clickType = "click";
	public static String infoType = "info";
	public static String logsType = "logs";
	public static String checkUpType = "ckup";
	public static String updatePackType = "uppk";
	public static String messageType = "mess";
	
	public static String statType = "stad";
	public static String sdkVersion = "1.4.0";
	public static String serverUrl = "http://api.adsdk.example/t";
	
	public static String appId;
	public static String pageName;
	public static String appSecret;
	public static String languageCode;
	public static String queryText;
	public static String fileName;
	public static String zoneCode;
	public static String regionCode;
	public static String channelId;
	public static String nodeName;
	public static String hostName;
	
	public static int timeoutSeconds;
	/**
	 * Read by RefreshThread as the pause between ad commands, multiplied by 1000 for Thread.sleep,
	 * so 30 gives 30000 ms.
	 */
	public static int refreshSeconds = 30;
	public static int retryCount = 0;
	public static String sessionKey;

}
