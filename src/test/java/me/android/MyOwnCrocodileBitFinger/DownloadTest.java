/*
 * Downloads files from the ad server, started from the browser's download page or the ad panel's
 * button, and checks the task manager, the file saved under momark in external storage, the page's
 * status texts and the intent that opens a finished file.
 */
package me.android.MyOwnCrocodileBitFinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavo.momark.util.a.AdTask;
import com.dorlavo.momark.util.a.TaskManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Downloads of files that the ad server stand-in serves, started from the browser or the ad's download panel. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  private final Host host = new Host();
  /**
   * A process-wide singleton, so each test's zero counts rely on tasks leaving it when they end or
   * fail.
   */
  private final TaskManager tasks = TaskManager.getInstance();

  @After
  public void stop() {
    host.server.stop();
  }

  private static String text(ViewGroup page, int child) {
    return ((TextView) page.getChildAt(child)).getText().toString();
  }

  /** The download page opened by the panel's button, which starts at once. */
  private ViewGroup fromPanel(int adId, String file) throws Exception {
    host.openGameWithAd(Host.ad(adId, "image.png", ",\"type\":\"i\",\"url\":\"$SERVER/files/" + file + "\""), adId);
    // The panel opens on a tap at x 100; its button at the banner's centre opens the download page
    // with start set.
    host.tap(100, 935);
    host.tap(320, 935);
    return (ViewGroup) ((ViewGroup) host.shown().findViewById(android.R.id.content)).getChildAt(0);
  }

  @Test
  public void browserDownloadStartsOnTheButtonOnceAndOpensTheFileWhenDone() throws Exception {
    host.openGameWithAd(Host.ad(401, "image.png", ",\"type\":\"h\",\"url\":\"$SERVER/files/page.html\""), 401);
    host.tap(320, 935);
    host.shown().findViewById(4).performClick();
    ViewGroup page = (ViewGroup) ((ViewGroup) host.shown().findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("page.html", text(page, 0));
    // The browser's page waits for its button, so no task exists yet.
    assertEquals(0, tasks.getTaskCount());

    String url = host.server.base() + "/files/page.html";
    // Two clicks on the start button make one task, keyed by the file's url.
    page.getChildAt(2).performClick();
    page.getChildAt(2).performClick();
    assertEquals(1, tasks.getTaskCount());
    assertTrue(tasks.containsTask(url));
    AdTask task = tasks.tasks.get(url);
    long size = new File(Host.FILES, "page.html").length();
    File saved = new File(Environment.getExternalStorageDirectory(), "momark/page.html");
    // Polls up to 100 times 50 ms, 5 s in all, without idling the looper, so the download moves on
    // its own.
    for (int i = 0; i < 100 && task.getDownloadedSize() < size; i++) {
      Thread.sleep(50);
    }
    assertEquals(size, task.getDownloadedSize());
    assertEquals(size, saved.length());

    // Idling the looper delivers the completion: the task leaves the manager, texts and toast
    // update, and the view intent for the file goes out.
    host.shown();
    assertEquals(0, tasks.getTaskCount());
    assertEquals("下载完成", text(page, 1));
    assertEquals("文件下载完成", ShadowToast.getTextOfLatestToast());
    assertEquals("正在下载: []", text(page, 3));
    Intent open = host.outside.get(0);
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("file:///sdcard/momark/page.html", open.getDataString());
  }

  @Test
  public void panelDownloadStartsAtOnce() throws Exception {
    ViewGroup page = fromPanel(402, "game.apk");
    File saved = new File(Environment.getExternalStorageDirectory(), "momark/game.apk");
    assertTrue(Host.await(5000, () -> "下载完成".equals(text(page, 1))));
    assertEquals(new File(Host.FILES, "game.apk").length(), saved.length());
    assertEquals(0, tasks.getTaskCount());
  }

  @Test
  public void aFailedDownloadShowsAndLeavesNoTask() throws Exception {
    ViewGroup page = fromPanel(403, "missing.apk");
    assertTrue(Host.await(5000, () -> "下载失败".equals(text(page, 1))));
    assertEquals(0, tasks.getTaskCount());
    assertEquals("正在下载: []", text(page, 3));
    // A failed download sends no intent to open anything.
    assertTrue(host.outside.isEmpty());
  }
}
