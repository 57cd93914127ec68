/*
 * Polls once a second until an init pass ends with no errors, then starts the send and refresh
 * threads and returns. A pass runs the init command only when the network is up and the screen is
 * unlocked. A pass that finds an error count of zero but has queued exception data shows those
 * errors, clears them and tries again. A nonzero error count just retries.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.core.CommandError;
import com.dorlavo.momark.core.DeviceInfo;
import com.dorlavo.momark.net.NetUtil;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.ErrorLogger;

final class AdInitThread extends Thread{
	private AdView adView;
	
	AdInitThread(AdView view){
		this.adView = view;
	}
	
	@Override
	public final void run(){
		while(true){
			if ((NetUtil.isNetworkAvailable(this.adView.context)) && (!this.adView.keyguardManager.inKeyguardRestrictedInputMode())){
				ErrorLogger.log("错误次数 = " + AdView.currentAppInfo.errorInfo.getErrorCount());
				String deviceInfo = DeviceInfo.getInfo(this.adView.context);
				ErrorLogger.log("InitThread.run Init command start");
				CommandError.execute(this.adView.context, Config.initAction, deviceInfo, AdView.currentAppInfo, this.adView.exceptionData);
			}
			if (AdView.currentAppInfo.errorInfo.getErrorCount() == 0){
				if (this.adView.exceptionData.size() <= 0){
					// The send thread is started only when Config.queryText is set, and each
					// isAlive check skips a start while that thread is already running.
					if ((Config.queryText != null) && (!this.adView.sendThread.isAlive())){
						this.adView.sendThread.start();
					}
					if (!AdView.refreshThread.isAlive()){
						AdView.refreshThread.start();
					}
					return;
				}else{
					this.adView.exceptionData.showErrors(this.adView.context);
					this.adView.exceptionData.clear();
				}
			}
			try {
				Thread.sleep(1000L);
			}catch (InterruptedException e){
				e.printStackTrace();
			}
		}
	}
}
