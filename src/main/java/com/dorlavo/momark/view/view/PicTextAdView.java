/*
 * Lays out a text-and-picture ad: icon on the left, action button on the right and a text column
 * between them. setContent clears old children first. Generated ids let the text's RIGHT_OF and
 * LEFT_OF rules point at the icon and the button. A click on the action button is handled by
 * onAdClick as a click on the ad.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.view.AdAction;

/**
 * 图文广告: 左边图标, 中间两行文字, 右边动作按钮; 背景是广告图片。
 */
public final class PicTextAdView extends AdvertiseView {
  public PicTextAdView(Context context, AppInfo info){
    super(context, info);
  }

  /**
   * content: 图标, 跑马灯标题, 文字, 按钮图片, 动作按钮。
   */
  @Override
  public final void setContent(Object... content){
    removeAllViews();
    // Every size comes from 40 dp: a 40 by 40 icon, an 80 by 40 button, and margins and padding of
    // 5 dp (40 / 8). At density 2 these are 80, 160 by 80, and 10 pixels.
    int size = DensityUtil.dpToPx(getContext(), 40);
    View icon = (View) content[0];
    icon.setId(View.generateViewId());
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size, size);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    iconParams.leftMargin = size / 8;
    addView(icon, iconParams);

    // content[4] must be an AdAction and content[3] its picture; any other type throws
    // ClassCastException.
    AdAction action = (AdAction) content[4];
    action.setId(View.generateViewId());
    action.addView((View) content[3], new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    action.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view){
        onAdClick();
      }
    });
    RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(size * 2, size);
    actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
    actionParams.rightMargin = size / 8;
    addView(action, actionParams);

    LinearLayout texts = new LinearLayout(getContext());
    texts.setOrientation(LinearLayout.VERTICAL);
    texts.setPadding(size / 8, 0, size / 8, 0);
    // content[2] must be a TextView and is turned white; the title in content[1] keeps its own
    // color.
    TextView text = (TextView) content[2];
    text.setTextColor(Color.WHITE);
    texts.addView((View) content[1]);
    texts.addView(text);
    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    textParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
    textParams.addRule(RelativeLayout.LEFT_OF, action.getId());
    textParams.addRule(RelativeLayout.CENTER_VERTICAL);
    // Children are added as icon, action, texts, indexes 0, 1 and 2, and AdBannerTest reads them
    // by these indexes.
    addView(texts, textParams);
  }
}
