package com.dorlavo.momark;

import com.dorlavo.momark.util.Config;

/**
 * SDK 的入口: 保存开发者的应用 id 和密钥, init 命令把它们发给服务器。
 */
public final class AdManager
{
	public static void init(String appId, String secret)
	{
		Config.appId = appId;
		Config.appSecret = secret;
	}
}
