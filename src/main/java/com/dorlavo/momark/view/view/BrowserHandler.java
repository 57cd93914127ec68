package com.dorlavo.momark.view.view;

import android.os.Handler;
import android.os.Message;

import com.dorlavo.momark.util.PhoneLocator;

/**
 * Shows whether the page can go back and forward: image 1 when it can, 2 when it cannot. After
 * release the WebView is null and nothing is updated.
 */
final class BrowserHandler extends Handler
{
  private BrowserLayout browserLayout;

  BrowserHandler(BrowserLayout browserLayout){
    this.browserLayout = browserLayout;
  }

  @Override
  public final void handleMessage(Message message){
    if (this.browserLayout.webView == null){
      return;
    }
    this.browserLayout.previewButton.setImageBitmap(PhoneLocator.loadBitmap(this.browserLayout.context,
        this.browserLayout.webView.canGoBack() ? "momark_preview1.png" : "momark_preview2.png"));
    this.browserLayout.nextButton.setImageBitmap(PhoneLocator.loadBitmap(this.browserLayout.context,
        this.browserLayout.webView.canGoForward() ? "momark_next1.png" : "momark_next2.png"));
  }
}
