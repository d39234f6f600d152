// Stand-in for the app's servers that can't be had here: the TV-search backend (protobuf over
// HTTP), the House JSON API, the YouTube XML feeds and image URLs. One HTTP server on 127.0.0.1
// with a free port, answering from the catalogue (catalogue.json) and the accounts' state.
package backendstub;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. {@link #start()} runs it in-process; {@link #pointAppAt} sends the app's
 * requests to it through settings only; {@link #signIn} adds an account the stand-in knows.
 *
 * <p>Paths: {@code /house/v1/...} the House API ({@link HouseApi}), {@code /feeds/api/...} the
 * YouTube feeds ({@link YouTubeFeeds}), {@code /tv/a/api/<context>} and {@code /tv/a/lineup} the
 * TV-search backend, any other {@code .png}/{@code .jpg}/{@code .gif} path an image
 * ({@link Images}). Hosts the code fixes (the YouTube feed host, DexterApi's House root, icon
 * URLs) reach it as an HTTP proxy: those requests carry the absolute URL and are routed by path.
 */
public final class BackendStub {
  /** Service path of the House API, as House's default and the Gservices key give it. */
  public static final String HOUSE_SERVICE_PATH = "house/v1/";
  /** Path of the TV-search backend, as Gservices gtv_search_backend_path gives it. */
  public static final String TV_SEARCH_PATH = "/tv/a";
  /** The TV-search signing key; pointAppAt sets it as Gservices gtv_search_backend_hmac_key. */
  public static final String TV_SEARCH_HMAC_KEY = "backendstub-hmac-key";
  /** The auth token types the app asks AccountManager for: TV-search (ClientLogin) and House. */
  private static final String[] AUTH_TOKEN_TYPES = {
      "googletv", "oauth2:https://www.googleapis.com/auth/tv.house"};

  private final HttpServer server;
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final Catalogue catalogue;
  private final Accounts accounts = new Accounts();

  private BackendStub(Catalogue catalogue) throws IOException {
    this.catalogue = catalogue;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/" + HOUSE_SERVICE_PATH, new HouseApi(this));
    server.createContext("/feeds/api/", new YouTubeFeeds(this));
    server.createContext(TV_SEARCH_PATH + "/", new TvSearchApi(this));
    server.createContext("/", new Images(this));
    server.setExecutor(executor);
    server.start();
  }

  /** Starts the stand-in on 127.0.0.1 with a free port, with the catalogue in stubs/. */
  public static BackendStub start() throws IOException {
    return start(Catalogue.DEFAULT_FILE);
  }

  /** Starts the stand-in on 127.0.0.1 with a free port, answering from the given catalogue. */
  public static BackendStub start(File catalogueFile) throws IOException {
    return new BackendStub(Catalogue.read(catalogueFile));
  }

  /** Stops the server, and drops the proxy settings that point at it. */
  public void stop() {
    server.stop(0);
    executor.shutdownNow();
    if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
    }
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** "127.0.0.1:port", the form the Gservices host keys take. */
  public String hostAndPort() {
    return "127.0.0.1:" + port();
  }

  /** "http://127.0.0.1:port", the root of image URLs in answers. */
  public String baseUrl() {
    return "http://" + hostAndPort();
  }

  public Catalogue catalogue() {
    return catalogue;
  }

  public Accounts accounts() {
    return accounts;
  }

  /**
   * Points the app at the stand-in: the Gservices keys the code reads for the TV-search backend and
   * the House API, and, for hosts the code fixes (gdata.youtube.com, DexterApi's House root, icon
   * URLs under www.gstatic.com), the JVM's http.proxyHost/http.proxyPort. java.net connections
   * (SAX parsing of a URL, URL.openStream) and google-http-client's ApacheHttpTransport (through
   * ProxySelector.getDefault()) honour them; loopback stays direct (http.nonProxyHosts default).
   * The TV-search requester's own Apache client ignores them, and needs only the Gservices host.
   */
  public void pointAppAt(ContentResolver resolver) {
    Settings.Global.putString(resolver, "gtv_search_backend_host", hostAndPort());
    Settings.Global.putString(resolver, "gtv_search_backend_path", TV_SEARCH_PATH);
    Settings.Global.putString(resolver, "gtv_search_backend_override_scheme", "http");
    Settings.Global.putString(resolver, "gtv_search_backend_hmac_key", TV_SEARCH_HMAC_KEY);
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_host", hostAndPort());
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_scheme", "http");
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_service", HOUSE_SERVICE_PATH);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port()));
  }

  /**
   * Signs an account in as the host would: adds it to AccountManager (type com.google) with one
   * token for every auth token type the app asks for, and makes the stand-in know that token.
   *
   * @return the token
   */
  public String signIn(Context context, String accountName) {
    Account account = new Account(accountName, "com.google");
    AccountManager manager = AccountManager.get(context);
    String token = "token-" + accountName;
    // The account's credential, with which the host's authenticator gets a token again.
    manager.addAccountExplicitly(account, token, null);
    for (String type : AUTH_TOKEN_TYPES) {
      manager.setAuthToken(account, type, token);
    }
    accounts.addToken(token, accountName);
    return token;
  }

  /** The query parameters of a request, each name with all its values in order. */
  static Map<String, List<String>> query(URI uri) {
    Map<String, List<String>> params = new LinkedHashMap<>();
    String raw = uri.getRawQuery();
    if (raw == null || raw.isEmpty()) {
      return params;
    }
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String name = decode(eq < 0 ? pair : pair.substring(0, eq));
      String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
      params.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
    }
    return params;
  }

  static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      return s;
    }
  }

  static void send(HttpExchange exchange, int status, String contentType, String body)
      throws IOException {
    send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
  }

  static void send(HttpExchange exchange, int status, String contentType, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
