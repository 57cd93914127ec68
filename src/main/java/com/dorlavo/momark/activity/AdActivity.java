/*
 * One activity serves three screens, chosen by the "mode" extra: a built-in browser, a download
 * page or a plain text list. The three start methods only build an intent and launch it through
 * the given context, so they use no state of the instance they are called on. onCreate reads the
 * same extras back. Only the browser screen keeps a BrowserLayout, which gets key presses and is
 * released when the activity is destroyed.
 */
package com.dorlavo.momark.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlavo.momark.view.view.AdDetailView;
import com.dorlavo.momark.view.view.BrowserLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 自己的页面: 内置浏览器 (web), 下载页 (down) 或广告列表 (list)。
 */
public class AdActivity extends Activity
{
	private BrowserLayout browserLayout;

	public void startWebActivity(Context context, String url)
	{
		context.startActivity(new Intent(context, AdActivity.class).putExtra("mode", "web").putExtra("url", url));
	}

	/**
	 * start 为 true 时立即开始下载, 否则等用户按下载页的按钮。
	 */
	public void startDownActivity(Context context, boolean start, String url)
	{
		context.startActivity(new Intent(context, AdActivity.class).putExtra("mode", "down").putExtra("url", url).putExtra("start", start));
	}

	public void startListActivity(Context context, List<String> list)
	{
		// The list is copied into an ArrayList because putStringArrayListExtra takes only that
		// type; a null list would throw here.
		context.startActivity(new Intent(context, AdActivity.class).putExtra("mode", "list").putStringArrayListExtra("list", new ArrayList<String>(list)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String mode = intent.getStringExtra("mode");
		if ("web".equals(mode))
		{
			browserLayout = new BrowserLayout(this, intent.getStringExtra("url"));
			setContentView(browserLayout.getContainer());
		}
		else if ("down".equals(mode))
		{
			setContentView(new AdDetailView(this, intent.getStringExtra("url"), intent.getBooleanExtra("start", false)));
		}
		else
		{
			// Any mode other than web or down, including a missing one, lands here and shows the
			// list extra.
			ListView listView = new ListView(this);
			listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, intent.getStringArrayListExtra("list")));
			setContentView(listView);
		}
	}

	@Override
	protected void onDestroy()
	{
		// 页面不经返回键或退出按钮而销毁时, 也要停掉浏览器的定时器。
		if (browserLayout != null)
		{
			browserLayout.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (browserLayout != null)
		{
			// The browser sees the key first, and the key still goes to the default handling
			// afterwards, whatever the browser did with it.
			browserLayout.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
