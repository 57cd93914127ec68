/*
 * Handles taps on BrowserLayout's toolbar by view id. Forward and back move through the WebView
 * history, or show a toast when there is nowhere to go. Reload loads the current URL again, and
 * download starts a download activity for the layout's original URL rather than the page now
 * shown. Exit releases the layout and finishes the hosting activity.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.dorlavo.momark.activity.AdActivity;

final class BrowserClickListener implements View.OnClickListener
{
  private BrowserLayout browserLayout;
  
  BrowserClickListener(BrowserLayout browserLayout)
  {
	this.browserLayout = browserLayout;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Ids come from BrowserLayout: 1 forward, 2 back, 3 reload, 4 download, 5 exit.
    switch (view.getId()){
    case 1:
     if (this.browserLayout.webView.canGoForward()){
        this.browserLayout.webView.goForward();
      }else {
        Toast.makeText(this.browserLayout.context, "对不起， 您现在不能前进。", Toast.LENGTH_LONG).show();
      }
     break;
    case 2:
     if (this.browserLayout.webView.canGoBack()){
        this.browserLayout.webView.goBack();
      }else{
        Toast.makeText(this.browserLayout.context, "对不起， 您现在不能后退。", Toast.LENGTH_LONG).show();
      }
      break;
    case 3:
     this.browserLayout.webView.loadUrl(this.browserLayout.webView.getUrl());
     break;
    case 4:
	   new AdActivity().startDownActivity(this.browserLayout.context,false, this.browserLayout.url);
     break;  
    case 5:
    	this.browserLayout.release();
	    ((Activity) this.browserLayout.context).finish();
      break;
    default:
      break;
    }
  }
}
