/*
 * Stand-in for the SDK's GIF decoder (GifView, GifLoadThread). Decoding every frame would outgrow
 * its callers, and no served package does it on Android, so this one decodes the first frame only,
 * through the platform's BitmapFactory: one frame, shown for 100 ms at a time.
 */
package com.dorlavo.momark.view.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

final class GifDecoder {
  /** 0 when nothing could be decoded. */
  int width;
  int height;
  private Bitmap frame;

  void load(InputStream in){
    if (in == null){
      return;
    }
    frame = BitmapFactory.decodeStream(in);
    try {
      in.close();
    }catch (IOException e){
    }
    if (frame != null){
      width = frame.getWidth();
      height = frame.getHeight();
    }
  }

  int getFrameCount(){
    return frame == null ? 0 : 1;
  }

  Bitmap getFrame(int index){
    return frame;
  }

  int getDelay(int index){
    return 100;
  }
}
