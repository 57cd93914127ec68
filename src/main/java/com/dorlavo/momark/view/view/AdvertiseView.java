/*
 * A WebView-backed ad that reacts to taps according to the ad's type. "h" opens the page in a web
 * activity when online, "i" toggles a download panel attached to the parent and "j" opens a list
 * activity. "k" dials the ad's number, and "l" opens an SMS composer with the ad's text. Every
 * action but "i" marks the tap as a click, which is then reported on a new thread.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.net.NetUtil;
import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.view.AdContainer;

import java.util.List;

public class AdvertiseView extends AdBaseView {
  Context context;
  AppInfo adInfo;
  /**
   * Set by an action branch and read and reset at the end of onAdClick, so it only carries a click
   * within one call.
   */
  private boolean clicked = false;
  private WebView webView;//展示的网页
  /**
   * True while the AdContainer panel is attached; onDownloadChanged and hideDownload clear it.
   */
  private boolean downloadShown = false;//下载按钮是否已显示
  private Runnable clickRunnable = new AdvertiseClickRunnable(this);
  private RelativeLayout.LayoutParams layoutParams;//参数
  private List<String> adList;
  private AdContainer adContainer;//悬浮view的跳转
  
  public AdvertiseView(Context context, AppInfo info){
    super(context);
    this.adInfo = info;
    this.context = context;
    this.layoutParams  = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  public final void onAdClick()
  {
    // A type matching no branch leaves clicked false, so nothing happens and nothing is reported.
    String type = this.adInfo.adBackInfo.getType();
    if ("h".equals(type)){
      // An offline "h" tap returns early, before any click is reported.
      if (!NetUtil.isNetworkAvailable(this.context)){
        return;
      }
      String pageUrl = this.adInfo.adBackInfo.getUrl();
      ErrorLogger.log("网页地址 = " + pageUrl);
      new AdActivity().startWebActivity(this.context, pageUrl);
      this.clicked = true;
    }else if ("i".equals(type)){
    	if (!this.downloadShown){
        this.adContainer = new AdContainer();
	    // The panel is attached to this view's parent, which is why hideDownload casts that parent
	    // to RelativeLayout to remove it.
	    this.adContainer.setup(this.context, getParent(), this, adInfo);
        this.adContainer.getLayout().showDownload(true);
        this.downloadShown = true;
        this.clicked = false;
      }else{
        this.clicked = false;
        Log.i("AdvertiseView.onClick", "user onclick advertiseView again to hidden downloakButton");
        hideDownload();
      }
    }else if ("j".equals(type)){
    	adList = adInfo.adBackViewData.getList();
        new AdActivity().startListActivity(this.context,this.adList);
      this.clicked = true;
    }else if ("k".equals(type)){
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + adInfo.adBackInfo.getUrl()));
      this.context.startActivity(intent);
      this.clicked = true;
    }else if ("l".equals(type)){
      Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + adInfo.adBackInfo.getUrl()));
      intent.putExtra("sms_body", this.adInfo.adBackInfo.getText());
      this.context.startActivity(intent);
      this.clicked = true;
    }
    if (this.clicked){
      this.clicked = false;
      new Thread(clickRunnable).start();
      if (adInfo.adBackInfo.getStatFlag() != 0){
        try {
          ErrorLogger.log("给masp平台上传广告点击数据");
        }catch (Exception e){
          e.printStackTrace();
          ErrorLogger.log("dorlavo", e);
        }
      }
    }
  }
  
  @Override
  public final void onDownloadChanged(boolean shown)
  {
    // The shown argument is ignored; any change marks the panel as gone, so the next "i" tap
    // builds a new AdContainer.
    this.downloadShown = false;
  }
  
  @Override
  public void setContent(Object... content)
  {
    // content[0] must be a WebView. It is detached from any earlier parent before it fills this
    // view, since a view can have only one parent.
    this.webView = (WebView)content[0];
    removeAllViews();
    if (this.webView.getParent() != null){
      ((RelativeLayout)this.webView.getParent()).removeView(this.webView);
    }
    addView(this.webView, this.layoutParams);
  }
  
  public final void hideDownload()
  {
    // Does nothing unless the panel is shown, so repeated calls have no further effect.
    if (this.downloadShown){
      ((RelativeLayout)getParent()).removeView(this.adContainer.getLayout());
      this.downloadShown = false;
    }
  }
}
