/*
 * Base for banner ad views, with empty hooks for subclasses to override. setActive switches
 * whether the view is clickable, and fill replaces all children with one view.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 横幅里的一个广告视图。AdLayout 依次调用 init 或 setContent, 然后 setActive。
 */
public class AdBaseView extends RelativeLayout {
  public AdBaseView(Context context){
    super(context);
  }

  public void init(){
  }

  /**
   * 不活动的视图不接收点击, 点击交给 AdLayout 的外框。
   */
  public void setActive(boolean active){
    setClickable(active);
  }

  public void setContent(Object... content){
  }

  /**
   * ContentView calls this with false once its download box is removed; here it does nothing.
   */
  public void onDownloadChanged(boolean shown){
  }

  /**
   * 用一个视图填满广告。重新显示缓存的广告时视图还在旧的横幅里, 先把它取下来。
   */
  protected final void fill(View view){
    removeAllViews();
    // A view can have only one parent, so addView would throw if the view were still in the old
    // banner.
    if (view.getParent() != null){
      ((ViewGroup) view.getParent()).removeView(view);
    }
    addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }
}
