/*
 * Used for the download page's file name, which is set to one marquee line, so a long name scrolls
 * without the view taking focus.
 */
package com.dorlavo.momark.util;

import android.content.Context;
import android.widget.TextView;

/**
 * 跑马灯只在有焦点时滚动, 所以这里总是报告有焦点。
 */
public class MarqueeTextView extends TextView
{
	public MarqueeTextView(Context context)
	{
		super(context);
	}

	@Override
	public boolean isFocused()
	{
		return true;
	}
}
