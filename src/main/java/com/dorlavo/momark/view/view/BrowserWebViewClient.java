/*
 * Keeps the hosting Activity's title in step with the page by setting it to the WebView's title on
 * every resource load; String.valueOf turns a null title into the text "null". The page start and
 * finish callbacks only pass through to WebViewClient.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient
{
  private BrowserLayout browserLayout;  

  BrowserWebViewClient(BrowserLayout browserLayout)
  {
    this.browserLayout = browserLayout;
  }
  
  @Override
  public final void onLoadResource(WebView view, String url)
  {
    ((Activity)this.browserLayout.context).setTitle(String.valueOf(view.getTitle()));
    super.onLoadResource(view, url);
  }
  
  @Override
  public final void onPageFinished(WebView view, String url)
  { 
    super.onPageFinished(view, url);
  }
  
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  { 
    super.onPageStarted(view, url, favicon);
  }
}
