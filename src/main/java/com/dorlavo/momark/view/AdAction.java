/*
 * An empty RelativeLayout whose type lets PicTextAdView take the action button as content[4] by
 * cast.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 图文广告的动作按钮, 放着按钮图片; PicTextAdView 把它的点击当作广告的点击。
 */
public final class AdAction extends RelativeLayout
{
	public AdAction(Context context)
	{
		super(context);
	}
}
