/*
 * setContent expects the GifView as content[0] and fills the banner with it through fill, which
 * first detaches it from any old banner.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.view.View;

import com.dorlavo.momark.core.AppInfo;

/**
 * GIF 广告: GifView 填满横幅。
 */
public final class GifAdView extends AdvertiseView {
  public GifAdView(Context context, AppInfo info){
    super(context, info);
  }

  @Override
  public final void setContent(Object... content){
    fill((View) content[0]);
  }
}
