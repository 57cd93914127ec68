/*
 * Starts the game while nothing listens on the ad server's port, then brings the server up and
 * checks that the SDK's init gets through soon after, that its payload carries the app's keys and
 * screen size, and that ads are then asked for once per refresh.
 */
package me.android.MyOwnCrocodileBitFinger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import adserver.AdServer;

import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.view.view.PicTextAdView;

import java.io.File;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Its own JVM: AdView starts init once per process. */
@RunWith(RobolectricTestRunner.class)
public class AdInitTest {
  @Test
  public void initIsRetriedUntilTheServerAnswersThenAdsComeEveryRefresh() throws Exception {
    int port;
    // Opening and closing a socket on port 0 yields a free port, so the SDK's first requests to it
    // fail.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    Config.serverUrl = "http://127.0.0.1:" + port + "/t";
    Config.refreshSeconds = 1;
    Config.queryText = "鳄鱼";
    Host.reportGameTask();
    Host host = new Host();
    Activity game = host.openGame();
    // The condition is never true, so this idles the looper for the full 2.2 s while init tries
    // fail.
    Host.await(2200, () -> false);
    AdServer server = new AdServer(port, Host.read(new File("stubs/ad/example.json")), Host.FILES);
    long up = System.currentTimeMillis();

    assertTrue(Host.await(3000, () -> !server.data(Config.initAction).isEmpty()));
    // Init arrived within 2.5 s of the server coming up.
    assertTrue(System.currentTimeMillis() - up < 2500);
    JSONObject init = new JSONObject(server.data(Config.initAction).get(0)).getJSONObject("data");
    assertTrue(init.getString("appId").equals("YOUR_APP_ID") && init.getString("secret").equals("YOUR_APP_SECRET"));
    assertTrue(init.getInt("width") == 640 && init.getInt("height") == 960 && init.has("model"));
    // the failed tries were queued, then logged and cleared
    assertTrue(Host.await(2000, () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("命令错误 40010"))));

    assertTrue(Host.await(5000, () -> server.data(Config.clientAction).contains("鳄鱼")));
    assertTrue(Host.await(5000, () -> server.data(Config.adType).size() == 1));
    long first = System.currentTimeMillis();
    assertTrue(Host.await(5000, () -> server.data(Config.adType).size() == 2));
    // With refreshSeconds 1, the two ad requests come more than 0.8 s apart.
    assertTrue(System.currentTimeMillis() - first > 800);
    Host.awaitShown(game, 101);
    assertTrue(Host.banner(game) instanceof PicTextAdView);
    server.stop();
  }
}
