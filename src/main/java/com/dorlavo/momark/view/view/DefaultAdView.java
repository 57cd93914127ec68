/*
 * Until an ad arrives, init sets the bundled image, loaded through PhoneLocator.loadBitmap, as the
 * view's background.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.dorlavo.momark.util.PhoneLocator;

/**
 * 还没有广告时横幅显示的默认图片。
 */
public final class DefaultAdView extends AdBaseView {
  public DefaultAdView(Context context){
    super(context);
  }

  @Override
  public final void init(){
    setBackgroundDrawable(new BitmapDrawable(PhoneLocator.loadBitmap(getContext(), "momark_dorlavo.png")));
  }
}
