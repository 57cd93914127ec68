package com.dorlavo.momark.util;

import com.dorlavo.momark.view.view.AdView;

/**
 * 由 AdView.setAdViewListener 设置: 换上新广告, 或广告请求失败时被通知。
 */
public interface AdViewListener
{
	void onAdViewSwitchedAd(AdView adView);

	void onConnectFailed(AdView adView);
}
