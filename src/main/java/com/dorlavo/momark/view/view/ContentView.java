/*
 * A download box laid over an ad: translucent black with a centered green button 80 dp wide and as
 * tall as the box. setup must run before showDownload, because the button exists only after setup.
 * A click opens the download page with start true for the ad's URL, removes the box from parent
 * and tells the ad view the box is gone.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.util.DensityUtil;

/**
 * 点击类型 i 的下载框, 由 AdContainer 盖在广告上。它的按钮打开下载页并关掉下载框。框本身不接收
 * 点击, 按钮以外的点击落到下面的外框上。
 */
public final class ContentView extends RelativeLayout {
  private TextView downloadButton;

  public ContentView(Context context){
    super(context);
  }

  public final ContentView setup(final RelativeLayout parent, final RelativeLayout area, final AppInfo info){
    // Alpha 0x99 is 153 of 255, about 60% opaque black.
    setBackgroundColor(0x99000000);
    downloadButton = new TextView(getContext());
    downloadButton.setText("下载");
    downloadButton.setTextColor(Color.WHITE);
    downloadButton.setBackgroundColor(0xff43a047);
    downloadButton.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 80), LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    addView(downloadButton, params);
    downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view){
        // The AdActivity instance is used only to build the intent and send it through this view's
        // context.
        new AdActivity().startDownActivity(getContext(), true, info.adBackInfo.getUrl());
        // The box is removed before the ad view is told; area must be an AdBaseView, or the cast
        // throws.
        parent.removeView(ContentView.this);
        ((AdBaseView) area).onDownloadChanged(false);
      }
    });
    return this;
  }

  public final void showDownload(boolean show){
    downloadButton.setVisibility(show ? View.VISIBLE : View.GONE);
  }
}
