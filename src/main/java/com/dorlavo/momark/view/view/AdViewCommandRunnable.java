package com.dorlavo.momark.view.view;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.core.CommandError;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.a.DownloadCallback;

/**
 * Reports the ad display with Config.displayType as the command. AdView.sendCommand runs it on its own
 * thread.
 */
final class AdViewCommandRunnable implements Runnable
{
  private AdView adView;
  
  AdViewCommandRunnable(AdView view){
    this.adView = view;
  }
  
  @Override
  public final void run(){
    CommandError.execute(this.adView.context,Config.displayType, DownloadCallback.encode(AppInfo.getInstance()), null, null);
  }
}
