/*
 * Downloads and decodes a GifView's animation off the UI thread, then hands the result back
 * through the view's fields. A decoder with zero width or height is marked unusable.
 * postInvalidate requests a redraw from this background thread, and lastFrameTime makes the first
 * frame's delay count from when decoding ended.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.util.GifDownloader;

final class GifLoadThread extends Thread
{
  private GifView gifView;
  
  GifLoadThread(GifView gifView){
    this.gifView = gifView;
  }
  
  @Override
  public final void run()
  {
	this.gifView.gifDecoder = new GifDecoder();
	this.gifView.gifDecoder.load(GifDownloader.getInstance().download(this.gifView.gifPath,this.gifView.exceptionData));
    if ((this.gifView.gifDecoder.width == 0) || (this.gifView.gifDecoder.height == 0)){
         this.gifView.decodeState = 1;
    }else{
         this.gifView.decodeState = 2;
    }
    this.gifView.postInvalidate();
    this.gifView.lastFrameTime = System.currentTimeMillis();
    this.gifView.loadState = 2;
  }
}
