package com.dorlavo.momark.view.view;

import java.util.TimerTask;

/**
 * Runs on the timer's thread every second and hands over to BrowserHandler on the UI thread.
 */
final class BrowserTimerTask extends TimerTask
{
  private BrowserLayout browserLayout;

  BrowserTimerTask(BrowserLayout browserLayout){
    this.browserLayout = browserLayout;
  }

  @Override
  public final void run(){
    this.browserLayout.handler.sendEmptyMessage(0);
  }
}
