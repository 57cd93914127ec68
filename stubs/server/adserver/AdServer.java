/*
 * Stand-in for the ad server behind Config.serverUrl, which can't be had here. A JDK HttpServer on
 * 127.0.0.1: it answers init and every report with err 0, answers the ad request (action "ad")
 * with the ad file it was given ($SERVER in it becomes its own base URL), records every request
 * with its action and data, and serves the files of a folder under /files/.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class AdServer {
  /** Each request as {action, data}, in the order they came. */
  public final List<String[]> requests = new ArrayList<String[]>();
  private final HttpServer server;
  private final File files;
  private volatile String ad;

  /** port 0 takes a free one. */
  public AdServer(int port, String ad, File files) throws IOException {
    this.files = files;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/t", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String action = query == null ? "" : URLDecoder.decode(query.replaceFirst("^action=", ""), "UTF-8");
        String data = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (requests) {
          requests.add(new String[] {action, data});
        }
        String answer = "ad".equals(action) ? AdServer.this.ad : "{\"err\":0}";
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
      }
    });
    server.createContext("/files/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        File file = new File(AdServer.this.files, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (file.isFile()) {
          send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
          send(exchange, 404, new byte[0]);
        }
      }
    });
    setAd(ad);
    server.start();
  }

  public String base() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** What Config.serverUrl is set to. */
  public String url() {
    return base() + "/t";
  }

  public void setAd(String ad) {
    this.ad = ad.replace("$SERVER", base());
  }

  /** The data of every request with that action. */
  public List<String> data(String action) {
    List<String> list = new ArrayList<String>();
    synchronized (requests) {
      for (String[] request : requests) {
        if (request[0].equals(action)) {
          list.add(request[1]);
        }
      }
    }
    return list;
  }

  public void stop() {
    server.stop(0);
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) != -1;) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }
}
