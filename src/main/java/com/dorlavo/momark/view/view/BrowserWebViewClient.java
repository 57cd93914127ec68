package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets the Activity title as resources load. String.valueOf turns a null page title into the text
 * "null".
 */
final class BrowserWebViewClient extends WebViewClient
{
  private BrowserLayout browserLayout;  

  BrowserWebViewClient(BrowserLayout browserLayout)
  {
    this.browserLayout = browserLayout;
  }
  
  @Override
  public final void onLoadResource(WebView paramWebView, String paramString)
  {
    ((Activity)this.browserLayout.context).setTitle(String.valueOf(paramWebView.getTitle()));
    super.onLoadResource(paramWebView, paramString);
  }
  
  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  { 
    super.onPageFinished(paramWebView, paramString);
  }
  
  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  { 
    super.onPageStarted(paramWebView, paramString, paramBitmap);
  }
}
