/*
 * Builds the download page in code. TaskManager keeps tasks keyed by URL, and containsTask stops a
 * second task for the same URL. The page shows "正在下载" whether or not a new task was started. With
 * start true, the download begins in the constructor, before the first refresh.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.momark.util.MarqueeTextView;
import com.dorlavo.momark.util.a.DownloadInfo;
import com.dorlavo.momark.util.a.TaskManager;

import java.io.File;

/**
 * 下载页: 文件名, 状态, 开始按钮和正在进行的下载。任务由 TaskManager 加入并开始, 同一地址不会
 * 同时下载两次。
 */
public final class AdDetailView extends LinearLayout {
  public Context context;
  private String url;
  private DownloadInfo info;
  private MarqueeTextView nameView;
  private TextView statusView;
  private TextView tasksView;

  public AdDetailView(Context context, String url, boolean start){
    super(context);
    this.context = context;
    this.url = url;
    // The name is the last part of the URL; DownloadThread saves the file under the same name.
    this.info = new DownloadInfo(url);
    setOrientation(LinearLayout.VERTICAL);
    // These values are raw pixels, not dp.
    setPadding(20, 20, 20, 20);
    nameView = new MarqueeTextView(context);
    nameView.setText(info.getName());
    nameView.setTextSize(20);
    nameView.setSingleLine(true);
    nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    addView(nameView);
    statusView = new TextView(context);
    addView(statusView);
    TextView startButton = new TextView(context);
    startButton.setText("开始下载");
    startButton.setTextColor(Color.WHITE);
    startButton.setBackgroundColor(0xff43a047);
    startButton.setGravity(Gravity.CENTER);
    startButton.setPadding(0, 20, 0, 20);
    addView(startButton);
    tasksView = new TextView(context);
    addView(tasksView);
    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view){
        startDownload();
      }
    });
    // ContentView's download button passes true, so its click starts the download at once.
    if (start){
      startDownload();
    }
    refresh();
  }

  private void startDownload(){
    TaskManager manager = TaskManager.getInstance();
    if (!manager.containsTask(url)){
      manager.addTask(this, url, nameView, info, statusView);
      // tasks is keyed by URL, so get(url) returns the task that addTask just added.
      manager.tasks.get(url).startDownload();
    }
    // Set even when a task for this URL already existed, since that download is already running.
    statusView.setText("正在下载");
    refresh();
  }

  /**
   * 显示 TaskManager 中正在进行的下载。
   */
  public final void refresh(){
    tasksView.setText("正在下载: " + TaskManager.getInstance().getTaskNames());
  }

  /**
   * 请系统打开下载好的文件。
   */
  public final void openFile(String path){
    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
    // NEW_TASK lets the intent start when the context is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.context.startActivity(intent);
  }
}
