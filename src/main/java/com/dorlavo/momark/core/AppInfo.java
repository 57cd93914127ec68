/*
 * Keeps one shared AppInfo through getInstance. CommandError.fill replaces its ad answer and image
 * parts, and execute changes the error count in place. Each part extends Part, whose copy is
 * Object.clone. clone therefore gives new part objects whose fields hold the same values. The
 * lists, bitmaps and GifView those fields point to are the same objects in both.
 */
package com.dorlavo.momark.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorlavo.momark.view.view.GifView;

import java.util.List;

/**
 * 一次广告请求的全部数据: 服务器的回答 (adBackInfo), 为它取回的图片 (adBackViewData), 错误计数
 * (errorInfo) 和展示状态 (appState)。
 */
public class AppInfo
{
	private static AppInfo instance;

	public AdBackInfo adBackInfo = new AdBackInfo();
	public AdBackViewData adBackViewData = new AdBackViewData();
	public ErrorInfo errorInfo = new ErrorInfo();
	public AppState appState = new AppState();

	/**
	 * synchronized so that two threads calling for the first time at once still get the same
	 * instance.
	 */
	public static synchronized AppInfo getInstance()
	{
		if (instance == null)
		{
			instance = new AppInfo();
		}
		return instance;
	}

	/**
	 * 复制各部分, 所以缓存的副本和当前的数据互不影响。
	 */
	@Override
	public Object clone()
	{
		AppInfo copy = new AppInfo();
		// Each copy goes through Part.copy, so replacing a field of the copy leaves the original's
		// field as it was.
		copy.adBackInfo = (AdBackInfo) adBackInfo.copy();
		copy.adBackViewData = (AdBackViewData) adBackViewData.copy();
		copy.errorInfo = (ErrorInfo) errorInfo.copy();
		copy.appState = (AppState) appState.copy();
		return copy;
	}

	/**
	 * Cloneable is implemented, so super.clone cannot throw here; the AssertionError only marks
	 * that case as impossible.
	 */
	static class Part implements Cloneable
	{
		Part copy()
		{
			try
			{
				return (Part) super.clone();
			}
			catch (CloneNotSupportedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * 服务器对广告请求的回答。adType: a 图文, b 图片或 GIF, d html5; type (点击): h 网页, i 下载框,
	 * j 列表, k 拨号, l 短信。
	 */
	public static class AdBackInfo extends Part
	{
		/**
		 * 0 on success; fill stores NETWORK_ERROR when the answer has no err field.
		 */
		int err;
		int adId;
		int planId;
		String appId;
		String verifyCode;
		int statFlag;
		String adType;
		boolean gif;
		List<String> texts;
		String html;
		String type;
		String url;
		String text;
		int state;

		public int getErr()
		{
			return err;
		}

		public int getAdId()
		{
			return adId;
		}

		public int getPlanId()
		{
			return planId;
		}

		public String getAppId()
		{
			return appId;
		}

		public String getVerifyCode()
		{
			return verifyCode;
		}

		public int getStatFlag()
		{
			return statFlag;
		}

		public String getAdType()
		{
			return adType;
		}

		public boolean isGif()
		{
			return gif;
		}

		/** 图文广告的两行文字。 */
		public List<String> getTexts()
		{
			return texts;
		}

		public String getHtml()
		{
			return html;
		}

		public String getType()
		{
			return type;
		}

		public String getUrl()
		{
			return url;
		}

		public String getText()
		{
			return text;
		}

		public void setState(int state)
		{
			this.state = state;
		}
	}

	/**
	 * 为广告取回的内容。
	 */
	public static class AdBackViewData extends Part
	{
		/**
		 * The context the ad was fetched with. Each view getter creates a new, empty ImageView on
		 * it every call, so the caller must set the bitmap itself.
		 */
		Context context;
		Bitmap image;
		Bitmap icon;
		Bitmap action;
		GifView gifView;
		/**
		 * The answer's list array, or null when the answer had none.
		 */
		List<String> list;

		public Bitmap getImage()
		{
			return image;
		}

		public ImageView getImageView()
		{
			return new ImageView(context);
		}

		public ImageView getIconView()
		{
			return new ImageView(context);
		}

		public Bitmap getIconBitmap()
		{
			return icon;
		}

		public ImageView getActionView()
		{
			return new ImageView(context);
		}

		public Bitmap getActionBitmap()
		{
			return action;
		}

		public GifView getGifView()
		{
			return gifView;
		}

		public List<String> getList()
		{
			return list;
		}
	}

	/**
	 * 服务器接受 init 且上一个命令成功之后才为 0。
	 */
	public static class ErrorInfo extends Part
	{
		/**
		 * Starts at 1, so a fresh AppInfo counts as failing until a command succeeds. For example,
		 * 1 goes to 2 after a failure and to 0 after a success.
		 */
		int errorCount = 1;

		public int getErrorCount()
		{
			return errorCount;
		}
	}

	public static class AppState extends Part
	{
		int state;

		public void setState(int state)
		{
			this.state = state;
		}
	}
}
