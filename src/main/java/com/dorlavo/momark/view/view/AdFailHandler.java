/*
 * Turns any message into a call to AdView.ConnectFailedWakeUp, so the listener hears of a failed
 * ad request on this handler's thread.
 */
package com.dorlavo.momark.view.view;

import android.os.Handler;
import android.os.Message;

final class AdFailHandler extends Handler
{
  private AdView adView;
  
  AdFailHandler(AdView view){
    this.adView = view;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    this.adView.ConnectFailedWakeUp();
    super.handleMessage(message);
  }
}
