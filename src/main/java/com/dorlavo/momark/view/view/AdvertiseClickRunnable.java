/*
 * Reports a click on the ad held by an AdvertiseView, sending its encoded AppInfo with
 * Config.clickType; AdvertiseView.onAdClick runs it on a new thread.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.core.CommandError;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.a.AdTask;

final class AdvertiseClickRunnable implements Runnable
{
  private AdvertiseView advertiseView;
  
  AdvertiseClickRunnable(AdvertiseView advertiseView){
    this.advertiseView = advertiseView;
  }
  
  @Override
  public final void run(){
    CommandError.execute(advertiseView.context, Config.clickType, AdTask.encode(advertiseView.adInfo), null, null);
  }
}
