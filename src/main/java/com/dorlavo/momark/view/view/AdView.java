/*
 * A banner layout that fetches, caches and shows ads through handlers and threads shared across
 * instances. Construction registers the view with the shared RefreshThread and builds the content
 * view. It then either refreshes at once when the same activity shows another AdView or, for the
 * first AdView in the process, starts AdInitThread. sendCommand runs the ad command into
 * currentAppInfo and, when there is no error, copies it into cachedAppInfo and posts refresh
 * action 0. currentAppInfo, cachedAppInfo and refreshThread are static, so every AdView in the
 * process reads and writes the same ad state.
 */
package com.dorlavo.momark.view.view;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.core.CommandCallback;
import com.dorlavo.momark.core.CommandError;
import com.dorlavo.momark.net.NetUtil;
import com.dorlavo.momark.util.AdViewListener;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.util.b.RefreshThread;
import com.dorlavo.momark.view.AdLayout;

public class AdView extends RelativeLayout
{
  static AppInfo currentAppInfo;//业务数据
  static AppInfo cachedAppInfo;//缓存数据
  static RefreshThread refreshThread = RefreshThread.getInstance();//refresh线程
  /**
   * Cleared by the first startAd, so only that call starts an init thread from startAd.
   */
  private static boolean firstStart = true;
  /**
   * Compared with activityName to tell a return to the same screen from a new one.
   */
  private static String lastContextName;//上次刷新的activity名
  private AdViewListener listener;
  private AdInitThread initThread = new AdInitThread(this);//init线程
  SendThread sendThread = new SendThread(this);//发送线程
  KeyguardManager keyguardManager;//判断屏幕是否锁定
  /**
   * Collects errors from command runs. A nonzero size blocks display in AdRefreshHandler, and
   * AdInitThread and sendCommand show and then clear it.
   */
  CommandCallback exceptionData = new CommandCallback();//网络连接异常参数
  private Runnable commandRunnable = new AdViewCommandRunnable(this);
  AdLayout adContentView;//业务数据view
  public Context context;//保存上下问
  /**
   * These handlers use the no-argument Handler constructor, so they bind to the looper of the
   * thread building the AdView, which must have one.
   */
  public Handler refreshHandler = new AdRefreshHandler(this);//刷新广告的handler
  public Handler removeHandler = new AdRemoveHandler(this);//删除无数据的广告
  public Handler failHandler = new AdFailHandler(this);//广告请求失败时通知监听器
  private String activityName;
  
  /**
   * Every constructor stores the context, derives the activity name and calls startAd, so the ad
   * starts as soon as the view is inflated or built in code.
   */
  public AdView(Context context, AttributeSet attrs){
	  super(context,attrs);
	  this.context=context;
  	  // Class.toString gives text such as "class a.b.Main", so the part after the last dot,
  	  // "Main", is kept.
  	  this.activityName=context.getClass().toString().substring(context.getClass().toString().lastIndexOf(".")+1);
 	  startAd();
  }

  public AdView(Context context, AttributeSet attrs, int defStyle){
    super(context,attrs,defStyle);
	  this.context=context;
    this.activityName=context.getClass().toString().substring(context.getClass().toString().lastIndexOf(".")+1);
    startAd();
  }
  
  public AdView(Context context){
    super(context);
	  this.context=context;
	  this.activityName=context.getClass().toString().substring(context.getClass().toString().lastIndexOf(".")+1);
	  startAd();
  }

  public void AdViewSwitchedWakeUp()
  {
    if (this.listener != null){
      this.listener.onAdViewSwitchedAd(this);
    }
  }

  public void ConnectFailedWakeUp()
  {
    if (this.listener != null){
      this.listener.onConnectFailed(this);
    }
  }
  
  @Override
  public void addView(View view)
  {
	 super.addView(view);
  }
  
  /**
   * Both sizes come from layout, so they are 0 before the view has been measured and placed.
   */
  public int getAdHeight()
  {
    return getHeight();
  }
  
  public int getAdWidth()
  {
    return getWidth();
  }
  
