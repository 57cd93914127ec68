/*
 * Opens the game screen with a picture ad whose tap action is set per test, taps it through Host
 * at points of the 640x960 grid, and checks where the tap leads: a browser screen with its
 * toolbar, a download panel and page, a list screen, or dial and SMS intents for other apps. Each
 * test reads the requests the ad server recorded to tell whether a click was reported, and the
 * server is stopped after each test.
 */
package me.android.MyOwnCrocodileBitFinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import adserver.AdServer;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.PhoneLocator;
import com.dorlavo.momark.view.view.BrowserLayout;
import com.dorlavo.momark.view.view.ContentView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Each test taps an ad of its own, served in the game screen. Native graphics, to read the toolbar's images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdClickTest {
  /**
   * JUnit makes a new instance for each test, so every test starts with an empty activity stack
   * and an empty outside list.
   */
  private final Host host = new Host();
  /**
   * Set by show, which every test calls first; stop depends on it.
   */
  private AdServer server;
  private Activity game;

  /** Opens the game with a picture ad of that id whose tap does type with url. */
  private void show(int adId, String type, String url, String more) throws Exception {
    // The extra fields are spliced in after the url field, so more must start with a comma or be
    // empty; show(301, "h", "$SERVER/files/page.html", "") gives the ad
    // "type":"h","url":"$SERVER/files/page.html".
    game = host.openGameWithAd(Host.ad(adId, "image.png", ",\"type\":\"" + type + "\",\"url\":\"" + url + "\"" + more), adId);
    server = host.server;
  }

  private boolean clickReported(int adId) throws InterruptedException {
    // Polls the recorded click bodies for up to 3 s, so a false result costs the full wait; the
    // body must match exactly, with the ad id under key b.
    return Host.await(3000, () -> server.data(Config.clickType).contains("{\"data\":{\"b\":" + adId + ",\"c\":3,\"d\":0,\"e\":\"x\",\"f\":1}}"));
  }

  /** Whether the toolbar button shows that asset image (told apart by colour: blue can go, grey cannot). */
  private static boolean shows(Activity browser, int id, String asset) {
    // A single pixel at (2, 2) decides the match, so the two images compared must differ there.
    return ((BitmapDrawable) ((ImageView) browser.findViewById(id)).getDrawable()).getBitmap().getPixel(2, 2)
        == PhoneLocator.loadBitmap(browser, asset).getPixel(2, 2);
  }

  private static BrowserLayout browserOf(Activity activity) throws Exception {
    // browserLayout is private, so it is read by reflection; the reference outlives the activity,
    // which lets tests check getContainer after closing.
    Field field = AdActivity.class.getDeclaredField("browserLayout");
    field.setAccessible(true);
    return (BrowserLayout) field.get(activity);
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void webPageOpensInTheBrowserOnlyWithANetwork() throws Exception {
    show(301, "h", "$SERVER/files/page.html", "");
    // The connected network is saved before it is cleared, so the second tap below can run online
    // again.
    ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo connected = network.getActiveNetworkInfo();
    shadowOf(network).setActiveNetworkInfo(null);
    host.tap(320, 935);
    // Offline, the tap opens nothing and reports no click; the assertFalse waits the full 3 s.
    assertSame(game, host.shown());
    assertFalse(clickReported(301));

    shadowOf(network).setActiveNetworkInfo(connected);
    host.tap(320, 935);
    Activity browser = host.shown();
    // The web view is the second child of the parent of the view with id 100.
    WebView web = (WebView) ((ViewGroup) browser.findViewById(100).getParent()).getChildAt(1);
    // $SERVER in the ad's url is replaced by the server's base address before loading.
    assertEquals(server.base() + "/files/page.html", shadowOf(web).getLastLoadedUrl());
    assertTrue(clickReported(301));
  }

  @Test
  public void browserToolbarFollowsTheHistoryAndCloses() throws Exception {
    show(302, "h", "$SERVER/files/page.html", "");
    host.tap(320, 935);
    Activity browser = host.shown();
    WebView web = (WebView) ((ViewGroup) browser.findViewById(100).getParent()).getChildAt(1);
    // With a single page in history, back (2) and forward (1) only show a toast.
    browser.findViewById(2).performClick();
    assertEquals("对不起， 您现在不能后退。", ShadowToast.getTextOfLatestToast());
    browser.findViewById(1).performClick();
    assertEquals("对不起， 您现在不能前进。", ShadowToast.getTextOfLatestToast());

    // the page's link followed, as the renderer would record it
    shadowOf(web).pushEntryToHistory(web.getUrl());
    // Two entries, the current page then page2, leave a page to go back to.
    shadowOf(web).pushEntryToHistory(server.base() + "/files/page2.html");
    // The toolbar changes its images on its own, so this polls for up to 2.5 s.
    assertTrue(Host.await(2500, () -> shows(browser, 2, "momark_preview1.png") && shows(browser, 1, "momark_next2.png")));
    browser.findViewById(2).performClick();
    // The click reaches the web view's goBack; after that step there is a page ahead, and the
    // forward button's image changes.
    assertEquals(1, shadowOf(web).getGoBackInvocations());
    assertTrue(Host.await(2500, () -> shows(browser, 1, "momark_next1.png")));
    // Button 3 reloads: the last loaded url becomes the current one.
    browser.findViewById(3).performClick();
    assertEquals(web.getUrl(), shadowOf(web).getLastLoadedUrl());

    // Button 4 opens the download page for the shown page with start false, so the download waits
    // for its button.
    browser.findViewById(4).performClick();
    Activity page = host.shown();
    assertEquals("down", page.getIntent().getStringExtra("mode"));
    assertFalse(page.getIntent().getBooleanExtra("start", true));
    assertEquals(server.base() + "/files/page.html", page.getIntent().getStringExtra("url"));
    page.finish();
    assertSame(browser, host.shown());

    BrowserLayout layout = browserOf(browser);
    // Button 5 releases the layout's container and finishes the browser.
    browser.findViewById(5).performClick();
    assertNull(layout.getContainer());
    assertTrue(browser.isFinishing());

    // Processes the finish, so the game screen is on top for the next tap.
    host.shown();
    host.tap(320, 935);
    Activity again = host.shown();
    layout = browserOf(again);
    // The back key, sent as a full press, closes the browser the same way.
    again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertNull(layout.getContainer());
    assertTrue(again.isFinishing());

    // closed by the system, neither key nor button
    host.shown();
    host.tap(320, 935);
    layout = browserOf(host.shown());
    // Finished from outside, the browser is paused, stopped and destroyed by shown(), and that
    // teardown releases the container.
    host.shown().finish();
    host.shown();
    assertNull(layout.getContainer());
  }

  @Test
  public void downloadPanelComesAndGoesWithTapsAndItsButtonOpensTheDownload() throws Exception {
    show(303, "i", "$SERVER/files/game.apk", "");
    // The banner's parent holds two children; an open panel adds a third.
    ViewGroup banner = (ViewGroup) Host.banner(game).getParent();
    // A tap at x 100 toggles the panel: the first adds a ContentView, the second removes it.
    host.tap(100, 935);
    assertTrue(banner.getChildAt(2) instanceof ContentView);
    host.tap(100, 935);
    assertEquals(2, banner.getChildCount());
    host.tap(100, 935);
    // With the panel open, the centre tap hits its button, which opens the download page with
    // start true and closes the panel.
    host.tap(320, 935);
    Activity page = host.shown();
    assertEquals("down", page.getIntent().getStringExtra("mode"));
    assertTrue(page.getIntent().getBooleanExtra("start", false));
    assertEquals(server.base() + "/files/game.apk", page.getIntent().getStringExtra("url"));
    assertEquals(2, banner.getChildCount());
    page.finish();
    host.shown();
    // the ad heard that the panel closed: the next tap opens it again
    host.tap(100, 935);
    assertTrue(banner.getChildAt(2) instanceof ContentView);
    // This ad type reports no click; the check waits the full 3 s.
    assertFalse(clickReported(303));
  }

  @Test
  public void listOpensInAScreenOfItsOwn() throws Exception {
    show(304, "j", "", ",\"list\":[\"第一关\",\"第二关\"]");
    host.tap(320, 935);
    ListView list = (ListView) ((ViewGroup) host.shown().findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("第二关", list.getAdapter().getItem(1));
    assertEquals(2, list.getAdapter().getCount());
    assertTrue(clickReported(304));
  }

  @Test
  public void dialAndSmsOpenWithTheAdsNumber() throws Exception {
    show(305, "k", "10086", "");
    host.tap(320, 935);
    // The dial intent names no component, so Host keeps it in outside instead of starting it.
    Intent dial = host.outside.get(0);
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:10086", dial.getDataString());
    assertTrue(clickReported(305));

    // A new ad of type l with an SMS text is served and awaited, so the next tap goes to it.
    server.setAd(Host.ad(306, "image.png", ",\"type\":\"l\",\"url\":\"10086\",\"text\":\"鳄鱼\""));
    Host.awaitShown(game, 306);
    host.tap(320, 935);
    Intent sms = host.outside.get(1);
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    assertEquals("smsto:10086", sms.getDataString());
    assertEquals("鳄鱼", sms.getStringExtra("sms_body"));
    assertTrue(clickReported(306));
  }
}
