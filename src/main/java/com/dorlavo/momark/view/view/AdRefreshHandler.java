/*
 * Shows the cached ad in AdView's content view, but only once the cached AppInfo is complete for
 * its ad type. Type "a" needs texts, an icon and an image, and type "b" flagged as GIF needs a
 * GifView. Pending exception data or any missing piece only logs and leaves the view unchanged.
 * After a show, both the cached and the current AppInfo have their ad state set to 1.
 */
package com.dorlavo.momark.view.view;

import android.os.Handler;
import android.os.Message;

import com.dorlavo.momark.util.ErrorLogger;

final class AdRefreshHandler extends Handler
{
  private AdView adView;
  
  /**
   * 处理广告展示
   * */
  AdRefreshHandler(AdView view){
    this.adView = view;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    // what is the refresh action: 0 comes from sendCommand after a new ad, 1 from startAd and 2
    // from a focus gain. Only 0 notifies the listener.
    int what = message.what;
    ErrorLogger.log("adview.refreshHandler handleMessage");
    if (this.adView.exceptionData.size() > 0){
    	ErrorLogger.log("adview.refreshHandler exceptionData.size() > 0");
    }else if ((AdView.cachedAppInfo == null) || (AdView.cachedAppInfo.errorInfo == null) || (AdView.cachedAppInfo.adBackInfo == null) || (AdView.cachedAppInfo.adBackViewData == null)) {
        ErrorLogger.log("adview.refreshHandler null == appInfo");
    }else if (("a".equals(AdView.cachedAppInfo.adBackInfo.getAdType())) && ((AdView.cachedAppInfo.adBackInfo.getTexts() == null) || (AdView.cachedAppInfo.adBackViewData.getIconBitmap() == null) || (AdView.cachedAppInfo.adBackViewData.getImage() == null))) {
        ErrorLogger.log("adview.refreshHandler null == appInfo.adBackInfo.getTexts()");
    }else if (("b".equals(AdView.cachedAppInfo.adBackInfo.getAdType())) && (AdView.cachedAppInfo.adBackInfo.isGif()) && (AdView.cachedAppInfo.adBackViewData.getGifView() == null)) {
        ErrorLogger.log("adview.refreshHandler null == appInfo.adBackViewData.getGifView()");
    }else{
      this.adView.adContentView.showAd(AdView.cachedAppInfo, AdView.currentAppInfo);
      if (what == 0){
        this.adView.AdViewSwitchedWakeUp();
      }
      AdView.cachedAppInfo.adBackInfo.setState(1);
      AdView.currentAppInfo.adBackInfo.setState(1);
      super.handleMessage(message);
    }
  }
}
