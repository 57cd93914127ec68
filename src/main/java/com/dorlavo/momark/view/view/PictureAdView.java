package com.dorlavo.momark.view.view;

import android.content.Context;
import android.view.View;

import com.dorlavo.momark.core.AppInfo;

/**
 * 图片广告: 图片填满横幅。
 */
public final class PictureAdView extends AdvertiseView {
  /**
   * setContent expects the image view as content[0] and fills the banner with it through fill,
   * which detaches it from any old banner first.
   */
  public PictureAdView(Context context, AppInfo info){
    super(context, info);
  }

  @Override
  public final void setContent(Object... content){
    fill((View) content[0]);
  }
}
