/*
 * Plays the crocodile game through Host on the title, rules and game screens, checking touch
 * handling, sounds, scoring, the bitten and unfinished endings, the exit dialog and the best score
 * kept in shared preferences. Game state is read and set straight on mainView fields, and time
 * moves only through Host.run in 50 ms ticks that also draw the screen. An ad server with the
 * example ad runs around each test, so the game screen's banner has a server to ask.
 */
package me.android.MyOwnCrocodileBitFinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import adserver.AdServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
  private final Host host = new Host();
  private AdServer server;

  @Before
  public void serve() throws Exception {
    server = Host.serve(Host.read(new File("stubs/ad/example.json")));
  }

  @After
  public void stop() {
    server.stop();
  }

  private mainView openGame() {
    return (mainView) host.openGame().findViewById(R.id.mainVIEW);
  }

  private void runUntil(BooleanSupplier condition) {
    // Up to 400 ticks, 20 s of clock, checking before each tick; the final assert fails the test
    // if the condition never held.
    for (int tick = 0; tick < 400 && !condition.getAsBoolean(); tick++) {
      host.run(50);
    }
    assertTrue(condition.getAsBoolean());
  }

  private static boolean played(int rawId) {
    // Asks the shadow of the game's shared SoundPool, so it sees what was played so far in this
    // test.
    return shadowOf(SoundPlay.soundPool).wasResourcePlayed(rawId);
  }

  /** Plays up to the press on the first tooth, which is made the biting one when bite is set. */
  private void pressTooth(mainView game, boolean bite) {
    pressTooth(game, bite, 680);
  }

  private void pressTooth(mainView game, boolean bite, float y) {
    runUntil(() -> game.getReady);
    if (bite) {
      // All three whichTooth fields are set: tooth[0], the one pressed at x 150, bites, and
      // tooth[6] does not.
      game.whichTooth1 = game.whichTooth2 = game.whichTooth3 = game.tooth[0];
    } else {
      game.whichTooth1 = game.whichTooth2 = game.whichTooth3 = game.tooth[6];
    }
    host.down(150, y);
    // tooth1Up false shows the press landed on the first tooth.
    assertFalse(game.tooth1Up);
  }

  @Test
  public void titleButtonsShowPressedImageAndOpenOnRelease() {
    indexActivity title = (indexActivity) host.launch();
    // (100, 300) hits no button, so the title stays shown.
    host.tap(100, 300);
    assertSame(title, host.shown());

    host.down(450, 580);
    assertFalse(title.iView.Up2);
    // Released far from the button at (10, 10), the press still opens the rules screen.
    host.touch(MotionEvent.ACTION_UP, 10, 10);
    assertTrue(title.iView.Up2);
    Activity rules = host.shown();
    assertTrue(rules instanceof rulesActivity);
    rules.finish();

    host.down(400, 470);
    assertFalse(title.iView.Up1);
    // The loading toast appears on press, before the release opens the game screen.
    assertEquals("loading...请稍后", ShadowToast.getTextOfLatestToast());
    host.touch(MotionEvent.ACTION_UP, 600, 900);
    assertTrue(title.iView.Up1);
    assertTrue(host.shown() instanceof mianActivity);
  }

  /** A 192 px title bar above the screen's view, which is then 768 px high: y scales by 0.8. */
  private void belowTitleBar(Activity screen) {
    screen.findViewById(android.R.id.content).setPadding(0, 192, 0, 0);
    host.run(50);
  }

  @Test
  public void touchesHitWhatIsDrawnBelowATitleBar() {
    indexActivity title = (indexActivity) host.launch();
    belowTitleBar(title);
    // 470 times 0.8 is 376 below the bar, so the start button is pressed at 568 on the grid.
    host.down(400, 192 + 470 * 0.8f);
    assertFalse(title.iView.Up1);
    host.up();
    mianActivity screen = (mianActivity) host.shown();
    belowTitleBar(screen);
    pressTooth(screen.myView, false, 192 + 680 * 0.8f);
  }

  @Test
  public void backAsksBeforeLeaving() {
    Activity title = host.launch();
    // other keys, such as volume, are the system's
    assertFalse(title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    // No is tried first, since it leaves the title running for the second round, where yes
    // finishes it.
    for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
      title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals("是否确认退出鳄鱼咬手指?", shadowOf(dialog).getMessage());
      dialog.getButton(button).performClick();
      host.shown();
      assertEquals(button == DialogInterface.BUTTON_POSITIVE, title.isFinishing());
    }
  }

  @Test
  public void rulesScreenShowsTheRules() {
    host.launch();
    host.tap(450, 580);
    ImageView image = (ImageView) ((ViewGroup) host.shown().findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(R.drawable.rules, shadowOf(image.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void roundScoresByTheJawFrameWhenTheFingerIsLiftedInTime() {
    mainView game = openGame();
    List<Integer> frames = new ArrayList<>();
    runUntil(() -> {
      // Records each jaw frame once, on change, until the ready toast.
      if (frames.isEmpty() || frames.get(frames.size() - 1) != game.CrocodileNum) {
        frames.add(game.CrocodileNum);
      }
      return game.toastReady;
    });
    assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), frames);
    assertTrue(played(R.raw.openmouse));
    float bannerStart = game.readyX1;
    host.run(150);
    // The ready banner moves left as the clock runs.
    assertTrue(game.readyX1 < bannerStart);

    pressTooth(game, true);
    assertTrue(played(R.raw.getready));
    runUntil(() -> game.showSafeorDanger);
    assertTrue(played(R.raw.three) && played(R.raw.two) && played(R.raw.one));
    runUntil(() -> game.isBit);
    assertTrue(played(R.raw.danger));
    // Lifting at frame 6 scores; the total counts up, showing 5 on the first tick and 250 at the
    // end.
    runUntil(() -> game.CrocodileNum == 6);
    host.up();
    runUntil(() -> game.Points > 0);
    assertEquals(5, game.Points);
    runUntil(() -> !game.addPoints);
    // lifted at frame 6, scored on the next tick at frame 5
    assertEquals(250, game.Points);
    assertEquals(250, game.best);
  }

  @Test
  public void bittenEndsTheGameUntilRetryOrMenu() {
    mainView game = openGame();
    game.Points = 150;
    pressTooth(game, true);
    runUntil(() -> !game.success);
    Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    // Being bitten vibrates for 400 ms.
    assertEquals(400, shadowOf(vibrator).getMilliseconds());
    // The button at (280, 830) retries: play resumes and the preset 150 points are cleared.
    host.tap(280, 830);
    assertTrue(game.success);
    assertEquals(0, game.Points);
    pressTooth(game, false);
    runUntil(() -> game.showSafeorDanger);
    // the verdict waits its own delay, counted from 0
    assertEquals(0, game.showSafeorDangerTime);
    // Holds past the verdict delay showSorD before lifting.
    runUntil(() -> game.showSafeorDangerTime > game.showSorD);
    host.up();

    pressTooth(game, true);
    runUntil(() -> !game.success);
    Activity screen = host.shown();
    // The button at (500, 830) leaves to the title screen.
    host.tap(500, 830);
    assertTrue(screen.isFinishing());
    assertTrue(host.shown() instanceof indexActivity);
  }

  @Test
  public void fingerLiftedBeforeTheVerdictLeavesTheRoundUnfinished() {
    mainView game = openGame();
    pressTooth(game, false);
    // Lifted 500 ms in, before the verdict: the unfinished panel slides until nofinishY2 reaches
    // 300 times game.y.
    host.run(500);
    host.up();
    runUntil(() -> game.noFinish && game.nofinishY2 >= 300 * game.y);
    assertTrue(played(R.raw.closemouse));
    // The jaw closes back to frame 1.
    assertEquals(1, game.CrocodileNum);
    // (200, 220) dismisses the panel for another round; (440, 220) returns to the title.
    host.tap(200, 220);
    assertFalse(game.noFinish);

    pressTooth(game, false);
    host.up();
    runUntil(() -> game.noFinish);
    Activity screen = host.shown();
    host.tap(440, 220);
    assertTrue(screen.isFinishing());
    assertTrue(host.shown() instanceof indexActivity);
  }

  @Test
  public void bestScoreIsKeptAcrossLaunches() {
    mainView game = openGame();
    // No score has been saved yet.
    assertEquals(0, game.best);
    game.best = 300;
    // Finishing the game screen saves best under bestPoints.
    host.shown().finish();
    host.shown();
    assertEquals(300, RuntimeEnvironment.getApplication().getSharedPreferences("dataofCrocodileBitFinger", 0).getInt("bestPoints", 0));
    host.tap(400, 470);
    game = (mainView) host.shown().findViewById(R.id.mainVIEW);
    assertEquals(300, game.best);
    game.best = 350;
    // leave() only pauses and stops, so the score is saved without onDestroy being called.
    host.leave();
    assertEquals(350, RuntimeEnvironment.getApplication().getSharedPreferences("dataofCrocodileBitFinger", 0).getInt("bestPoints", 0));
  }
}
