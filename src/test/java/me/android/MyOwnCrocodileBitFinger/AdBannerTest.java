/*
 * Robolectric tests that open the game against a local AdServer and check which ad view the banner
 * shows for each server answer. show starts the server with one answer and opens the game. It also
 * records listener calls in heard. Each test then polls with Host.await for the banner, for the
 * data the server received or for log lines. After each test the current server is stopped.
 */
package me.android.MyOwnCrocodileBitFinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.AdServer;

import com.dorlavo.momark.util.AdViewListener;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.view.view.AdView;
import com.dorlavo.momark.view.view.AdvertiseView;
import com.dorlavo.momark.view.view.GifAdView;
import com.dorlavo.momark.view.view.GifView;
import com.dorlavo.momark.view.view.PicTextAdView;
import com.dorlavo.momark.view.view.PictureAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The tests share one process's AdView state (init runs once); each waits for its own ad, which
 * the refresh thread fetches every second.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
  private final Host host = new Host();
  private final List<String> heard = new ArrayList<>();
  private AdServer server;
  private Activity game;

  private void show(String ad) throws Exception {
    server = Host.serve(ad);
    // Set before openGame, so the value is in place when the game's AdView starts.
    Config.refreshSeconds = 1;
    game = host.openGame();
    ((AdView) game.findViewById(R.id.adView)).setAdViewListener(new AdViewListener() {
      @Override
      public void onAdViewSwitchedAd(AdView adView) {
        heard.add("switched");
      }

      @Override
      public void onConnectFailed(AdView adView) {
        heard.add("failed");
      }
    });
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void picTextShowsItsPartsAndIsReported() throws Exception {
    show(Host.read(new File("stubs/ad/example.json")));
    Host.awaitShown(game, 101);
    assertTrue(Host.await(3000, () -> heard.contains("switched")));
    // The stat body must contain this exact JSON text, so key order and values both matter.
    assertTrue(Host.await(3000, () -> server.data(Config.statType).contains("{\"data\":{\"b\":101,\"c\":7,\"d\":0,\"e\":\"crocodile\"}}")));
    PicTextAdView ad = (PicTextAdView) Host.banner(game);
    assertNotNull(ad.getBackground());
    // Children follow PicTextAdView's add order: 0 is the icon, 1 the action button and 2 the text
    // column.
    assertNotNull(ad.getChildAt(0).getBackground());
    ViewGroup texts = (ViewGroup) ad.getChildAt(2);
    assertEquals("鳄鱼咬手指 新关卡", ((TextView) texts.getChildAt(0)).getText().toString());
    assertEquals("点一下看看", ((TextView) texts.getChildAt(1)).getText().toString());
    assertNotNull(((ViewGroup) ad.getChildAt(1)).getChildAt(0).getBackground());
    // the display is reported with the next fetch
    assertTrue(Host.await(5000, () -> server.data(Config.displayType).stream().anyMatch(data -> data.contains("\"b\":101,\"c\":7,"))));
  }

  @Test
  public void pictureFillsTheBanner() throws Exception {
    show(Host.ad(201, "image.png", ""));
    Host.awaitShown(game, 201);
    PictureAdView ad = (PictureAdView) Host.banner(game);
    assertNotNull(((ImageView) ad.getChildAt(0)).getBackground());
  }

  @Test
  public void gifShowsTheStillImageThenTheDecodedFrame() throws Exception {
    show(Host.ad(202, "ad.gif", ",\"gif\":true"));
    Host.awaitShown(game, 202);
    GifView gif = (GifView) ((GifAdView) Host.banner(game)).getChildAt(0);
    Canvas canvas = new Canvas(Bitmap.createBitmap(640, 100, Bitmap.Config.ARGB_8888));
    gif.draw(canvas);
    // The first draw happens before decoding has finished. The test then waits for loadState 2 and
    // decodeState 2 and draws again.
    assertTrue(gif.loadState >= 1);
    assertTrue(Host.await(3000, () -> gif.loadState == 2));
    assertEquals(2, gif.decodeState);
    gif.draw(canvas);
  }

  @Test
  public void htmlIsShownInAWebView() throws Exception {
    show("{\"err\":0,\"adId\":203,\"adType\":\"d\",\"type\":\"h\",\"html\":\"<b>鳄鱼</b>\"}");
    Host.awaitShown(game, 203);
    View ad = Host.banner(game);
    // assertSame rather than instanceof, so a subclass such as PictureAdView would fail.
    assertSame(AdvertiseView.class, ad.getClass());
    WebView web = (WebView) ((ViewGroup) ad).getChildAt(0);
    assertEquals("<b>鳄鱼</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
  }

  @Test
  public void anAdWithMissingPartsLeavesTheBannerAsItIs() throws Exception {
    show(Host.ad(204, "image.png", ""));
    Host.awaitShown(game, 204);
    int asked = server.data(Config.adType).size();
    server.setAd(Host.ad(205, "missing.png", ""));
    // missing.png cannot be downloaded. Two more ad requests give the SDK time to try ad 205,
    // which must never be reported or shown.
    assertTrue(Host.await(5000, () -> server.data(Config.adType).size() >= asked + 2));
    assertFalse(server.data(Config.statType).stream().anyMatch(data -> data.contains("\"b\":205,")));
    assertTrue(Host.banner(game) instanceof PictureAdView);
  }

  @Test
  public void errorsLeaveTheBannerAndAFailedAnswerTellsTheListener() throws Exception {
    show(Host.ad(206, "image.png", ""));
    Host.awaitShown(game, 206);
    // With the server gone, each post fails and CommandCallback logs NETWORK_ERROR as "命令错误
    // 40010".
    server.stop();
    // Cleared so that only logs written after the stop are matched.
    ShadowLog.clear();
    assertTrue(Host.await(5000, () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("命令错误 40010"))));
    assertTrue(Host.banner(game) instanceof PictureAdView);
    // An answer with a nonzero err is a failed ad request, which the listener hears as "failed"
    // while the last picture stays.
    server = Host.serve("{\"err\":3}");
    assertTrue(Host.await(5000, () -> heard.contains("failed")));
    assertTrue(Host.banner(game) instanceof PictureAdView);
  }
}