  /**
   * 完成对象初始化；
   * 初始化广告内容view及其布局属性；
   * 网络可用时加入广告内容view;
   * */
  public void init()
  {  
    // Each init points the shared currentAppInfo at whatever AppInfo.getInstance returns.
    currentAppInfo = AppInfo.getInstance();
	adContentView = new AdLayout(this.context, this);
    // The banner is fixed at full width and 50 dp high.
    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this.context, 50)));
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this.context, 50));
    // addView throws when the child already has a parent, so any existing parent is removed first.
    if (adContentView.getParent() != null){
      ((RelativeLayout)adContentView.getParent()).removeView(adContentView);
    }
    keyguardManager = (KeyguardManager)this.context.getSystemService(Context.KEYGUARD_SERVICE);
    adContentView.setup();
    // Offline, the content view is built but never added, so later refreshes still call showAd on
    // it yet nothing appears.
    if (NetUtil.isNetworkAvailable(this.context)){
      addView(adContentView, contentParams);
    }
  }
  
  /**
   * 先判断该视图是否已经焦点了，
   * 然后刷新广告视图；
   **/
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
	 // Each focus gain registers this view with the refresh thread again and posts action 2, which
	 // does not notify the listener; a focus loss does nothing.
	 if (hasWindowFocus()) {
     AdView.refreshThread.addAdView(this.context, this);
     ErrorLogger.log("adview.onWindowFocusChanged context=" + this.context + " adview=" + this);
     refreshView(2);
    }
  }
  
  /**
   * 刷新广告显示；
   * param what:刷新的动作
   * */
  public void refreshView(int what)
  {
    // Posting rather than drawing directly moves the work onto the handler's thread, whichever
    // thread calls this.
    Message message = new Message();
    message.what = what;
    ErrorLogger.log("adview.refreshHandler refreshView");
    refreshHandler.sendMessage(message);
  }
  
  /**
   * 广告view的删除；*/
  public void removeView()
  {
    removeHandler.sendEmptyMessage(0);
  }
  
  public AppInfo sendCommand(){
    // Both branches run the same ad command into currentAppInfo; when an ad is already cached, its
    // display is first reported on a new thread through commandRunnable.
    if (cachedAppInfo == null){
      ErrorLogger.log("RefreshThread.run ad command start");
      CommandError.execute(this.context, Config.adType, CommandError.buildRequest(this.context), currentAppInfo, exceptionData);
      ErrorLogger.log("adview.sendCommand null == appInfo");
    }else{
      ErrorLogger.log("请求广告展示回传接口,服务器验证码=" + AppInfo.getInstance().adBackInfo.getVerifyCode());
      new Thread(commandRunnable).start();
      if (cachedAppInfo.adBackInfo.getStatFlag() != 0){
        try{
          ErrorLogger.log("给masp平台上传广告展示数据");
        }catch (Exception e){
          e.printStackTrace();
          ErrorLogger.log("dorlavo", e);
        }
      }
      ErrorLogger.log("RefreshThread.run ad command start");
      CommandError.execute(this.context, Config.adType, CommandError.buildRequest(this.context), currentAppInfo, exceptionData);
      ErrorLogger.log("adview.sendCommand null != appInfo");
    }
    // appState is reset to 0 after every command, whatever its outcome.
    currentAppInfo.appState.setState(0);
    ErrorLogger.log("adview.sendCommand applicationInfo.adBackInfo.getErr()="
        + currentAppInfo.adBackInfo.getErr());
    // If err is 0 and errors are pending, they are shown and dropped and the old cache stays. If
    // err is 0 with no pending errors, the result is cached and action 0 is posted. Any other err
    // notifies onConnectFailed.
    if (currentAppInfo.adBackInfo.getErr() == 0){
      if (exceptionData.size() > 0){
        ErrorLogger.log("adview.sendCommand exceptionData.size() > 0");
        exceptionData.showErrors(this.context);
        exceptionData.clear();
      }else {
        // Stored as a clone, so cachedAppInfo and currentAppInfo are separate objects from here
        // on.
        cachedAppInfo = (AppInfo)currentAppInfo.clone();
        ErrorLogger.log("adview.sendCommand exceptionData.size() < 0");
        refreshView(0);
      }
    }else {
      failHandler.sendEmptyMessage(0);
      ErrorLogger.logTagged("dorlavo.momark", " 40011:advertise switch error.");
    }
    return currentAppInfo;
  }
  
  public void setAdViewListener()
  {}
  
  public void setAdViewListener(AdViewListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * 广告的展示的逻辑，
   * 首先把广告view登记到refresh线程，
   * 然后广告view的对象初始化管理；
   * 若与上次为同一页面则直接刷新，
   * 否则首次进来时启动init线程，并记录当前页面名；*/
  public void startAd()
  {
	 refreshThread.addAdView(this.context, this);
	  
    init();
    
    // Example: an AdView in Main created after an earlier one in Main refreshes with action 1
    // straight away. One in Detail created after Main records Detail, and it starts the init
    // thread only if no earlier startAd has done so.
    if ((lastContextName != null) && (activityName.equals(lastContextName)))
    {
      refreshView(1);
    }else{
    	if(firstStart){
    		firstStart = false;
            startInitThread();
    	}
      lastContextName = activityName;
    }
  }
  
  public void startInitThread()
  {
    // Skips the start while the init thread is still running.
    if (!this.initThread.isAlive()){
      this.initThread.start();
    }
  }
}
