/*
 * Empties the ad content view and makes its background transparent; AdView.removeView posts an
 * empty message here, so the change runs on this handler's thread.
 */
package com.dorlavo.momark.view.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class AdRemoveHandler extends Handler{
	private AdView adView;
	
	AdRemoveHandler(AdView view){
		this.adView = view;
	}
	
	@Override
	public final void handleMessage(Message message){
		this.adView.adContentView.removeAllViews();
		this.adView.adContentView.setBackgroundColor(Color.TRANSPARENT);
		super.handleMessage(message);
	}
}
