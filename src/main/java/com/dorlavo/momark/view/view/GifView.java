/*
 * Draws an ad GIF stretched to the screen width and 50 dp high. load fetches a still bitmap on the
 * calling thread and sizes the view to it. The first draw with that bitmap starts GifLoadThread,
 * and later draws keep calling invalidate, so the view redraws continually while decoding and
 * animating. Frames advance by the decoder's per-frame delay, measured against lastFrameTime.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavo.momark.core.CommandCallback;
import com.dorlavo.momark.core.CommandError;
import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.util.ErrorLogger;
import com.dorlavo.momark.util.GifDownloader;

import java.io.IOException;

/**
 * Shows the still bitmap first, then animates once GifLoadThread has decoded the GIF. loadState 0
 * means not started, 1 means decoding and 2 means decoded. decodeState 2 means the frames have a
 * nonzero size. loadState is volatile: GifLoadThread sets the decoder, decodeState and
 * lastFrameTime before it writes 2, so a draw that reads 2 sees them all.
 */
public final class GifView extends View
{
  public int decodeState = 0;
  String gifPath;
  public volatile int loadState = 0;
  GifDecoder gifDecoder;
  long lastFrameTime;
  /**
   * Shared with GifLoadThread, which passes it to the GIF download.
   */
  CommandCallback exceptionData;
  private int gifHeight;
  private int gifWidth;
  private int frameIndex;
  private Bitmap gifBitmap;
  private Rect drawRect = null;
  private Context context;
  
  
  public GifView(Context context, String path){
    super(context);
    this.context = context;
  }

  public final void load(String id,String path,CommandCallback exceptionData) throws IOException {
    this.gifPath = path;
    this.exceptionData = exceptionData;
    this.gifBitmap = GifDownloader.getInstance().downloadBitmap(path,6,exceptionData);
    this.decodeState = 0;
    // Resetting both states to 0 makes the next draw start a fresh decode for the new path.
    this.loadState = 0;
    // exceptionData stays set after this report, so the first onDraw reports error 40020 again.
    if (this.gifBitmap == null){
      ErrorLogger.logTagged("dorlavo.momark", " NewGifView.setGif 40020：advertise gif bitmap java.net.SocketException: Connection reset by peer error.");
      this.exceptionData.onError(new CommandError(40020));
    }else{
      this.gifHeight = this.gifBitmap.getHeight();
      this.gifWidth = this.gifBitmap.getWidth();
      // The view is sized to the bitmap's own pixels, while onDraw scales into a screen-wide, 50
      // dp high rectangle.
      setLayoutParams(new LinearLayout.LayoutParams(this.gifWidth, gifHeight));
    }
  }
  
  @Override
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    drawRect = new Rect();
    drawRect.left = 0;
    drawRect.top = 0;
    // The context must be an Activity, since the display width comes from its window manager.
    Activity activity = (Activity) this.context;
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    if (gifBitmap == null){
      // Reported on the first draw alone, and only to the callback that load was given.
      if (this.exceptionData != null){
        ErrorLogger.logTagged("dorlavo.momark", " NewGifView.setGif 40020：advertise gif bitmap java.net.SocketException: Connection reset by peer error.");
        this.exceptionData.onError(new CommandError(40020));
        this.exceptionData = null;
      }
    }else {
      // Example: a 1080-pixel-wide screen gives a rectangle from 0,0 to 1080 wide and dpToPx(50)
      // high.
      drawRect.right =  metrics.widthPixels;
      drawRect.bottom = DensityUtil.dpToPx(this.context, 50);
      if (this.loadState == 0){
        canvas.drawBitmap(this.gifBitmap, null, drawRect, null);
        // The old decoder and frame index are dropped before the new decode starts; GifLoadThread
        // sets the new decoder.
        this.gifDecoder = null;
        this.frameIndex = 0;
        this.loadState = 1;
        new GifLoadThread(this).start();
        // invalidate keeps redrawing, so the still bitmap stays up and loadState is checked again
        // on each frame.
        invalidate();
      }else if (this.loadState == 1){
        canvas.drawBitmap(this.gifBitmap, null, drawRect, null);
        invalidate();
      }else if (this.loadState == 2){
        // A decode with zero size falls back to the still bitmap and stops invalidating, so the
        // view redraws only when something else asks.
        if (this.decodeState != 2){
          canvas.drawBitmap(this.gifBitmap, null, drawRect, null);
        }else{
          long now = System.currentTimeMillis();
          // Example: lastFrameTime 1000, frame 0 delay 100, now 1150. Since 1100 < 1150,
          // lastFrameTime becomes 1100 and frame 1 shows. At most one frame advances per draw, and
          // adding the delay instead of using now keeps the timing from drifting.
          if (this.lastFrameTime + this.gifDecoder.getDelay(this.frameIndex) < now){
            this.lastFrameTime += this.gifDecoder.getDelay(this.frameIndex);
            this.frameIndex += 1;
            // Past the last frame the index wraps to 0, so the animation loops for as long as the
            // view draws.
            if (this.frameIndex >= this.gifDecoder.getFrameCount()){
                this.frameIndex = 0;
            }
          }
          Bitmap frame = this.gifDecoder.getFrame(this.frameIndex);
          // A null frame skips this draw but still calls invalidate, so a later draw tries again.
          if (frame != null){
            canvas.drawBitmap(frame, null, drawRect, null);
          }
          invalidate();
        }
      }
    }
  }
}
