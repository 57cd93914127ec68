/*
 * Runs the crocodile-teeth game screen around mainView: onCreate loads the stored best score into
 * the view and grabs the vibrator, and onPause and onDestroy write it back. Touches are shifted
 * into the view's own coordinates and compared with bands laid out in a 640x960 design space
 * scaled to the view. A press on a tooth clears that tooth's Up flag, sets count, and sets Bit
 * when the tooth's value matches any of the three chosen teeth. Releasing restores all Up flags,
 * and button bands either restart through chushihua or open indexActivity and finish.
 */
package me.android.MyOwnCrocodileBitFinger;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;

import com.dorlavo.momark.AdManager;

public class mianActivity extends Activity {

	mainView myView = null;

	private static final String FILENAME = "dataofCrocodileBitFinger";

	static {
		// Runs once when the class is loaded, before any instance reaches onCreate.
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		myView = (mainView) findViewById(R.id.mainVIEW);

		SharedPreferences share = super.getSharedPreferences(FILENAME, 0);
		// A missing key also reads as 0, so both branches leave best equal to the stored value;
		// only a nonzero score is logged.
		if (share.getInt("bestPoints", 0) == 0)
			myView.best = 0;
		else {
			myView.best = share.getInt("bestPoints", 0);
			Log.e("最高", String.valueOf(myView.best));
		}

		vib = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	protected void onDestroy() {

		SoundPlay.soundPause(mainView.ID_ONE);
		SoundPlay.soundPause(mainView.ID_TWO);
		SoundPlay.soundPause(mainView.ID_THREE);
		SoundPlay.soundPause(mainView.ID_READY);
		SoundPlay.soundPause(mainView.ID_OPENMOUSE);
		SoundPlay.soundPause(mainView.ID_DANGER);
		SoundPlay.soundPause(mainView.ID_CLOSEMOUSE);

		saveBest();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The system may kill a paused process without onDestroy, so the best score is stored here
		// too.
		saveBest();
	}

	/**
	 * Mode 0 is MODE_PRIVATE; commit writes synchronously, and its boolean result is ignored.
	 */
	private void saveBest() {
		SharedPreferences share = super.getSharedPreferences(FILENAME, 0);
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("bestPoints", myView.best);
		edit.commit();

		Log.e("储存", String.valueOf(myView.best));
	}

	/**
	 * Set in onCreate, so Vibrate needs an activity of this class to have been created first;
	 * Vibrate's activity argument is not used.
	 */
	static Vibrator vib;

	public static void Vibrate(Activity activity, long milliseconds) {
		vib.vibrate(milliseconds);
	}

	/**
	 * Scale factors, recomputed on every touch so that a view resize is picked up.
	 */
	float x, y;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// scale factors relative to the 640x960 design resolution: by mainView's own size and place in
		// the window, as mainView.onDraw draws.
		int[] place = new int[2];
		myView.getLocationInWindow(place);
		x = myView.getWidth() / 640.0F;
		y = myView.getHeight() / 960.0F;
		// Example: with the view at window y 75, a touch at 932 becomes 857 in view coordinates.
		float X = event.getX() - place[0];
		float Y = event.getY() - place[1];
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each band is in design pixels scaled to the game view. On a view 1280 high y is about
			// 1.333, so this band covers about 857 to 951 px.
			if (643 * y <= Y && Y <= 713 * y) {// 第一排牙齿
				// Teeth react only once getReady is set; before that, presses in this row are
				// ignored.
				if (myView.getReady) {
					// Cleared for any press in the row while ready, even in the gaps between teeth
					// where no tooth flag changes.
					myView.fingerUp = false;
					if (131 * x <= X && X <= 175 * x) {
						myView.tooth1Up = false;
						myView.count = true;
						if (myView.tooth[0] == myView.whichTooth1
								|| myView.tooth[0] == myView.whichTooth2
								|| myView.tooth[0] == myView.whichTooth3) {
							myView.Bit = true;
						}
					} else if (181 * x <= X && X <= 228 * x) {
						myView.tooth2Up = false;
						myView.count = true;
						if (myView.tooth[1] == myView.whichTooth1
								|| myView.tooth[1] == myView.whichTooth2
								|| myView.tooth[1] == myView.whichTooth3) {
							myView.Bit = true;
						}
					} else if (233 * x <= X && X <= 278 * x) {
						myView.tooth3Up = false;
						myView.count = true;
						if (myView.tooth[2] == myView.whichTooth1
								|| myView.tooth[2] == myView.whichTooth2
								|| myView.tooth[2] == myView.whichTooth3) {
							myView.Bit = true;
						}
					} else if (286 * x <= X && X <= 334 * x) {
						myView.tooth4Up = false;
						myView.count = true;
						if (myView.tooth[3] == myView.whichTooth1
								|| myView.tooth[3] == myView.whichTooth2
								|| myView.tooth[3] == myView.whichTooth3) {
							myView.Bit = true;
						}
					} else if (343 * x <= X && X <= 390 * x) {
						myView.tooth5Up = false;
						myView.count = true;
						if (myView.tooth[4] == myView.whichTooth1
								|| myView.tooth[4] == myView.whichTooth2
								|| myView.tooth[4] == myView.whichTooth3) {
							myView.Bit = true;
						}
					} else if (400 * x <= X && X <= 446 * x) {
						myView.tooth6Up = false;
						myView.count = true;
						if (myView.tooth[5] == myView.whichTooth1
								|| myView.tooth[5] == myView.whichTooth2
								|| myView.tooth[5] == myView.whichTooth3) {
							myView.Bit = true;
						}
					} else if (453 * x <= X && X <= 496 * x) {
						myView.tooth7Up = false;
						myView.count = true;
						if (myView.tooth[6] == myView.whichTooth1
								|| myView.tooth[6] == myView.whichTooth2
								|| myView.tooth[6] == myView.whichTooth3) {
							myView.Bit = true;
						}
					}
				}
			} else if (795 * y <= Y && Y <= 885 * y) {// 最终界面的按钮
				// End-screen buttons respond only while success is false.
				if (!myView.success) {
					if (178 * x <= X && X <= 381 * x) {// 左按钮
						myView.chushihua();
					} else if (405 * x <= X && X <= 608 * x) {// 右按钮
						// Starting the index screen before finish leaves this game off the back
						// stack.
						toIndex();
						finish();
					}
				}
			} else if (181 * y <= Y && Y <= 267 * y) {// 两个按钮
				// The two top buttons respond only while noFinish is set.
				if (myView.noFinish) {
					if (99 * x <= X && X <= 305 * x) {// 左按钮，重新
						myView.chushihua();
					} else if (340 * x <= X && X <= 542 * x) {// 右按钮，退出
						toIndex();
						finish();
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Release resets every flag wherever the finger lifts, and other actions such as moves
			// change nothing.
			Log.i("手指动作", "抬起");
			myView.fingerUp = true;
			myView.tooth1Up = true;
			myView.tooth2Up = true;
			myView.tooth3Up = true;
			myView.tooth4Up = true;
			myView.tooth5Up = true;
			myView.tooth6Up = true;
			myView.tooth7Up = true;
		}
		// Returning true for the press is what makes the later ACTION_UP reach this method.
		return true;
	}

	private void toIndex() {
		Intent intent = new Intent();
		intent.setClass(mianActivity.this, indexActivity.class);
		startActivity(intent);
	}
}
