/*
 * Shows the title screen as a scaled indexView and turns touches on its two painted buttons into
 * navigation. A press inside a button's rectangle marks that button, swaps in its pressed image
 * and redraws. The following release restores both images and starts either the game or the rules
 * activity. Back asks for confirmation before finishing, and debug builds also turn on StrictMode
 * checks.
 */
package me.android.MyOwnCrocodileBitFinger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

public class indexActivity extends Activity {

	
	float x;
	float y;
	/**
	 * Set on a press inside the matching button and cleared on the next release, so each press
	 * opens its screen at most once; the release itself may fall anywhere.
	 */
	boolean startgameDown =false;
	boolean gameruleDown=false;
	indexView iView = null;
	@Override
	protected void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		
		iView = new indexView(this,null);
		setContentView(iView);

		mainView.initSound(this);	

		
		// Debug only: the thread checks log every detected violation, while a leaked SQLite object
		// is logged and then kills the process.
		if (BuildConfig.DEBUG) {

            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()

            .detectDiskReads().detectDiskWrites().detectAll()

            .penaltyLog().build());

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()

            .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());

            }
	}
	public boolean onTouchEvent(MotionEvent event){
		// scale factors relative to the 640x960 design layout: by indexView's own size, as its onDraw
		// scales, and touches taken from the view's place in the window, so that the rectangles tested
		// here are the ones it draws, below a status or title bar too.
		int[] place = new int[2];
		iView.getLocationInWindow(place);
		x=iView.getWidth()/640f;
		y=iView.getHeight()/960f;
		float X = event.getX()-place[0];
		float Y = event.getY()-place[1];
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// For a 1080x1920 view, x is 1.6875 and y is 2, so the start button answers to Y from
			// 896 to 1010 and X from 540 to about 869.
			if(448*y<=Y&&Y<=505*y){
				if((320*x<=X&&X<=515*x)){
					startgameDown= true;
					iView.Up1=false;
					iView.invalidate();
					Toast.makeText(indexActivity.this,"loading...请稍后", Toast.LENGTH_LONG).show();
				}
			}
			else if(553*y<=Y&&Y<=610*y){
				if((366*x<=X&&X<=561*x)){
					gameruleDown= true;
					iView.Up2=false;
					iView.invalidate();
				}
			}
		}
		else if(event.getAction()==MotionEvent.ACTION_UP){		
			iView.Up1=true;
			iView.Up2=true;
			iView.invalidate();
			if(startgameDown == true){
				startgameDown=false;
				toMain();
			}
			else if(gameruleDown == true){
				gameruleDown=false;
				toRule();
			}
		}
		return true;
	}
	private void toMain(){
		Intent intent=new Intent();
		intent.setClass(indexActivity.this, mianActivity.class);
		startActivity(intent);
	}
	private void toRule(){
		Intent intent=new Intent();
		intent.setClass(indexActivity.this, rulesActivity.class);
		startActivity(intent);
	}
	protected void onDestroy() {
		SoundPlay.soundPoolrelease();
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			new AlertDialog.Builder(indexActivity.this)
			.setTitle("提示")
			.setMessage("是否确认退出鳄鱼咬手指?")
			.setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					indexActivity.this.finish();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.show();		
			// Consuming Back keeps the default handling from closing the activity before the
			// dialog is answered.
			return true;
		}
		// Other keys, volume among them, go on to the system.
		return super.onKeyDown(keyCode, event);
	}

}
