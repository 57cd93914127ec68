/*
 * A RelativeLayout that shows one ad at a time beneath a clickable frame overlay. setup shows a
 * default view with a frame image. showAd builds the ad view by type code: a for picture with
 * text, b for GIF or picture, d for HTML. It sizes that view to the AdView's height less 1 dp,
 * puts the frame back on top, and plays a random entry animation that differs from the last one.
 * Each recognised type starts a thread that reports a stat through ShowAdRunnable, and clicks on
 * the frame go to the current ad view's onAdClick.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.core.CommandCallback;
import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.util.MarqueeTextView;
import com.dorlavo.momark.util.PhoneLocator;
import com.dorlavo.momark.view.view.AdBaseView;
import com.dorlavo.momark.view.view.AdView;
import com.dorlavo.momark.view.view.AdvertiseView;
import com.dorlavo.momark.view.view.DefaultAdView;
import com.dorlavo.momark.view.view.FrameView;
import com.dorlavo.momark.view.view.GifAdView;
import com.dorlavo.momark.view.view.GifView;
import com.dorlavo.momark.view.view.PicTextAdView;
import com.dorlavo.momark.view.view.PictureAdView;

public final class AdLayout extends RelativeLayout implements View.OnClickListener
{

	/**
	 * Package-visible so ShowAdRunnable can read it together with commandCallback.
	 */
	Context context;
	private RelativeLayout.LayoutParams frameParams;
	private AdBaseView currentView;
	/**
	 * Static, so the no-repeat rule spans all AdLayout instances; 0 before the first show, so the
	 * first draw is never rejected.
	 */
	private static int lastAnimation;
	private FrameView frameButton;
	private AdView adView;
	private Drawable background;
	CommandCallback commandCallback = new CommandCallback();
	/**
	 * One Runnable reused; each startShowThread runs it on a fresh thread.
	 */
	private Runnable showRunnable = new ShowAdRunnable(this);

	public AdLayout(Context context, AdView adView)
	{

		super(context);
		this.context = context;
		this.adView = adView;

		// The bitmap is null if the asset is missing, since loadBitmap swallows errors.
		background = new BitmapDrawable(PhoneLocator.loadBitmap(this.context, "momark_dorlavo.png"));

		frameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Fills the parent; added after the ad view, the frame sits on top and receives the
		// clicks.
		frameParams.alignWithParent = true;

		frameButton = new FrameView(this.context);
		frameButton.setBackgroundDrawable(background);
		frameButton.setOnClickListener(this);
	}

	private void startShowThread()
	{
		// The stat report runs off the UI thread, on a new Thread each call.
		ErrorLogger.error("开始展示广告");
		(new Thread(showRunnable)).start();
	}

	public final void setup()
	{

		// Any earlier currentView is replaced by a new default view.
		currentView = new DefaultAdView(this.context);
		currentView.init();
		// Detaching first avoids the IllegalStateException addView throws for a child that already
		// has a parent.
		if (currentView.getParent() != null)
		{
			((RelativeLayout) currentView.getParent()).removeView(currentView);
		}
		addView(currentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		if (frameButton.getParent() != null)
		{
			((RelativeLayout) frameButton.getParent()).removeView(frameButton);
		}
		// Replaces the constructor's background asset with a different frame image.
		frameButton.setBackgroundDrawable(new BitmapDrawable(PhoneLocator.loadBitmap(context, "momark_frame.png")));
		addView(frameButton, frameParams);
	}

	public final void showAd(AppInfo adInfo, AppInfo currentAdInfo)
	{
		adInfo.appState.setState(1);
		currentAdInfo.appState.setState(1);

		// Also removes the frame, which is re-added below.
		removeAllViews();
		if (currentView != null)
		{
			currentView.removeAllViews();
		}

		ImageView tempImageView = null;
		MarqueeTextView tempTitleView = null;
		TextView tempTextView = null;
		GifView gifView = null;

		// Type a needs at least two texts, title then body, and icon, action and image bitmaps in
		// adBackViewData; get(1) throws with fewer texts.
		if ("a".equals(adInfo.adBackInfo.getAdType()))
		{
			ErrorLogger.error("viewmanager.refreshpic pictext");

			tempTitleView = new MarqueeTextView(this.context);
			tempTitleView.setTextColor(Color.WHITE);
			tempTitleView.setText(adInfo.adBackInfo.getTexts().get(0));
			tempTitleView.setSingleLine(true);
			tempTitleView.getPaint().setFakeBoldText(true);
			tempTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tempTitleView.setMarqueeRepeatLimit(1000);

			tempTextView = new TextView(this.context);
			tempTextView.setText(adInfo.adBackInfo.getTexts().get(1));

			ImageView iconView = adInfo.adBackViewData.getIconView();
			iconView.setImageBitmap(adInfo.adBackViewData.getIconBitmap());
			tempImageView = new ImageView(this.context);
			// The icon passes through the shared view in adBackViewData to become a Drawable,
			// which then backs a fresh ImageView.
			tempImageView.setBackgroundDrawable(iconView.getDrawable());

			ImageView actionView = adInfo.adBackViewData.getActionView();
			actionView.setImageBitmap(adInfo.adBackViewData.getActionBitmap());
			ImageView tempActionView = new ImageView(this.context);
			tempActionView.setBackgroundDrawable(actionView.getDrawable());

			AdAction action = new AdAction(this.context);
			currentView = new PicTextAdView(this.context, adInfo);
			currentView.setContent(tempImageView, tempTitleView, tempTextView, tempActionView, action);

			// tempImageView is reused for the main image, whose drawable becomes the ad's
			// background.
			tempImageView = adInfo.adBackViewData.getImageView();
			tempImageView.setImageBitmap(adInfo.adBackViewData.getImage());
			currentView.setBackgroundDrawable(tempImageView.getDrawable());
			currentView.setActive(false);
			startShowThread();
		}
		else if ("b".equals(adInfo.adBackInfo.getAdType()))
		{
			// A GIF uses the prepared GifView directly; a still image goes through a temporary
			// ImageView to become a background drawable.
			if (adInfo.adBackInfo.isGif())
			{
				ErrorLogger.error("viewmanager.refreshpic gif");
				gifView = adInfo.adBackViewData.getGifView();
				currentView = new GifAdView(this.context, adInfo);
				currentView.setContent(gifView);
				currentView.setActive(false);

			}
			else
			{
				ErrorLogger.error("viewmanager.refreshpic pic");
				tempImageView = new ImageView(this.context);
				tempImageView.setImageBitmap(adInfo.adBackViewData.getImage());
				ImageView pictureView = new ImageView(this.context);
				pictureView.setBackgroundDrawable(tempImageView.getDrawable());

				currentView = new PictureAdView(this.context, adInfo);
				currentView.setContent(pictureView);
				currentView.setActive(false);

			}

			// Both type b branches report a stat.
			startShowThread();
		}
		else if ("d".equals(adInfo.adBackInfo.getAdType()))
		{
			ErrorLogger.error("viewmanager.refreshpic html5");

			String htmlText = adInfo.adBackInfo.getHtml();
			WebView web = new WebView(this.context);
			// The HTML is loaded as UTF-8 text with no base URL or history URL.
			web.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);

			currentView = new AdvertiseView(this.context, adInfo);
			currentView.setContent(web);
			currentView.setActive(false);

			startShowThread();
		}

		// For an unrecognised type no view is built and no stat thread starts; currentView keeps
		// its previous object, already emptied above.
		if (currentView.getParent() != null)
			((RelativeLayout) currentView.getParent()).removeView(currentView);

		// Height is the AdView's ad height less 1 dp in pixels; with 100 from getAdHeight and 1 dp
		// as 2 px, the ad is 98 high.
		RelativeLayout.LayoutParams currentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, adView.getAdHeight() - DensityUtil.dpToPx(context, 1));
		addView(currentView, currentParams);

		// 添加外框
		if (frameButton.getParent() != null)
		{
			((RelativeLayout) frameButton.getParent()).removeView(frameButton);
		}
		// Added last so it stays above the ad view and catches clicks.
		addView(frameButton, frameParams);

		// Math.random()*5 lies in [0,5); truncating gives 0 to 4, then adding 1 gives 1 to 5. For
		// example 0.73 gives 3.65, then 3, then 4. The loop draws again until the result differs
		// from the previous choice.
		int nextAnimation = (int) (Math.random() * 5) + 1;
		while (lastAnimation == nextAnimation)
		{
			nextAnimation = (int) (Math.random() * 5) + 1;
		}

		lastAnimation = nextAnimation;
		TranslateAnimation animation = null;

		switch (lastAnimation)
		{
		// Grows from zero to full size around the view's centre over 500 ms; fillAfter keeps the
		// final scale.
		case 1:
			// 缩放
			Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);
			scaleAnimation.setFillAfter(true);
			startAnimation(scaleAnimation);
			break;

		// Each translate case starts one full own width or height off its side (1.0 or -1.0 of its
		// size) and slides to 0 over 500 ms.
		case 2:
			// 左进
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			startAnimation(animation);
			break;

		case 3:
			// 右进
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			startAnimation(animation);
			break;

		case 4:
			// 下进
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			startAnimation(animation);
			break;

		case 5:
			// 上进
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			startAnimation(animation);
			break;

		default:
			scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
					0.5f);
			scaleAnimation.setDuration(500);
			scaleAnimation.setFillAfter(true);
			startAnimation(scaleAnimation);
		}

	}

	@Override
	public void onClick(View view)
	{
		// Checked in this order; any other view type, such as setup's default view, ignores the
		// click.
		if (currentView instanceof PicTextAdView)
			((PicTextAdView) currentView).onAdClick();
		else if (currentView instanceof PictureAdView)
			((PictureAdView) currentView).onAdClick();
		else if (currentView instanceof GifAdView)
			((GifAdView) currentView).onAdClick();
		else if (currentView instanceof AdvertiseView)
			((AdvertiseView) currentView).onAdClick();
	}
}
