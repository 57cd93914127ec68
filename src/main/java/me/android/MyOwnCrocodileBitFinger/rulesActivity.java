/*
 * Shows the rules screen from the rules layout and does nothing else.
 */
package me.android.MyOwnCrocodileBitFinger;

import android.app.Activity;
import android.os.Bundle;

/**
 * 游戏规则界面。
 */
public class rulesActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rules);
	}
}
