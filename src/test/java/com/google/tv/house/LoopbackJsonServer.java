/*
 * Uses the JDK's built-in com.sun.net.httpserver on a port the OS picks. Tests register bodies
 * with answer, point a client at hostAndPort and then inspect the public fields. A path with no
 * registered body gets status 404 with a JSON error object, which clients see as a backend error.
 */
package com.google.tv.house;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** A JSON server on 127.0.0.1 for tests: answers set bodies by path and keeps the last request. */
public final class LoopbackJsonServer {
  private final HttpServer server;
  private final Map<String, String> answers = new HashMap<>();
  /**
   * These fields are written on the server's handler thread and read by the test thread, hence
   * volatile; each request overwrites all four.
   */
  public volatile String method;
  public volatile String path;
  public volatile String query;
  public volatile String body;

  public LoopbackJsonServer() throws IOException {
    // Port 0 lets the OS pick a free port, which hostAndPort then reports.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public void answer(String path, String json) {
    answers.put(path, json);
  }

  public String hostAndPort() {
    return "127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    method = exchange.getRequestMethod();
    path = exchange.getRequestURI().getPath();
    query = exchange.getRequestURI().getRawQuery();
    InputStream in = exchange.getRequestBody();
    // Gzip-encoded request bodies are decompressed so that body holds readable JSON.
    if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new GZIPInputStream(in);
    }
    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    String json = answers.get(path);
    byte[] out = (json != null ? json : "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}")
        .getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(json != null ? 200 : 404, out.length);
    try (OutputStream os = exchange.getResponseBody()) {
      os.write(out);
    }
  }
}
