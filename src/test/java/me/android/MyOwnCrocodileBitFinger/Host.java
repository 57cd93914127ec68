package me.android.MyOwnCrocodileBitFinger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import adserver.AdServer;

import com.dorlavo.momark.core.AppInfo;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.view.view.AdvertiseView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, which Android plays on a phone: it starts the activities that the shown one
 * starts, finishes the ones that finish, runs the clock, draws the screen and hands on touches.
 * Play and the tests use it.
 */
public class Host {
  public static final File FILES = new File("stubs/ad/files");
  /** Newest last. */
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /** Intents for other apps (dialer, SMS, file viewer). */
  public final List<Intent> outside = new ArrayList<>();
  /** The ad server stand-in that openGameWithAd started. */
  public AdServer server;
  private float lastX, lastY;

  /**
   * Starts the ad server stand-in with the ad, points the SDK at it and reports the game screen as
   * the running task (RefreshThread fetches only for the task on top).
   */
  public static AdServer serve(String ad) throws IOException {
    AdServer server = new AdServer(0, ad, FILES);
    Config.serverUrl = server.url();
    reportGameTask();
    return server;
  }

  public static void reportGameTask() {
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), mianActivity.class);
    ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    shadowOf(manager).setTasks(Collections.singletonList(task));
  }

  public static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /** Launches the title screen, as the launcher does. */
  public Activity launch() {
    return start(new Intent(RuntimeEnvironment.getApplication(), indexActivity.class));
  }

  /** The title screen, then its start button. */
  public Activity openGame() {
    launch();
    tap(400, 470);
    return shown();
  }

  /** A picture ad (type b) with that image of the stand-in's files; fields adds more. */
  public static String ad(int adId, String image, String fields) {
    return "{\"err\":0,\"adId\":" + adId + ",\"planId\":3,\"appId\":\"x\",\"adType\":\"b\",\"image\":\"$SERVER/files/" + image + "\"" + fields + "}";
  }

  /**
   * Serves the ad, ads coming every second, and opens the game screen once the ad is shown. Then
   * the server answers the ad request with an error, which leaves the banner as it is: once the
   * first such answer came, no other ad can replace this one.
   */
  public Activity openGameWithAd(String ad, int adId) throws Exception {
    server = serve(ad);
    Config.refreshSeconds = 1;
    Activity game = openGame();
    awaitShown(game, adId);
    server.setAd("{\"err\":1}");
    int asked = server.data(Config.adType).size();
    assertTrue(await(5000, () -> server.data(Config.adType).size() > asked));
    return game;
  }

  /** The ad view that the game screen's banner shows. */
  public static View banner(Activity game) {
    ViewGroup adView = game.findViewById(R.id.adView);
    return ((ViewGroup) adView.getChildAt(0)).getChildAt(0);
  }

  /** Waits until the game's banner shows the ad with that id. */
  public static void awaitShown(Activity game, int adId) throws InterruptedException {
    assertTrue(await(8000, () -> {
      View ad = banner(game);
      return ad instanceof AdvertiseView && ((AppInfo) ReflectionHelpers.getField(ad, "adInfo")).adBackInfo.getAdId() == adId;
    }));
  }

  private Activity start(Intent intent) {
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
    stack.add(controller);
    return controller.get();
  }

  private static Class<?> classOf(Intent intent) {
    try {
      return Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The activity shown, after starting and finishing what the last step asked for; null once all are gone. */
  public Activity shown() {
    shadowOf(Looper.getMainLooper()).idle();
    for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
      if (next.getComponent() == null) {
        outside.add(next);
      } else {
        if (!stack.isEmpty()) {
          top().pause();
        }
        start(next);
      }
    }
    for (int i = stack.size() - 1; i >= 0; i--) {
      if (stack.get(i).get().isFinishing()) {
        boolean wasTop = i == stack.size() - 1;
        stack.remove(i).pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
          top().resume();
        }
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    return stack.isEmpty() ? null : top().get();
  }

  /** The home key: the shown activity is paused and stopped, and may be killed without onDestroy. */
  public void leave() {
    top().pause().stop();
  }

  private ActivityController<? extends Activity> top() {
    return stack.get(stack.size() - 1);
  }

  /** Runs the clock by ms in 50 ms ticks, drawing the screen each tick (Robolectric draws nothing by itself). */
  public Bitmap run(long ms) {
    Bitmap screen = null;
    for (long t = 0; t < ms; t += 50) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      screen = draw();
    }
    return screen;
  }

  public Bitmap draw() {
    Activity activity = shown();
    View decor = activity.getWindow().getDecorView();
    Bitmap screen = Bitmap.createBitmap(decor.getResources().getDisplayMetrics().widthPixels,
        decor.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
    // A frame's drawing time, which animations run by (ViewRootImpl sets it when it draws a frame).
    ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
    decor.draw(new Canvas(screen));
    return screen;
  }

  /** A touch at a point of the 640x960 design grid, scaled to the screen. */
  public void touch(int action, float x, float y) {
    Activity activity = shown();
    lastX = x;
    lastY = y;
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x * activity.getResources().getDisplayMetrics().widthPixels / 640f,
        y * activity.getResources().getDisplayMetrics().heightPixels / 960f, 0);
    activity.dispatchTouchEvent(event);
    event.recycle();
    shown();
  }

  public void down(float x, float y) {
    touch(MotionEvent.ACTION_DOWN, x, y);
  }

  public void up() {
    touch(MotionEvent.ACTION_UP, lastX, lastY);
  }

  public void tap(float x, float y) {
    down(x, y);
    up();
  }

  /** Waits up to ms of real time for the condition, idling the main looper meanwhile. */
  public static boolean await(long ms, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    return condition.getAsBoolean();
  }
}
