/*
 * Builds an in-app browser: a WebView above a 50 dp toolbar of five image buttons, inside a
 * container that callers fetch with getContainer and place themselves. The constructor loads the
 * URL only when URLUtil treats it as a network URL. It wires the chrome client, the WebView client
 * and one shared click listener, and starts a timer that runs BrowserTimerTask every second.
 * release stops that timer and drops the references to the views.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.util.PhoneLocator;

import java.util.Timer;
import java.util.TimerTask;

public final class BrowserLayout extends RelativeLayout
{
  WebView webView;//webview的负责
  private Timer timer;//定时器
  private TimerTask timerTask;//定时执行任务
  String url;//网页地址
  Handler handler = new BrowserHandler(this);
  private RelativeLayout container;//webview的整个外观管理
  ImageView nextButton;//点击下一页的按钮
  ImageView previewButton;//点击上一页的按钮
  private ImageView refreshButton;//点击刷新的按钮
  private ImageView downButton;//点击下载的按钮
  private ImageView exitButton;//点击退出的按钮
  private OnClickListener clickListener = new BrowserClickListener(this);//点击事件管理
  Context context;
  
  public BrowserLayout(Context context, String url){
    super(context);
    this.context = context;
    this.url = url;
    ((Activity)context).getWindow().requestFeature(Window.FEATURE_PROGRESS);
    this.webView = new WebView(context);
    this.webView.getSettings().setSupportZoom(true);
    this.webView.getSettings().setBuiltInZoomControls(true);
    // The initial scale is a percentage, so pages open at 25 percent.
    this.webView.setInitialScale(25);
    RelativeLayout containerLayout = new RelativeLayout(this.context);
	LinearLayout toolbar = new LinearLayout(this.context);
	// Id 100 lets the WebView be placed above the toolbar.
	toolbar.setId(100);
	toolbar.setBackgroundDrawable(new BitmapDrawable(PhoneLocator.loadBitmap(this.context, "momark_banner.png"))); // 设置背景图
	toolbar.setOrientation(LinearLayout.HORIZONTAL); // 设置布局方向
	toolbar.setGravity(Gravity.CENTER);
	LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	// Weight 1 with wrap-content width splits the spare toolbar width evenly among the five
	// buttons.
	buttonParams.weight = 1.0F;
	// The ids set below are the ones BrowserClickListener switches on; left to right the buttons
	// are back, forward, reload, download and exit.
	this.previewButton = new ImageView(this.context);
	this.previewButton.setId(2);
	this.previewButton.setImageBitmap(PhoneLocator.loadBitmap(this.context, "momark_preview2.png")); // 设置上一页图标
	toolbar.addView(this.previewButton, buttonParams);
	this.nextButton = new ImageView(this.context);
	this.nextButton.setId(1);
	this.nextButton.setImageBitmap(PhoneLocator.loadBitmap(this.context, "momark_next2.png")); // 设置下一页图标
	toolbar.addView(this.nextButton, buttonParams);
	this.refreshButton = new ImageView(this.context);
	this.refreshButton.setId(3);
	this.refreshButton.setImageBitmap(PhoneLocator.loadBitmap(this.context, "momark_refresh.png")); // 设置刷新图标
	toolbar.addView(this.refreshButton, buttonParams);
	this.downButton = new ImageView(this.context);
	this.downButton.setId(4);
	this.downButton.setImageBitmap(PhoneLocator.loadBitmap(this.context, "momark_down.png")); // 设置下载图标
	toolbar.addView(this.downButton, buttonParams);
	this.exitButton = new ImageView(this.context);
	this.exitButton.setId(5);
	this.exitButton.setImageBitmap(PhoneLocator.loadBitmap(this.context, "momark_exit.png")); // 设置退出图标
	toolbar.addView(this.exitButton, buttonParams);
	LayoutParams toolbarParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this.context, 50));
	toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	containerLayout.addView(toolbar, toolbarParams);
	// Width -1 is MATCH_PARENT. The toolbar is not laid out yet and reports height 0, so the
	// height is -1 - 0 = -1, also MATCH_PARENT, and the ABOVE rule alone keeps the WebView off the
	// toolbar.
	RelativeLayout.LayoutParams webParams = new LayoutParams(-1, -1 - toolbar.getHeight());
	webParams.addRule(RelativeLayout.ABOVE, toolbar.getId());
	containerLayout.addView(this.webView, webParams);
	this.container = containerLayout;
    // Only http and https URLs are loaded; anything else leaves the WebView blank.
    if (URLUtil.isNetworkUrl(this.url)){
    	this.webView.loadUrl(this.url);
    }
    this.webView.setWebChromeClient(new BrowserChromeClient(this));
    this.webView.setWebViewClient(new BrowserWebViewClient(this));
    this.nextButton.setOnClickListener(this.clickListener);
    this.previewButton.setOnClickListener(this.clickListener);
    this.refreshButton.setOnClickListener(this.clickListener);
    this.downButton.setOnClickListener(this.clickListener);
    this.exitButton.setOnClickListener(this.clickListener);
    this.timer = new Timer();
    this.timerTask = new BrowserTimerTask(this);
    // Delay 0 and period 1000 ms: the task runs at once on the Timer's own thread, then every
    // second until release cancels it.
    this.timer.schedule(this.timerTask, 0L, 1000L);
  }
  
  public final RelativeLayout getContainer()
  {
    return this.container;
  }
  
  /**
   * 释放webview的对象，设置为null，
   * 包括定时器，webview和其它点击按钮*/
  public final void release(){
    // The null check lets release run more than once, since the back key, the exit button and
    // AdActivity's destroy all call it.
    if (this.timer != null){
      // purge drops cancelled tasks from the queue, and cancel then stops the timer thread once
      // any running task finishes.
      this.timer.purge();
      this.timer.cancel();
      this.timer = null;
    }
    this.webView = null;
    this.container = null;
    this.previewButton = null;
    this.nextButton = null;
    this.refreshButton = null;
    this.downButton = null;
    this.exitButton = null;
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back releases the layout but still returns super's result, so normal back handling goes on.
    if (keyCode == KeyEvent.KEYCODE_BACK){
      release();
    }
    return super.onKeyDown(keyCode, event);
  }
}
