/*
 * Builds a ContentView from the info and areas and adds it to the parent, filling it. parentLayout
 * must be a RelativeLayout, or the casts throw ClassCastException.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.view.view.ContentView;

public final class AdContainer
{
	private ContentView contentView;
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * Null until setup runs.
	 */
	public final ContentView getLayout()
	{
		return contentView;
	}

	public final void setup(Context context, ViewParent parentLayout, RelativeLayout areaLayout, AppInfo info)
	{
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		contentView = new ContentView(context).setup((RelativeLayout) parentLayout, areaLayout, info);
		((RelativeLayout) parentLayout).addView(contentView, layoutParams);
	}

}
