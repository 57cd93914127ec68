package me.android.MyOwnCrocodileBitFinger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the game as a phone would, with Robolectric as the host.
 *
 * mvn -q test -Dtest=Play -Dsurefire.failIfNoSpecifiedTests=false [-Dad=FILE] [-Dplay="STEPS"]
 *
 * Steps, separated by ';': tap X Y, down X Y, up (touches in the 640x960 design grid), wait MS
 * (runs the clock in 50 ms ticks, drawing the screen each tick), back (the back key), ok and cancel
 * (press the shown dialog's positive or negative button), shot NAME (saves the screen as
 * target/screens/NAME.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
  @Test
  public void play() throws Exception {
    AdServer server = Host.serve(Host.read(new File(System.getProperty("ad", "stubs/ad/example.json"))));
    Host host = new Host();
    Activity shown = host.launch();
    int opened = 0;
    System.out.println("start -> " + shown.getClass().getSimpleName());
    String steps = System.getProperty("play", "tap 400 470; wait 3500; down 150 680; wait 5000; up; wait 2000; shot game");
    for (String step : steps.split(";")) {
      String[] word = step.trim().split("\\s+");
      String toast = ShadowToast.getTextOfLatestToast();
      switch (word[0]) {
        case "tap":
          host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
          break;
        case "down":
          host.down(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
          break;
        case "up":
          host.up();
          break;
        case "wait":
          for (long t = 0; t < Long.parseLong(word[1]); t += 50) {
            Thread.sleep(50);
            host.run(50);
          }
          break;
        case "back":
          shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
          shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
          break;
        case "ok":
        case "cancel":
          ((AlertDialog) ShadowDialog.getLatestDialog())
              .getButton(word[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
          break;
        case "shot":
          File file = new File("target/screens/" + word[1] + ".png");
          file.getParentFile().mkdirs();
          try (OutputStream out = new FileOutputStream(file)) {
            host.draw().compress(Bitmap.CompressFormat.PNG, 100, out);
          }
          System.out.println("saved " + file);
          break;
        default:
          throw new IllegalArgumentException("unknown step: " + step);
      }
      shown = host.shown();
      Dialog dialog = ShadowDialog.getLatestDialog();
      System.out.println(step.trim() + " -> " + (shown == null ? "(closed)" : shown.getClass().getSimpleName())
          + (toast == ShadowToast.getTextOfLatestToast() ? "" : "  toast: " + ShadowToast.getTextOfLatestToast())
          + (dialog instanceof AlertDialog && dialog.isShowing() ? "  dialog: " + shadowOf((AlertDialog) dialog).getMessage() : ""));
      while (opened < host.outside.size()) {
        System.out.println("  asks another app: " + host.outside.get(opened++));
      }
      if (shown == null) {
        break;
      }
    }
    System.out.println("ad server requests: " + server.requests.size());
    server.stop();
  }
}
