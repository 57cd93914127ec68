/*
 * Mirrors page loading in the hosting Activity. The 0 to 100 progress is scaled to the window's 0
 * to 10000 range, so 50 becomes 5000, and the page title becomes the activity title.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient
{
  private BrowserLayout browserLayout;
  
  BrowserChromeClient(BrowserLayout browserLayout){
    this.browserLayout = browserLayout;
  }
  
  @Override
  public final void onProgressChanged(WebView view, int newProgress){
    ((Activity)this.browserLayout.context).setProgress(newProgress * 100);
  }
  
  @Override
  public final void onReceivedTitle(WebView view, String title){
    ((Activity)this.browserLayout.context).setTitle(view.getTitle());
    super.onReceivedTitle(view, title);
  }
}
