package com.dorlavo.momark.view.view;

import com.dorlavo.momark.core.CommandError;
import com.dorlavo.momark.util.Config;

/**
 * Sends Config.queryText once with Config.clientAction. AdInitThread starts it only when the SDK's
 * caller has set the text.
 */
final class SendThread extends Thread {
  private AdView adView;

  SendThread(AdView view){
    this.adView = view;
  }

  @Override
  public final void run(){
    CommandError.execute(this.adView.context, Config.clientAction, Config.queryText, null, null);
  }
}
