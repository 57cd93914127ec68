/*
 * Has no behaviour of its own; it only takes up space over the ad and receives clicks.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.view.View;

/**
 * 盖在广告上的外框, 接收横幅的点击。
 */
public final class FrameView extends View {
  public FrameView(Context context){
    super(context);
  }
}
